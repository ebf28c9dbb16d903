/*
 * Gives each screen a shared setup: onCreate runs the xUtils view injection, and the
 * setCustomActionBar variants replace the action bar's contents with an inflated layout through
 * showActionBar, then fill its right side with an icon or a text. The views found there are kept
 * in protected fields so subclasses can change them later. setTitle is overridden to keep the
 * custom title in step with the activity title. The progress dialog is created on first use and
 * reused after that.
 */
package com.lordetor.common.base;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lordetor.buildcorp.R;

import org.xutils.x;

/**
 * Base of every screen: runs the xUtils view injection and owns the custom action bar
 * (left icon, title, right icon or text) and the progress dialog.
 */
public class BaseActivity extends AppCompatActivity {

    protected ImageView imgLeft;
    protected ImageView imgRight;
    protected TextView txtRight;
    protected TextView txtTitle;
    protected ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs right after super.onCreate, so the fields it fills are set once a
        // subclass's call to super.onCreate returns.
        x.view().inject(this);
    }

    /**
     * A rightRes of -1 hides the right icon. Both icons report to the same listener, which tells
     * them apart by view_actionbar_left / view_actionbar_right.
     */
    public void setCustomActionBar(int leftRes, int rightRes, View.OnClickListener listener) {
        showActionBar(R.layout.view_actionbar, R.color.colorPrimary, leftRes, listener);
        setRightIcon(rightRes, listener);
    }

    public void setCustomActionBarGray(int leftRes, int rightRes, View.OnClickListener listener) {
        showActionBar(R.layout.view_actionbar, R.color.grey, leftRes, listener);
        // Only the gray variant recolours the title, to the primary text colour; the other
        // variants keep the colour the layout gives it.
        txtTitle.setTextColor(getResources().getColor(R.color.colorTextPrimary));
        setRightIcon(rightRes, listener);
    }

    public void setCustomActionBarText(int leftRes, String rightText, View.OnClickListener listener) {
        View view = showActionBar(R.layout.view_actionbar_text, R.color.colorPrimary, leftRes, listener);
        // In view_actionbar_text this id is a TextView, while in view_actionbar the same id is
        // read as an ImageView by setRightIcon.
        txtRight = view.findViewById(R.id.view_actionbar_right);
        txtRight.setText(rightText);
        txtRight.setOnClickListener(listener);
    }

    public void setAsBack() {
        setCustomActionBar(R.drawable.header_icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private View showActionBar(int layout, int color, int leftRes, View.OnClickListener listener) {
        View view = getLayoutInflater().inflate(layout, null);
        ActionBar actionBar = getSupportActionBar();
        // Needs a theme with an action bar, since getSupportActionBar returns null otherwise; the
        // built-in title is turned off so that only the custom view's title shows.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(color)));
        actionBar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imgLeft = view.findViewById(R.id.view_actionbar_left);
        imgLeft.setImageResource(leftRes);
        imgLeft.setOnClickListener(listener);
        txtTitle = view.findViewById(R.id.view_actionbar_title);
        // Starts from the activity title at this moment; later setTitle calls update it through
        // the override below.
        txtTitle.setText(getTitle());
        return view;
    }

    private void setRightIcon(int rightRes, View.OnClickListener listener) {
        // Read back from the installed custom view, so this must run after showActionBar.
        imgRight = getSupportActionBar().getCustomView().findViewById(R.id.view_actionbar_right);
        if (rightRes == -1) {
            imgRight.setVisibility(View.GONE);
        } else {
            imgRight.setImageResource(rightRes);
            imgRight.setOnClickListener(listener);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Null until a custom action bar is set; a title set before that reaches only the activity
        // and is picked up later by showActionBar.
        if (txtTitle != null) {
            txtTitle.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Routed through the CharSequence version so that resource titles also update the custom
        // title.
        setTitle(getString(titleId));
    }

    public void showPgDialog(String msg) {
        if (dialog == null) {
            // Made once and kept. Because it can't be cancelled it stays up until dismissPgDialog,
            // and a later call only changes its message.
            dialog = new ProgressDialog(this);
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
