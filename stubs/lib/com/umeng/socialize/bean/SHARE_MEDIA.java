// Stand-in for Umeng share's platform list (the share SDK is not served by any registry), part of
// the plain share stand-in: the platforms the app names, each with the word its board button shows.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"),
    DINGTALK("钉钉");

    final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    @Override
    public String toString() {
        return showWord;
    }
}
