/*
 * A base fragment that keeps one filter state (year, type, address, start and end time, keyword),
 * shows it as removable chips, and leaves fetching and drawing to subclasses through loadData.
 * onViewCreated reads the year argument, does a first load, and wires the search box,
 * pull-to-refresh and EventBus. Typing a new keyword posts a ProjectFilterEvent tagged with this
 * class's simple name. Fragments of other classes take that event over in onProjectFlterEvent, so
 * sibling fragments keep the same filter. Each chip's delete button clears one field and reloads.
 * The fragment is registered on EventBus in onViewCreated and unregistered in onDestroyView.
 */
package com.lordetor.buildcorp.module.statics.frag;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.event.ProjectFilterEvent;
import com.lordetor.buildcorp.model.pager.PageReqModel;
import com.lordetor.buildcorp.module.home.projects.ProjectFilterActivity;
import com.lordetor.common.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Both subclasses declare this same layout, so every injected view below exists in each of them.
 */
@ContentView(R.layout.frag_static_yujing)
public abstract class BaseYujingFrag extends BaseFragment {
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.frag_projects_filter_area)
    View viewFilter;
    @ViewInject(R.id.frag_projects_filter_area_type)
    View viewFilterType;
    @ViewInject(R.id.frag_projects_filter_area_address)
    View viewFilterAddress;
    @ViewInject(R.id.frag_projects_filter_area_starttime)
    View viewFilterStartTime;
    @ViewInject(R.id.frag_projects_filter_area_endtime)
    View viewFilterEndTime;
    @ViewInject(R.id.frag_projects_filter_type)
    TextView txtFilterType;
    @ViewInject(R.id.frag_projects_filter_address)
    TextView txtFilterAddress;
    @ViewInject(R.id.frag_projects_filter_starttime)
    TextView txtFilterStartTime;
    @ViewInject(R.id.frag_projects_filter_endtime)
    TextView txtFilterEndTime;
    @ViewInject(R.id.frag_projects_search)
     EditText edtKey;
    @ViewInject(R.id.empty)
    View viewEmpty;
    @ViewInject(R.id.container)
    ViewGroup containerView;
    protected PageReqModel pageModel;
    /**
     * Filter fields: null and the empty string both mean "no filter", because showFilter tests
     * them with TextUtils.isEmpty.
     */
    protected String mAddress;
    protected String mType;
    protected String mStart;
    protected String mEnd;
    /**
     * Last keyword taken from the box. It starts empty, so the first non-empty text counts as a
     * change.
     */
    protected String mKey = "";
    /**
     * Overwritten from the "year" argument in onViewCreated, and again by filter results and by
     * received events.
     */
    protected int mYear;
    /**
     * Cleared while a received event's keyword is written into the box, so that edit is not
     * posted back; set back to true after each text change.
     */
    private boolean needPost = true;
    /**
     * Only stores the value and does not reload; the next loadData uses it.
     */
    public void setYear(int year) {
        mYear = year;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs arguments holding "year", as each subclass's getInstance sets them. The year is
        // read before the first loadData so the first request uses it.
        mYear = getArguments().getInt("year");
        loadData();
        edtKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String toStr = s.toString();
                // Posts and reloads only when the text differs from the last keyword and was typed
                // rather than written in by a received event. For example, typing "a" into an
                // empty box posts "a" once.
                if(!TextUtils.equals(toStr, mKey) && needPost) {
                    mKey = toStr;
                    // The year travels as a string, and the source is this class's simple name.
                    // This instance's own subscriber gets the event too and ignores it by that
                    // name.
                    EventBus.getDefault().post(new ProjectFilterEvent(mYear + "", mType, mAddress, mStart, mEnd, BaseYujingFrag.this.getClass().getSimpleName(), s.toString()));
                    refresh();
                }
                // Reset after every change, so only the single setText made by a received event is
                // kept silent.
                needPost = true;
            }
        });

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // Starts with no spinner; the subclasses' callbacks turn it off again after each request,
        // whether it succeeds or fails.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads directly; unlike a keyword change it posts nothing to sibling
                // fragments.
                loadData();
            }
        });
        // Registered only once the views exist, because the subscriber writes into edtKey and the
        // chips.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    protected void showEmpty() {
        viewEmpty.setVisibility(View.VISIBLE);
    }

    protected void hideEmpty() {
        viewEmpty.setVisibility(View.GONE);
    }

    /**
     * Each chip is shown with its text when its field is non-empty. The whole filter row is hidden
     * only when all four are empty; for example, with only mStart set, just the start-time chip
     * and the row are visible.
     */
    protected void showFilter() {
        if(TextUtils.isEmpty(mType)) {
            viewFilterType.setVisibility(View.GONE);
        } else {
            viewFilterType.setVisibility(View.VISIBLE);
            txtFilterType.setText(mType);
        }

        if(TextUtils.isEmpty(mAddress)) {
            viewFilterAddress.setVisibility(View.GONE);
        } else {
            viewFilterAddress.setVisibility(View.VISIBLE);
            txtFilterAddress.setText(mAddress);
        }

        if(TextUtils.isEmpty(mStart)) {
            viewFilterStartTime.setVisibility(View.GONE);
        } else {
            viewFilterStartTime.setVisibility(View.VISIBLE);
            txtFilterStartTime.setText(mStart);
        }

        if(TextUtils.isEmpty(mEnd)) {
            viewFilterEndTime.setVisibility(View.GONE);
        } else {
            viewFilterEndTime.setVisibility(View.VISIBLE);
            txtFilterEndTime.setText(mEnd);
        }

        if(TextUtils.isEmpty(mType) && TextUtils.isEmpty(mAddress) && TextUtils.isEmpty(mStart) && TextUtils.isEmpty(mEnd)) {
            viewFilter.setVisibility(View.GONE);
        } else {
            viewFilter.setVisibility(View.VISIBLE);
        }
    }

    @Event(R.id.frag_projects_filter_filter)
    private void filter(View v) {
        // Request code 999 is the value that the subclasses' onActivityResult checks for.
        ProjectFilterActivity.open(this, 2, mYear + "", mType, mAddress, mStart, mEnd, 999);
    }

    // Takes over filter changes posted by other fragments
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProjectFlterEvent(ProjectFilterEvent event) {
        // Events whose source equals this class's simple name, or have an empty source, are
        // ignored. Any other event replaces the local filter.
        String name = getClass().getSimpleName();
        if(TextUtils.equals(name, event.getSource()) || TextUtils.isEmpty(event.getSource())) {
            return;
        }
        // The year arrives as the string built from mYear + "", so it parses back to the sender's
        // year.
        mYear = Integer.parseInt(event.getYear());
        mType = event.getType();
        mAddress = event.getAddress();
        mStart = event.getStart();
        mEnd = event.getEnd();
        // The box is rewritten only when the keyword differs. needPost is cleared first so the
        // watcher neither posts this back nor reloads; the single reload comes from refresh below.
        if(!TextUtils.equals(event.getKey(), edtKey.getText().toString())) {
            needPost = false;
            edtKey.setText(event.getKey());
        }
        showFilter();
        refresh();

    }

    /**
     * Each chip-delete handler sets its field to "", redraws the chips and reloads. None posts an
     * event, so sibling fragments keep the old value.
     */
    @Event(R.id.frag_projects_filter_type_delete)
    private void deleteFilterType(View v) {
        mType = "";
        showFilter();
        refresh();
    }

    @Event(R.id.frag_projects_filter_address_delete)
    private void deleteFilterAddress(View v) {
        mAddress = "";
        showFilter();
        refresh();
    }

    @Event(R.id.frag_projects_filter_starttime_delete)
    private void deleteFilterStartTime(View v) {
        mStart = "";
        showFilter();
        refresh();
    }

    @Event(R.id.frag_projects_filter_endtime_delete)
    private void deleteFilterEndTime(View v) {
        mEnd = "";
        showFilter();
        refresh();
    }

    /**
     * A hook that subclasses may override; by default it reloads the same way a pull does.
     */
    protected void refresh() {
        loadData();
    }

    /**
     * Implementations read the fields and edtKey and must stop the refresh spinner themselves.
     */
    protected abstract void loadData();

}
