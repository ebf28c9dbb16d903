/*
 * Shows a pull-to-refresh list of value-plan records for one year and month, fetched from the
 * Schedule ValuePlan API. onCreate seeds the year and month from the device calendar and builds
 * the adapter before the first load. It also wires pull-to-refresh, the search box and the
 * action-bar stage menu, each of which calls loadData again. Every load reads the shared filter
 * fields and the search text at call time. Filter values come back from ProjectFilterActivity as
 * JSON under request code 999, and each filter chip clears its value and reloads when tapped.
 */
package com.lordetor.buildcorp.module.chanzhi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.event.PointEvent;
import com.lordetor.buildcorp.event.ProjectFilterEvent;
import com.lordetor.buildcorp.model.valueplan.ValuePlanAppStandingBookDto;
import com.lordetor.buildcorp.model.valueplan.ValuePlanAppStandingBookProTypeDto;
import com.lordetor.buildcorp.module.chanzhi.adapter.ProjectChanzhiAdapter;
import com.lordetor.buildcorp.module.home.projects.ProjectFilterActivity;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.view.floatmenu.FloatMenu;
import com.lordetor.buildcorp.view.floatmenu.MenuItem;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_chanzhi_list)
public class ChanzhiListActivity extends BaseActivity {

    /**
     * Static launcher; the title extra it puts is read in onCreate and appended to the screen
     * title after the year and month.
     */
    public static void open(Context context, String title) {
        Intent intent = new Intent(context, ChanzhiListActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @ViewInject(R.id.act_chanzhi_list)
    RecyclerView mRecyclerView;

    private ProjectChanzhiAdapter mAdapter;
    /**
     * Backing list handed to the adapter on each successful load; initAdapter replaces it with a
     * new empty list.
     */
    private List<ValuePlanAppStandingBookProTypeDto> mValues;
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Year and month are kept as strings; the month is 1-based and not zero-padded, so QueryDate
     * looks like "<year>-3".
     */
    private String mYear = "";
    private String mMonth = "";
    /**
     * An empty string means the filter is unset; loadData still sends it as an empty parameter and
     * showFilter hides its chip.
     */
    private String mType = "";
    /**
     * Starts at "2", the id of the first action-bar menu item, whose label matches the initial
     * right-hand action-bar text.
     */
    private String mProjectStage = "2";
    private String mAddress = "";
    private String mStart = "";
    private String mEnd = "";

    private String mTitle = "";


    /**
     * Container for all filter chips; showFilter hides it only when every chip is empty.
     */
    @ViewInject(R.id.act_chanzhi_filter_area)
    View viewFilter;
    @ViewInject(R.id.act_chanzhi_filter_year_view)
    View viewFilterYear;
    @ViewInject(R.id.act_chanzhi_filter_area_type)
    View viewFilterType;
    @ViewInject(R.id.act_chanzhi_filter_area_address)
    View viewFilterAddress;
    @ViewInject(R.id.act_chanzhi_filter_area_starttime)
    View viewFilterStartTime;
    @ViewInject(R.id.act_chanzhi_filter_area_endtime)
    View viewFilterEndTime;
    @ViewInject(R.id.act_chanzhi_filter_year)
    TextView txtFilterYear;
    @ViewInject(R.id.act_chanzhi_filter_type)
    TextView txtFilterType;
    @ViewInject(R.id.act_chanzhi_filter_address)
    TextView txtFilterAddress;
    @ViewInject(R.id.act_chanzhi_filter_starttime)
    TextView txtFilterStartTime;
    @ViewInject(R.id.act_chanzhi_filter_endtime)
    TextView txtFilterEndTime;
    @ViewInject(R.id.act_chanzhi_search)
    EditText edtKey;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitle = getIntent().getStringExtra("title");

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        if (!TextUtils.isEmpty(mYear)) {
            year = Integer.parseInt(mYear);
        }
        // Calendar.MONTH is zero-based, so a month index of 2 is stored as "3".
        mMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        mYear = String.valueOf(year);

        // Must run before loadData, because the load callback clears mValues and writes to
        // mAdapter, and both are created here.
        initAdapter();

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Only afterTextChanged is used; every edit of the search box, including each keystroke,
        // triggers a full reload.
        edtKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refresh();
            }
        });


        loadData();

        // One listener serves both action-bar buttons: the left one closes the screen, and the
        // right one opens a menu to pick the project stage.
        setCustomActionBarText(R.drawable.header_icon_back_white, "在建", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.view_actionbar_left) {
                    finish();
                }

                if (v.getId() == R.id.view_actionbar_right) {
                    FloatMenu floatMenu = new FloatMenu(ChanzhiListActivity.this);
                    List<MenuItem> items = new ArrayList<>();

                    items.add(new MenuItem().setId(2L).setItem("在建"));
                    items.add(new MenuItem().setId(3L).setItem("收尾"));

                    floatMenu.items(items);
                    if (items.size() > 0) {
                        // mPoint holds the raw screen position of the last ACTION_DOWN, recorded
                        // in dispatchTouchEvent, so the menu opens where the user touched.
                        floatMenu.show(mPoint);
                    }
                    floatMenu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
                        @Override
                        public void onClick(final com.lordetor.buildcorp.view.floatmenu.MenuItem item) {
                            // The chosen item's id becomes ProjectStage, so choosing id 3 sends
                            // "3"; the label replaces the right-hand action-bar text and the list
                            // reloads.
                            mProjectStage = String.valueOf(item.getId());
                            txtRight.setText(item.getItem());
                            loadData();
                        }
                    });
                }
            }
        });

        // The title is built from the same year and month strings that are sent as QueryDate;
        // onActivityResult and the month picker rebuild it the same way.
        setTitle(mYear + "年" + mMonth + "月" + mTitle);
    }

    /**
     * Requires mYear and mMonth to hold integers, because both go through Integer.parseInt; an
     * empty string would throw NumberFormatException.
     */
    private void chooseYearMonth() {
        int year = Integer.parseInt(mYear);
        // The builder calls setActivatedMonth twice, and the later call wins, so the picker opens
        // on mMonth converted back to a zero-based index. Because the dialog shows months only,
        // the year is never changed.
        new MonthPickerDialog.Builder(this, new MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {
                // The picker reports a zero-based month, so +1 restores the 1-based form used in
                // the title and in QueryDate.
                ChanzhiListActivity.this.mMonth = String.valueOf(selectedMonth + 1);
                setTitle(ChanzhiListActivity.this.mYear + "年" + ChanzhiListActivity.this.mMonth + "月" + ChanzhiListActivity.this.mTitle);
                loadData();
            }
        }, year, 1)
                .setActivatedMonth(6)
                .setMinYear(1900)
                .setActivatedYear(year)
                .setMaxYear(2999)
                .setMinMonth(0)
                .setTitle("选择月份")
                .setActivatedMonth(Integer.parseInt(mMonth) - 1)
                .setMonthRange(Calendar.JANUARY, Calendar.DECEMBER)
                .showMonthOnly()
                .build()
                .show();
    }

    private void initAdapter() {
        mValues = new ArrayList<>();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Removes the divider added by an earlier call, so repeated calls (as from
        // onActivityResult) keep exactly one divider rather than stacking them.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // The adapter receives the year string as it is at this moment; a year picked in the
        // filter sets the adapter up again (onActivityResult).
        mAdapter = new ProjectChanzhiAdapter(ChanzhiListActivity.this, mYear, new ArrayList<ValuePlanAppStandingBookProTypeDto>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Each chip is shown with its value or hidden when the value is empty; the year has no branch
     * here.
     */
    private void showFilter() {

        if (TextUtils.isEmpty(mType)) {
            viewFilterType.setVisibility(View.GONE);
        } else {
            viewFilterType.setVisibility(View.VISIBLE);
            txtFilterType.setText(mType);
        }

        if (TextUtils.isEmpty(mAddress)) {
            viewFilterAddress.setVisibility(View.GONE);
        } else {
            viewFilterAddress.setVisibility(View.VISIBLE);
            txtFilterAddress.setText(mAddress);
        }

        if (TextUtils.isEmpty(mStart)) {
            viewFilterStartTime.setVisibility(View.GONE);
        } else {
            viewFilterStartTime.setVisibility(View.VISIBLE);
            txtFilterStartTime.setText(mStart);
        }

        if (TextUtils.isEmpty(mEnd)) {
            viewFilterEndTime.setVisibility(View.GONE);
        } else {
            viewFilterEndTime.setVisibility(View.VISIBLE);
            txtFilterEndTime.setText(mEnd);
        }


        // The outer container is hidden only if all four values are empty, so one remaining filter
        // keeps the bar visible.
        if (TextUtils.isEmpty(mType) && TextUtils.isEmpty(mAddress) && TextUtils.isEmpty(mStart) && TextUtils.isEmpty(mEnd)) {
            viewFilter.setVisibility(View.GONE);
        } else {
            viewFilter.setVisibility(View.VISIBLE);
        }
    }

    private void refresh() {
        loadData();
    }

    /**
     * Builds the request from the current fields at call time, so any field set before this call
     * is reflected in the query.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("Area", mAddress);
        params.put("ProjectType", mType);
        params.put("ProjectStage", mProjectStage);
        // Clearing the year leaves just the dash and the month here, e.g. "-3".
        params.put("QueryDate", mYear + "-" + mMonth);
        params.put("StartTime", mStart);
        params.put("EndTime", mEnd);
        // The parameter key is sent exactly as the server expects it; the value is the live search
        // text.
        params.put("KeyWork", edtKey.getText().toString());
        BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/Schedule/ValuePlan/GetAppValuePlanList", new TypeToken<ReponseModel<ValuePlanAppStandingBookDto>>() {
        }.getType());
        caller.call(params, new ApiCallback<ValuePlanAppStandingBookDto>() {
            @Override
            public void onSuccess(ValuePlanAppStandingBookDto result) {
                mSwipeRefreshLayout.setRefreshing(false);
                mValues.clear();
                // A null or empty details list leaves mValues empty, and the adapter then shows
                // the empty view.
                if (result.getDetails() != null && result.getDetails().size() > 0) {
                    mValues.addAll(result.getDetails());
                }

                // Collapses every group, then expands only the first, so each load opens with just
                // the top entry expanded.
                for (ValuePlanAppStandingBookProTypeDto value : mValues) {
                    value.setCollapsed(true);
                }

                if (mValues.size() > 0)
                    mValues.get(0).setCollapsed(false);

                mAdapter.setNewData(mValues);
                // The header and the empty view are rebuilt from this response on every successful
                // load, so the totals shown always match the latest query.
                mAdapter.setHeaderView(getHeadView(result));
                mAdapter.setEmptyView(getEmptyView());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                // The spinner is stopped before super.onFailure(msg) handles the failure, so a
                // failed pull-to-refresh does not keep spinning.
                mSwipeRefreshLayout.setRefreshing(false);
                super.onFailure(msg);
            }
        });
    }

    /**
     * Fills the summary header with this month's and last month's plan value, finish value and
     * percentage, all taken from the response.
     */
    private View getHeadView(ValuePlanAppStandingBookDto value) {
        View view = getLayoutInflater().inflate(R.layout.item_project_chanzhi_header, (ViewGroup) mRecyclerView.getParent(), false);

        ((TextView) view.findViewById(R.id.item_project_chanzhi_CurrentMonthPlanValue)).setText(value.getCurrentMonthPlanValueStr());
        ((TextView) view.findViewById(R.id.item_project_chanzhi_CurrentMonthFinishValue)).setText(value.getCurrentMonthFinishValueStr());
        ((TextView) view.findViewById(R.id.item_project_chanzhi_FinishPercent)).setText(retrivePercent(value.getFinishPercent()));

        ((TextView) view.findViewById(R.id.item_project_chanzhi_LastMonthPlanValue)).setText(value.getLastMonthPlanValueStr());
        ((TextView) view.findViewById(R.id.item_project_chanzhi_LastMonthFinishValue)).setText(value.getLastMonthFinishValueStr());
        ((TextView) view.findViewById(R.id.item_project_chanzhi_LastFinishPercent)).setText(retrivePercent(value.getLastFinishPercent()));

        return view;
    }

    /**
     * A "-" placeholder passes through unchanged; any other value gets a percent sign, e.g. "85.5"
     * becomes "85.5%".
     */
    private String retrivePercent(String value) {
        if (TextUtils.equals("-", value))
            return value;
        else
            return value + "%";
    }

    /**
     * Tapping the empty view triggers a reload, which gives the user a retry when a query returns
     * nothing.
     */
    private View getEmptyView() {
        View view = getLayoutInflater().inflate(R.layout.empty_view2, (ViewGroup) mRecyclerView.getParent(), false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 999 is the request code that filter() passes to ProjectFilterActivity, so only that
            // screen's result is handled here.
            if (requestCode == 999) {
                Gson gson = new Gson();
                // The filter screen returns its choices as a JSON string under "data", which is
                // parsed into a ProjectFilterEvent.
                ProjectFilterEvent event = gson.fromJson(data.getStringExtra("data"), ProjectFilterEvent.class);

                mYear = event.getYear();
                mMonth = event.getMonth();
                mType = event.getType();
                mAddress = event.getAddress();
                mStart = event.getStart();
                mEnd = event.getEnd();

                // The adapter is rebuilt because it receives the year only when it is constructed.
                // Then the chips are refreshed, the data is reloaded and the title is updated.
                initAdapter();
                showFilter();
                refresh();

                setTitle(mYear + "年" + mMonth + "月" + mTitle);
            }
        }
    }


    @Event(R.id.act_chanzhi_filter)
    private void filter(View view) {
        // Passes every current filter so the filter screen opens pre-filled; the result returns
        // through onActivityResult with code 999.
        ProjectFilterActivity.open(this, 1, mYear, mMonth, mType, mAddress, mStart, mEnd, 999);
    }

    /**
     * Each chip handler clears one value, updates the chips and reloads. This one does not rebuild
     * the adapter or the title, so those keep the old year.
     */
    @Event(R.id.act_chanzhi_filter_area_year)
    private void deleteFilterYear(View v) {
        mYear = "";
        showFilter();
        refresh();
    }

    @Event(R.id.act_chanzhi_filter_area_type)
    private void deleteFilterType(View v) {
        mType = "";
        showFilter();
        refresh();
    }

    @Event(R.id.act_chanzhi_filter_area_address)
    private void deleteFilterAddress(View v) {
        mAddress = "";
        showFilter();
        refresh();
    }

    @Event(R.id.act_chanzhi_filter_area_starttime)
    private void deleteFilterStartTime(View v) {
        mStart = "";
        showFilter();
        refresh();

    }

    @Event(R.id.act_chanzhi_filter_area_endtime)
    private void deleteFilterEndTime(View v) {
        mEnd = "";
        showFilter();
        refresh();
    }

    /**
     * A single Point instance is reused: it is overwritten on each ACTION_DOWN and read by the
     * stage menu.
     */
    private Point mPoint = new Point();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mPoint.x = (int) ev.getRawX();
            mPoint.y = (int) ev.getRawY();
        }

        // Posted for every touch event of any action, and it carries the same shared Point object
        // rather than a snapshot.
        EventBus.getDefault().post(new PointEvent(mPoint));

        // The default dispatch still runs, so recording the position does not consume or alter the
        // touch.
        return super.dispatchTouchEvent(ev);
    }
}
