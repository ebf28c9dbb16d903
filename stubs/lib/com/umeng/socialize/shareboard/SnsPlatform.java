// Stand-in for Umeng share's board button (the share SDK is not served by any registry), part of
// the plain share stand-in: the word the button shows.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mShowWord;

    public SnsPlatform(String showWord) {
        mShowWord = showWord;
    }
}
