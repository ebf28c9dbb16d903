// Stand-in for GSYVideoPlayer's player option (not served by any registry), part of the video player
// stand-in: it holds an option's category, name and value; no player reads them.
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {

    public final int category;
    public final String name;
    public final int value;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }
}
