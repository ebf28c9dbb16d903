package com.lordetor.buildcorp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lordetor.buildcorp.R;

/**
 * Breadcrumb bar over a FragmentManager's back stack: a root crumb (home icon and root title),
 * then one crumb per back-stack entry, named by the title the transaction gave with
 * setBreadCrumbTitle. It follows the stack as entries are pushed and popped; tapping an earlier
 * crumb pops the stack back to it. Earlier crumbs show in the light colour, the current one in
 * the gray colour. The item layout holds crumb_arrow (the separator before every crumb but the
 * root), crumb_icon (the home icon, on the root only) and crumb_name.
 */
public class CrumbView extends HorizontalScrollView {

    private final LinearLayout container;
    /**
     * Kept in a field so that the same object is added and removed. A new method reference each
     * time would not match on removal.
     */
    private final FragmentManager.OnBackStackChangedListener backStackListener = this::showCrumbs;
    private FragmentManager fragmentManager;
    private String rootTitle;
    private int homeIcon;
    private int itemLayout;
    private int lightColor;
    private int grayColor;
    private View.OnClickListener onCrumbClickListener;

    public CrumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Every crumb goes into this one row, because a scroll view holds only one direct child.
        addView(container);
    }

    /**
     * Follows the activity's own back stack.
     *
     * @param homeIcon drawable of the root crumb, or -1 for none
     * @param listener also told of each crumb tap (may be null)
     */
    public void setActivity(FragmentActivity activity, String rootTitle, int homeIcon, int itemLayout,
                            int lightColor, int grayColor, View.OnClickListener listener) {
        bind(activity.getSupportFragmentManager(), rootTitle, homeIcon, itemLayout, lightColor, grayColor, listener);
    }

    /**
     * Follows the back stack of the fragment's child fragments.
     */
    public void setFrag(Fragment fragment, String rootTitle, int homeIcon, int itemLayout,
                        int lightColor, int grayColor, View.OnClickListener listener) {
        bind(fragment.getChildFragmentManager(), rootTitle, homeIcon, itemLayout, lightColor, grayColor, listener);
    }

    /**
     * Redraws only once bound, since showCrumbs needs a manager to read.
     */
    public void setRootTitle(String rootTitle) {
        this.rootTitle = rootTitle;
        if (fragmentManager != null) {
            showCrumbs();
        }
    }

    private void bind(FragmentManager fm, String rootTitle, int homeIcon, int itemLayout,
                      int lightColor, int grayColor, View.OnClickListener listener) {
        // Rebinding must drop the old manager's listener, or that stack would keep redrawing this
        // bar.
        if (fragmentManager != null) {
            fragmentManager.removeOnBackStackChangedListener(backStackListener);
        }
        this.fragmentManager = fm;
        this.rootTitle = rootTitle;
        this.homeIcon = homeIcon;
        this.itemLayout = itemLayout;
        this.lightColor = lightColor;
        this.grayColor = grayColor;
        this.onCrumbClickListener = listener;
        // While detached the listener stays off and onAttachedToWindow adds it, so it is
        // registered once.
        if (isAttachedToWindow()) {
            fm.addOnBackStackChangedListener(backStackListener);
        }
        // Draws even when detached, so the bar is filled before it is first shown.
        showCrumbs();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (fragmentManager != null) {
            fragmentManager.addOnBackStackChangedListener(backStackListener);
            // The stack may have changed while detached.
            showCrumbs();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (fragmentManager != null) {
            fragmentManager.removeOnBackStackChangedListener(backStackListener);
        }
    }

    /**
     * Crumb i+1 stands for back-stack entry i. Tapping crumb n pops entry n inclusive, leaving
     * entries 0..n-1, so crumb n becomes current. Needs a bound manager.
     */
    private void showCrumbs() {
        container.removeAllViews();
        int count = fragmentManager.getBackStackEntryCount();
        // The root is current only when the stack is empty.
        addCrumb(0, rootTitle, count == 0);
        for (int i = 0; i < count; i++) {
            addCrumb(i + 1, fragmentManager.getBackStackEntryAt(i).getBreadCrumbTitle(), i == count - 1);
        }
        // Posted so the scroll runs after the new crumbs are laid out. Scrolling now would use the
        // old width.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }

    private void addCrumb(final int index, CharSequence title, boolean current) {
        // attachToRoot false: the container only supplies layout params, and addView below
        // attaches the item.
        View item = LayoutInflater.from(getContext()).inflate(itemLayout, container, false);
        item.findViewById(R.id.crumb_arrow).setVisibility(index == 0 ? GONE : VISIBLE);
        ImageView icon = item.findViewById(R.id.crumb_icon);
        if (index == 0 && homeIcon != -1) {
            icon.setImageResource(homeIcon);
        } else {
            icon.setVisibility(GONE);
        }
        TextView name = item.findViewById(R.id.crumb_name);
        name.setText(title);
        // grayColor and lightColor are colour resource ids, not colour values.
        name.setTextColor(ContextCompat.getColor(getContext(), current ? grayColor : lightColor));
        // The current crumb gets no click listener, so tapping it does nothing.
        if (!current) {
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pops every entry above the tapped crumb; the root pops them all.
                    fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(index).getId(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    if (onCrumbClickListener != null) {
                        onCrumbClickListener.onClick(v);
                    }
                }
            });
        }
        container.addView(item);
    }
}
