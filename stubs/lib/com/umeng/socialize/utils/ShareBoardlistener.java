// Stand-in for Umeng share's board click callback (the share SDK is not served by any registry),
// part of the plain share stand-in. share_media is null for a button the app added itself.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
