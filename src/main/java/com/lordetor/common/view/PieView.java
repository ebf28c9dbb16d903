package com.lordetor.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round direction pad cut into four slices (up, right, down, left). Pressing a slice reports
 * its direction with state 0 (held); lifting or cancelling the touch reports the same direction
 * with state 1 (released). The held slice is drawn darker.
 */
public class PieView extends View {

    public interface OnListener {
        void value(String value, int state);
    }

    // clockwise from the top, in the order the slices are drawn
    private static final String[] DIRECTIONS = {"up", "right", "down", "left"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private OnListener listener;
    private String held;

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The pad is the largest circle centred in the view.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        for (int i = 0; i < DIRECTIONS.length; i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(DIRECTIONS[i].equals(held) ? Color.rgb(0x1F, 0x6F, 0xCC) : Color.rgb(0x9C, 0xC8, 0xF5));
            // slice i is centred on the angle -90 + 90 * i (0 degrees points right)
            canvas.drawArc(oval, -135 + 90 * i, 90, true, paint);
            // A white outline over each slice draws the lines between the slices.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawArc(oval, -135 + 90 * i, 90, true, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
                // A press outside the circle is not taken, so no later events of that touch
                // arrive.
                if (Math.hypot(dx, dy) > Math.min(getWidth(), getHeight()) / 2f) {
                    return false;
                }
                // The larger offset picks the slice, so the borders are the diagonals, matching
                // the arcs drawn. A press exactly on a diagonal, or at the centre, goes to up or
                // down.
                held = Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? "right" : "left") : (dy > 0 ? "down" : "up");
                invalidate();
                if (listener != null) {
                    listener.value(held, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (held != null) {
                    // Cleared before the callback, so the listener sees the pad already released.
                    String released = held;
                    held = null;
                    invalidate();
                    if (listener != null) {
                        listener.value(released, 1);
                    }
                }
                return true;
            default:
                // Moves are taken while a slice is held, but they never change the slice.
                return held != null;
        }
    }
}
