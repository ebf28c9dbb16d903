// Stand-in for the banner library com.youth.banner 1.x (not served at this API by any registry):
// a small working replacement written from the app's calls. Told which page was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position is the index of the tapped image in the list given to the banner. */
    void OnBannerClick(int position);
}
