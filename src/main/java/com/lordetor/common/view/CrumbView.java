package com.lordetor.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The breadcrumb bar under the name the contacts tray's layout uses; it is
 * {@link com.lordetor.buildcorp.view.CrumbView}, which does all the work.
 */
public class CrumbView extends com.lordetor.buildcorp.view.CrumbView {

    /**
     * Layout inflation calls this two-argument constructor, so it must stay.
     */
    public CrumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
