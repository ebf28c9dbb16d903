// Stand-in for Umeng share's picture (the share SDK is not served by any registry), part of the
// plain share stand-in: it keeps the picture's resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
