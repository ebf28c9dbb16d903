// Stand-in for Umeng share's WeChat callback screen (the share SDK is not served by any registry),
// part of the plain share stand-in: no WeChat answers here, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
