// Stand-in for the banner library com.youth.banner 1.x (not served at this API by any registry):
// a small working replacement written from the app's calls. The app's loader draws one image
// (a path or URL, as given to Banner.setImages) into a page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
