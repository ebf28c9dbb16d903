// Stand-in for bga-qrcode's scanner view (not served by any registry), part of the plain QR camera
// stand-in: no camera and no decoder. It keeps the camera and spotting state the app sets; a run
// hands in what the camera would read with scan(text), which reaches the delegate as a scan result
// while the camera is open and spotting.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    /** Told of each code the camera reads. */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate delegate;
    private boolean cameraOpen;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraOpen = true;
    }

    public void stopCamera() {
        stopSpot();
        cameraOpen = false;
    }

    public void startSpot() {
        spotting = cameraOpen;
    }

    public void startSpotAndShowRect() {
        startSpot();
    }

    public void stopSpot() {
        spotting = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /**
     * The camera reads text: the delegate gets it if the camera is open and spotting.
     *
     * @return whether it was delivered
     */
    public boolean scan(String text) {
        if (!spotting || delegate == null) {
            return false;
        }
        delegate.onScanQRCodeSuccess(text);
        return true;
    }
}
