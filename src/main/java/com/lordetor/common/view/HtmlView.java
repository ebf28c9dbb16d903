/*
 * Scrapes the picture addresses out of the HTML with a regular expression on each
 * loadDataWithBaseURL call, before the web view renders that text. A touch listener hands every
 * event to a gesture detector without consuming it. On a single tap-up, the web view's hit result
 * is looked up in the scraped list, and only a match reaches the listener.
 */
package com.lordetor.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows an HTML text and reports a tap on one of its pictures with the list of all its
 * pictures' addresses (in page order) and the tapped one's index.
 */
public class HtmlView extends WebView {

    public interface OnImageClickListener {
        void imageClicked(List<String> imgList, int position);
    }

    /**
     * Group 1 is the src value; either quote kind opens it, and the value ends at the first quote
     * of either kind.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img\\b[^>]*?\\bsrc\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);

    private final List<String> images = new ArrayList<>();
    private OnImageClickListener onImageClickListener;

    public HtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                HitTestResult hit = getHitTestResult();
                if (onImageClickListener != null && hit != null && (hit.getType() == HitTestResult.IMAGE_TYPE
                        || hit.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    // The hit's extra must equal a scraped string exactly; with duplicates,
                    // indexOf gives the first one.
                    int position = images.indexOf(hit.getExtra());
                    if (position >= 0) {
                        // A copy, so that changes the listener makes never touch the list later
                        // taps search.
                        onImageClickListener.imageClicked(new ArrayList<>(images), position);
                    }
                }
                return false;
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // Returning false leaves the event to the web view, so scrolling and link taps
                // still work while the detector only watches.
                return false;
            }
        });
    }

    public void imageClick(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // Cleared first so positions always index the latest text; null data leaves the list
        // empty.
        images.clear();
        if (data != null) {
            Matcher matcher = IMG_SRC.matcher(data);
            while (matcher.find()) {
                // An &amp; in the markup becomes & so that the address compares equal to its
                // decoded form.
                images.add(matcher.group(1).replace("&amp;", "&"));
            }
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
