/*
 * Gives fragments a single pair of visibility callbacks. onResume and onPause call onVisible and
 * onHidden only while the fragment is not hidden, and onHiddenChanged calls them when show or hide
 * flips that state. A subclass therefore sees each visible period open and close once.
 */
package com.lordetor.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.xutils.x;

/**
 * Base of every fragment: inflates through the xUtils injection and calls onVisible/onHidden
 * when it is shown or hidden (resume and pause while shown count too).
 */
public class BaseFragment extends Fragment {

    private ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the subclass's layout through xUtils, fills its injected fields and returns the
        // root view.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still resumes along with its activity; this check keeps that from
        // counting as being shown.
        if (!isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onHidden();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onHidden();
        } else {
            onVisible();
        }
    }

    protected void onVisible() {
    }

    protected void onHidden() {
    }

    public void showPgDialog(String msg) {
        if (dialog == null) {
            // Built on the activity current at first use and reused after that.
            dialog = new ProgressDialog(getActivity());
            dialog.setCancelable(false);
        }
        dialog.setMessage(msg);
        dialog.show();
    }

    public void dismissPgDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
