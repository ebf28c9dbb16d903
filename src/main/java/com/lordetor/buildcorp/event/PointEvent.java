package com.lordetor.buildcorp.event;

import android.graphics.Point;

/**
 * The last touch position (raw screen coordinates) of an activity, for fragments that open a
 * FloatMenu where the user pressed.
 */
public class PointEvent {

    /**
     * MainActivity passes one shared Point, so its value changes at the next touch down after
     * posting.
     */
    private final Point mPoint;

    public PointEvent(Point point) {
        this.mPoint = point;
    }

    public Point getmPoint() {
        return mPoint;
    }
}
