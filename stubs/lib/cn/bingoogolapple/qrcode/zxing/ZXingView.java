// Stand-in for bga-qrcode's ZXing scanner view (not served by any registry), part of the plain QR
// camera stand-in: all of it is QRCodeView's; a run hands in a read code with scan(text).
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
