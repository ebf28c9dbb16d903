/*
 * Lets the user pick a project filter (year, an optional month, a project type, an address and a
 * start and end date) and hands it back to the caller as a JSON result. The static open methods
 * pass the current choices as extras. onCreate copies them into fields and text views, and
 * loadData fetches the lists of types and addresses. showProjectAddress turns those lists into tag
 * views in two flexbox rows. Tag taps and date picks write into the text views, and loadProjects
 * then copies the views back into the fields and repaints the tags. save reads only the text
 * views, wraps them in a ProjectFilterEvent and sets RESULT_OK.
 */
package com.lordetor.buildcorp.module.home.projects;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.event.ProjectFilterEvent;
import com.lordetor.buildcorp.model.monitor.ProjectAddressModel;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_project_filter)
public class ProjectFilterActivity extends BaseActivity {


    /**
     * Fragment entry point; it sends no "month" extra, so onCreate reads mMonth as null and the
     * month field shows empty.
     */
    public static void open(Fragment context, int chooseType, String year, String type, String address, String start, String end, int requestCode) {
        Intent intent = new Intent(context.getContext(), ProjectFilterActivity.class);
        intent.putExtra("chooseType", chooseType);
        intent.putExtra("year", year);
        intent.putExtra("type", type);
        intent.putExtra("address", address);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Activity entry point; unlike the Fragment overload it also forwards the month string.
     */
    public static void open(Activity context, int chooseType, String year, String month, String type, String address, String start, String end, int requestCode) {
        Intent intent = new Intent(context, ProjectFilterActivity.class);
        intent.putExtra("chooseType", chooseType);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("type", type);
        intent.putExtra("address", address);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        context.startActivityForResult(intent, requestCode);
    }

    @ViewInject(R.id.act_project_filter_1_collapse)
    ImageView img1;
    @ViewInject(R.id.act_project_filter_2_collapse)
    ImageView img2;

    @ViewInject(R.id.act_project_filter_0)
    View view0;
    @ViewInject(R.id.act_project_filter_1)
    View view1;
    @ViewInject(R.id.act_project_filter_2)
    View view2;
    @ViewInject(R.id.act_project_filter_3)
    View view3;

    @ViewInject(R.id.act_project_filter_0_year)
    TextView txtYear;
    @ViewInject(R.id.act_project_filter_0_month)
    TextView txtMonth;
    @ViewInject(R.id.act_project_filter_1_choosed)
    TextView txt1;
    @ViewInject(R.id.act_project_filter_2_choosed)
    TextView txt2;
    @ViewInject(R.id.act_project_filter_3_start)
    TextView txtStart;
    @ViewInject(R.id.act_project_filter_3_end)
    TextView txtEnd;
    @ViewInject(R.id.act_project_filter_flow1)
    FlexboxLayout flow1;
    @ViewInject(R.id.act_project_filter_flow2)
    FlexboxLayout flow2;
    @ViewInject(R.id.ll_moth)
    LinearLayout llMoth;

    /**
     * Expanded state of the type and address tag rows; both start open and op1/op2 flip them.
     */
    private boolean isOpen1 = true;
    private boolean isOpen2 = true;

    /**
     * Server reply holding the type and address lists; stays null until loadData succeeds.
     */
    private ProjectAddressModel mProjectAddress;

    /**
     * The tag TextViews currently shown in flow1 and flow2; showProjectAddress rebuilds them and
     * both repaint loops walk them.
     */
    private List<TextView> cb1s;
    private List<TextView> cb2s;

    /**
     * Last known selections; loadProjects refreshes them from the text views, and
     * showProjectAddress uses them to mark which tags are checked.
     */
    private String mYear;
    private String mMonth = "";
    private String mType;
    private String mAddress;
    private String mStart, mEnd;
    private SimpleDateFormat formatDate;
    /**
     * 1 turns on the month row and makes year and month required in save; a missing extra defaults
     * to 2.
     */
    private int mChooseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        setTitle("筛选");

        // Intent extras read with getStringExtra are null when absent, which the TextUtils.isEmpty
        // checks below treat as empty.
        mChooseType = getIntent().getIntExtra("chooseType", 2);
        mYear = getIntent().getStringExtra("year");
        mMonth = getIntent().getStringExtra("month");
        mType = getIntent().getStringExtra("type");
        mAddress = getIntent().getStringExtra("address");
        mStart = getIntent().getStringExtra("start");
        mEnd = getIntent().getStringExtra("end");
        // The year row is shown only when the caller passed a year.
        if (TextUtils.isEmpty(mYear)) {
            view0.setVisibility(View.GONE);
        } else {
            view0.setVisibility(View.VISIBLE);
        }
        // The year is defaulted after the visibility choice, so a hidden year row still holds the
        // current year and save returns it.
        if (TextUtils.isEmpty(mYear)) {
            Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
            mYear = ca.get(Calendar.YEAR) + "";
        }
        txtYear.setText(mYear);
        txtMonth.setText(mMonth);
        // The caller's choices show at once, so a save or a date picked before the address reply
        // (or without one) keeps them.
        txt1.setText(mType);
        txt2.setText(mAddress);
        txtStart.setText(mStart);
        txtEnd.setText(mEnd);

        // Month selection is offered only in choose type 1, matching the month check in save.
        llMoth.setVisibility(mChooseType == 1 ? View.VISIBLE : View.GONE);

        // Start and end dates are stored as yyyy-MM-dd strings, e.g. picker month index 2 and day
        // 9 become "...-03-09".
        formatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        cb1s = new ArrayList<>();
        cb2s = new ArrayList<>();
        loadData();
    }

