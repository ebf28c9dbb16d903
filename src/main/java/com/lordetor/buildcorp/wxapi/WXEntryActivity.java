/*
 * Subclasses Umeng's WXCallbackActivity without adding or overriding any member.
 */
package com.lordetor.buildcorp.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