    @Event(value = R.id.ll_moth)
    private void chooseMonth(View view) {
        // mYear is never empty here because onCreate fills it with the current year when no year
        // was passed.
        int year = Integer.parseInt(mYear);
        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(ProjectFilterActivity.this,
                new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        // The picker reports a zero-based month, so picking March gives 2 and
                        // stores "3".
                        mMonth = selectedMonth + 1 + "";
                        txtMonth.setText(mMonth);
                    }
                },
                year, 1);
        // The later setActivatedMonth maps the stored month back to zero-based: "3" becomes 2, and
        // an empty month falls back to index 6.
        builder.setActivatedMonth(6)
                .setMinYear(1900)
                .setActivatedYear(year)
                .setMaxYear(2999)
                .setMinMonth(0)
                .setTitle("选择月份")
                .setActivatedMonth(TextUtils.isEmpty(mMonth) ? 6 : Integer.parseInt(mMonth) - 1)
                .setMonthRange(Calendar.JANUARY, Calendar.DECEMBER)
                .showMonthOnly();
        builder.build().show();
    }

    @Event(R.id.act_project_filter_0_year)
    private void chooseYear(View view) {
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        int year = ca.get(Calendar.YEAR);
        // Opens on the shown year, or on the current year if none is set.
        if (!TextUtils.isEmpty(mYear)) {
            year = Integer.parseInt(mYear);
        }

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(ProjectFilterActivity.this,
                new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        // Only the year is kept; the month the picker reports is ignored.
                        mYear = selectedYear + "";
                        txtYear.setText(mYear);
                    }
                },
                year, 1);
        builder.setActivatedMonth(6)
                .setMinYear(1900)
                .setActivatedYear(year)
                .setMaxYear(2999)
                .setMinMonth(0)
                .setTitle("选择年份")
                .setMonthRange(Calendar.JANUARY, Calendar.DECEMBER)
                .showYearOnly();
        builder.build().show();
    }

    /**
     * Resets only the text views and the tag highlights; year and month stay, and the fields keep
     * their old values until loadProjects next runs.
     */
    @Event(R.id.act_project_filter_clear)
    private void clear(View view) {
        txt1.setText("");
        txt2.setText("");
        txtStart.setText("");
        txtEnd.setText("");
        for (TextView cb : cb1s) {
            cb.setBackgroundResource(R.drawable.bg_tag_unchecked);
        }
        for (TextView cb : cb2s) {
            cb.setBackgroundResource(R.drawable.bg_tag_unchecked);
        }

    }

    /**
     * Builds the result from what the text views show, not from the fields, so whatever is on
     * screen is what gets returned.
     */
    @Event(R.id.act_project_filter_save)
    private void save(View view) {
        String year = txtYear.getText().toString();
        String month = txtMonth.getText().toString();
        String type = txt1.getText().toString();
        String address = txt2.getText().toString();
        String start = txtStart.getText().toString();
        String end = txtEnd.getText().toString();
        // Validation runs only in choose type 1; other modes accept empty year and month.
        if (mChooseType == 1 && TextUtils.isEmpty(year)) {
            ToastUtil.info("请选择年份");
            return;
        }
        if (mChooseType == 1 && TextUtils.isEmpty(month)) {
            ToastUtil.info("请选择月份");
            return;
        }

        Intent intent = new Intent();
        Gson gson = new Gson();
        // The caller gets the filter as a Gson JSON string under "data" and must parse it back
        // into ProjectFilterEvent.
        intent.putExtra("data", gson.toJson(new ProjectFilterEvent(year, month, type, address, start, end)));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Tapping the type header collapses or expands its tag row and swaps the arrow icon.
     */
    @Event(R.id.act_project_filter_1)
    private void op1(View view) {
        isOpen1 = !isOpen1;
        flow1.setVisibility(isOpen1 ? View.VISIBLE : View.GONE);
        img1.setImageResource(isOpen1 ? R.mipmap.home_icons_news_open : R.mipmap.home_icons_news_close);
    }

    /**
     * Same toggle as op1, for the address tag row.
     */
    @Event(R.id.act_project_filter_2)
    private void op2(View view) {
        isOpen2 = !isOpen2;
        flow2.setVisibility(isOpen2 ? View.VISIBLE : View.GONE);
        img2.setImageResource(isOpen2 ? R.mipmap.home_icons_news_open : R.mipmap.home_icons_news_close);
    }

    /**
     * The picker opens on today's date, whatever start date is already chosen.
     */
    @Event(R.id.act_project_filter_3_start)
    private void chooseStart(View view) {
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DATE);
        // The picked day is set on a fresh Calendar and its time fields are zeroed; only the
        // formatted date is used.
        DatePickerDialog dialog = new DatePickerDialog(this, (picker, year1, month1, dayOfMonth) -> {
            Calendar ca1 = Calendar.getInstance();//得到一个Calendar的实例
            ca1.set(Calendar.YEAR, year1);
            ca1.set(Calendar.MONTH, month1);
            ca1.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            ca1.set(Calendar.HOUR, 0);
            ca1.set(Calendar.MINUTE, 0);
            ca1.set(Calendar.SECOND, 0);
            ca1.set(Calendar.MILLISECOND, 0);

            Calendar ca2 = Calendar.getInstance();//得到一个Calendar的实例
            ca2.set(Calendar.HOUR, 0);
            ca2.set(Calendar.MINUTE, 0);
            ca2.set(Calendar.SECOND, 0);
            ca2.set(Calendar.MILLISECOND, 0);

            txtStart.setText(formatDate.format(ca1.getTime()));
            // Copies the new date and the other text views back into the fields and repaints the
            // tags.
            loadProjects();
        }, year, month, day);
        dialog.show();
    }

    /**
     * Same flow as chooseStart, writing the end date instead.
     */
    @Event(R.id.act_project_filter_3_end)
    private void chooseEnd(View view) {
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DATE);
        DatePickerDialog dialog = new DatePickerDialog(this, (picker, year1, month1, dayOfMonth) -> {
            Calendar ca1 = Calendar.getInstance();//得到一个Calendar的实例
            ca1.set(Calendar.YEAR, year1);
            ca1.set(Calendar.MONTH, month1);
            ca1.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            ca1.set(Calendar.HOUR, 0);
            ca1.set(Calendar.MINUTE, 0);
            ca1.set(Calendar.SECOND, 0);
            ca1.set(Calendar.MILLISECOND, 0);

            Calendar ca2 = Calendar.getInstance();//得到一个Calendar的实例
            ca2.set(Calendar.HOUR, 0);
            ca2.set(Calendar.MINUTE, 0);
            ca2.set(Calendar.SECOND, 0);
            ca2.set(Calendar.MILLISECOND, 0);

            txtEnd.setText(formatDate.format(ca1.getTime()));
            loadProjects();
        }, year, month, day);
        dialog.show();
    }

    /**
     * Requests the type and address lists with no parameters; on failure the tag rows simply stay
     * empty.
     */
    private void loadData() {
        Type type = new TypeToken<ReponseModel<ProjectAddressModel>>() {
        }.getType();
        BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/BaseInfo/ProjectInfoMobile/GetProjectProvinceAddress", type);
        Map<String, Object> params = new HashMap<>();
        caller.call(params, new ApiCallback<ProjectAddressModel>() {
            @Override
            public void onSuccess(ProjectAddressModel data) {
                // The reply is kept so showProjectAddress can build tags from it.
                mProjectAddress = data;
                showProjectAddress();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }

    /**
     * Makes the fields match the text views, then checks each tag whose tag string equals the
     * chosen value. TextUtils.equals tolerates nulls, so an empty choice leaves every tag
     * unchecked.
     */
    private void loadProjects() {
        mType = txt1.getText().toString();
        mAddress = txt2.getText().toString();
        mStart = txtStart.getText().toString();
        mEnd = this.txtEnd.getText().toString();

        for (TextView cb : cb1s) {
            String tag = cb.getTag().toString();
            if (TextUtils.equals(mType, tag)) {
                cb.setBackgroundResource(R.drawable.bg_tag_checked);
            } else {
                cb.setBackgroundResource(R.drawable.bg_tag_unchecked);
            }
        }
        for (TextView cb : cb2s) {
            String tag = cb.getTag().toString();
            if (TextUtils.equals(mAddress, tag)) {
                cb.setBackgroundResource(R.drawable.bg_tag_checked);
            } else {
                cb.setBackgroundResource(R.drawable.bg_tag_unchecked);
            }
        }
    }

    /**
     * Rebuilds both tag rows from mProjectAddress and marks the tags that match mType and
     * mAddress.
     */
    private void showProjectAddress() {
        // Old tag views and their list entries are dropped first, so running this again does not
        // duplicate tags.
        if (flow1 != null) {
            flow1.removeAllViews();
            cb1s.clear();
        }
        if (flow2 != null) {
            flow2.removeAllViews();
            cb2s.clear();
        }
        // With no reply the rows stay empty, and the text views keep what onCreate set.
        if (mProjectAddress == null) return;

        // Each type becomes an item_tag view whose tag holds the raw string; the click handler and
        // the repaint loops compare against that tag.
        for (String type : mProjectAddress.getProjectTypeList()) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_tag, null);
            TextView cb = view.findViewById(R.id.item_tag_check);
            cb.setText(type);
            cb.setTag(type);
            cb1s.add(cb);
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View srcView) {
                    // A second tap on the selected tag clears it, and a tap on another tag
                    // replaces it; for example, tapping "A" while "A" is chosen leaves the type
                    // empty.
                    if (txt1.getText().toString().equals(srcView.getTag().toString())) {
                        txt1.setText("");
                    } else {
                        txt1.setText(srcView.getTag().toString());
                    }
                    loadProjects();
                }
            });
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            // 20 px left and top margins space the tags inside the flexbox.
            params.setMargins(20, 20, 0, 0);
            view.setLayoutParams(params);
            flow1.addView(view);
        }

        // Address tags are built the same way and drive txt2 instead of txt1.
        for (String address : mProjectAddress.getAddressList()) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_tag, null);
            TextView cb = view.findViewById(R.id.item_tag_check);
            cb.setText(address);
            cb.setTag(address);
            cb2s.add(cb);
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View srcView) {
                    if (txt2.getText().toString().equals(srcView.getTag().toString())) {
                        txt2.setText("");
                    } else {
                        txt2.setText(srcView.getTag().toString());
                    }
                    loadProjects();
                }
            });
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(20, 20, 0, 0);
            view.setLayoutParams(params);
            flow2.addView(view);
        }

        // The initial highlight comes from the fields, which hold the caller's values or the last
        // loadProjects result.
        for (TextView cb : cb1s) {
            String tag = cb.getTag().toString();
            if (TextUtils.equals(mType, tag)) {
                cb.setBackgroundResource(R.drawable.bg_tag_checked);
            } else {
                cb.setBackgroundResource(R.drawable.bg_tag_unchecked);
            }
        }
        for (TextView cb : cb2s) {
            String tag = cb.getTag().toString();
            if (TextUtils.equals(mAddress, tag)) {
                cb.setBackgroundResource(R.drawable.bg_tag_checked);
            } else {
                cb.setBackgroundResource(R.drawable.bg_tag_unchecked);
            }
        }

        // Writes the chosen values into the text views again once the tags exist, so the screen
        // and the highlights agree.
        txt1.setText(TextUtils.isEmpty(mType) ? "" : mType);
        txt2.setText(TextUtils.isEmpty(mAddress) ? "" : mAddress);
        txtStart.setText(TextUtils.isEmpty(mStart) ? "" : mStart);
        txtEnd.setText(TextUtils.isEmpty(mEnd) ? "" : mEnd);
    }
}
