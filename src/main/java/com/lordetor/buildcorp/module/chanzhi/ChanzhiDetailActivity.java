/*
 * Shows one project's output-value plan for one year: planned value, actual value and completion
 * percentage for each month, each quarter, running totals from the second quarter on, and totals
 * for earlier years. Callers start it through open(), which passes the year, project id and
 * project name as intent extras; onCreate reads them into fields, sets up the action bar and
 * pull-to-refresh, and calls loadData. loadData sends ProjectId and Year to the value-plan
 * endpoint and hands the result to showData, which writes every value into the annotated
 * TextViews. Picking a new year in chooseYear overwrites mYear, retitles the screen and reloads,
 * so mYear is the single piece of state shared by the title, the request and the picker.
 */
package com.lordetor.buildcorp.module.chanzhi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.valueplan.ValuePlanStandingBookDetailAppDto;
import com.lordetor.buildcorp.model.valueplan.ValuePlanWarpDto;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_chanzhi_detail)
public class ChanzhiDetailActivity extends BaseActivity {

    /**
     * Kept as a string because it goes straight into the request and the title, but chooseYear
     * parses it with Integer.parseInt, so it must hold a plain integer.
     */
    private String mYear;
    private String mProjectName;
    private String mProjectId;

    /**
     * The extra keys "year", "pid" and "pname" must match the ones onCreate reads back; year is
     * passed as text and must parse as an integer for the year picker to open.
     */
    public static void open(Activity ctx, String year, String projectId, String projectName) {
        Intent i = new Intent(ctx, ChanzhiDetailActivity.class);
        i.putExtra("year", year);
        i.putExtra("pid", projectId);
        i.putExtra("pname", projectName);
        ctx.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null for any extra the caller left out, and these values go
        // unchecked into the title, the request and the project-name view.
        mYear = getIntent().getStringExtra("year");
        mProjectId = getIntent().getStringExtra("pid");
        mProjectName = getIntent().getStringExtra("pname");
        // One listener serves both action-bar buttons and tells them apart by view id: the left
        // one closes the screen, the right one opens the year picker.
        setCustomActionBarText(R.drawable.header_icon_back_white, "年份", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.view_actionbar_left) {
                    finish();
                }
                if (v.getId() == R.id.view_actionbar_right) {
                    //选择年份
                    chooseYear();
                }
            }
        });
        // The title is the year followed by the fixed suffix; chooseYear rebuilds it the same way
        // after a new year is picked.
        setTitle(mYear + "年产值");
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // The spinner starts off, so the first load from onCreate runs without it; only a pull
        // gesture shows it, and both callbacks in loadData switch it off again.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // The project name is set once here; reloads never change it, because only the year can
        // change on this screen.
        txtProjectName.setText(mProjectName);
        // Runs only after the refresh layout and listeners are set up, because the callbacks touch
        // the swipe layout and the views.
        loadData();
    }

    /**
     * Opens a year-only picker starting at the current mYear, with years limited to 1900 through
     * 2999. The month arguments only satisfy the builder; the callback ignores selectedMonth and
     * keeps just the year.
     */
    private void chooseYear() {
        int year = Integer.parseInt(mYear);
        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(this, new MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {
                // The selected int becomes its decimal string, so mYear again parses cleanly on
                // the next chooseYear call and is sent as-is in the next request.
                mYear = "" + selectedYear;
                setTitle(mYear + "年产值");
                loadData();
            }
        }, year, 1);
        builder.setActivatedMonth(6)
                .setMinYear(1900)
                .setActivatedYear(year)
                .setMaxYear(2999)
                .setMinMonth(0)
                .setTitle("选择年份")
                .setMonthRange(0, 11)
                .showYearOnly();
        MonthPickerDialog monthPicker = builder.build();
        monthPicker.show();
    }

    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Running-total views exist only for quarters 2 to 4; showData fills them from the AddUp of
     * quarter entries 1 to 3 and never reads entry 0's AddUp.
     */
    @ViewInject(R.id.act_chanzhi_detail_add_f2)
    TextView txtAddF2;
    @ViewInject(R.id.act_chanzhi_detail_add_f3)
    TextView txtAddF3;
    @ViewInject(R.id.act_chanzhi_detail_add_f4)
    TextView txtAddF4;
    @ViewInject(R.id.act_chanzhi_detail_add_fp2)
    TextView txtAddFP2;
    @ViewInject(R.id.act_chanzhi_detail_add_fp3)
    TextView txtAddFP3;
    @ViewInject(R.id.act_chanzhi_detail_add_fp4)
    TextView txtAddFP4;
    @ViewInject(R.id.act_chanzhi_detail_add_p2)
    TextView txtAddP2;
    @ViewInject(R.id.act_chanzhi_detail_add_p3)
    TextView txtAddP3;
    @ViewInject(R.id.act_chanzhi_detail_add_p4)
    TextView txtAddP4;
    /**
     * Monthly views are numbered 1 to 12. showData fills the P views from getPlanValueStr, the F
     * views from getFinishValueStr and the FP views from getFinishPercent of the same month.
     */
    @ViewInject(R.id.act_chanzhi_detail_f1)
    TextView txtF1;
    @ViewInject(R.id.act_chanzhi_detail_f10)
    TextView txtF10;
    @ViewInject(R.id.act_chanzhi_detail_f11)
    TextView txtF11;
    @ViewInject(R.id.act_chanzhi_detail_f12)
    TextView txtF12;
    @ViewInject(R.id.act_chanzhi_detail_f2)
    TextView txtF2;
    @ViewInject(R.id.act_chanzhi_detail_f3)
    TextView txtF3;
    @ViewInject(R.id.act_chanzhi_detail_f4)
    TextView txtF4;
    @ViewInject(R.id.act_chanzhi_detail_f5)
    TextView txtF5;
    @ViewInject(R.id.act_chanzhi_detail_f6)
    TextView txtF6;
    @ViewInject(R.id.act_chanzhi_detail_f7)
    TextView txtF7;
    @ViewInject(R.id.act_chanzhi_detail_f8)
    TextView txtF8;
    @ViewInject(R.id.act_chanzhi_detail_f9)
    TextView txtF9;
    @ViewInject(R.id.act_chanzhi_detail_fp1)
    TextView txtFP1;
    @ViewInject(R.id.act_chanzhi_detail_fp10)
    TextView txtFP10;
    @ViewInject(R.id.act_chanzhi_detail_fp11)
    TextView txtFP11;
    @ViewInject(R.id.act_chanzhi_detail_fp12)
    TextView txtFP12;
    @ViewInject(R.id.act_chanzhi_detail_fp2)
    TextView txtFP2;
    @ViewInject(R.id.act_chanzhi_detail_fp3)
    TextView txtFP3;
    @ViewInject(R.id.act_chanzhi_detail_fp4)
    TextView txtFP4;
    @ViewInject(R.id.act_chanzhi_detail_fp5)
    TextView txtFP5;
    @ViewInject(R.id.act_chanzhi_detail_fp6)
    TextView txtFP6;
    @ViewInject(R.id.act_chanzhi_detail_fp7)
    TextView txtFP7;
    @ViewInject(R.id.act_chanzhi_detail_fp8)
    TextView txtFP8;
    @ViewInject(R.id.act_chanzhi_detail_fp9)
    TextView txtFP9;
    @ViewInject(R.id.act_chanzhi_detail_p1)
    TextView txtP1;
    @ViewInject(R.id.act_chanzhi_detail_p10)
    TextView txtP10;
    @ViewInject(R.id.act_chanzhi_detail_p11)
    TextView txtP11;
    @ViewInject(R.id.act_chanzhi_detail_p12)
    TextView txtP12;
    @ViewInject(R.id.act_chanzhi_detail_p2)
    TextView txtP2;
    @ViewInject(R.id.act_chanzhi_detail_p3)
    TextView txtP3;
    @ViewInject(R.id.act_chanzhi_detail_p4)
    TextView txtP4;
    @ViewInject(R.id.act_chanzhi_detail_p5)
    TextView txtP5;
    @ViewInject(R.id.act_chanzhi_detail_p6)
    TextView txtP6;
    @ViewInject(R.id.act_chanzhi_detail_p7)
    TextView txtP7;
    @ViewInject(R.id.act_chanzhi_detail_p8)
    TextView txtP8;
    @ViewInject(R.id.act_chanzhi_detail_p9)
    TextView txtP9;
    /**
     * These three views show earlier-year totals, taken from data.getPreTotal() rather than from
     * the quarter list.
     */
    @ViewInject(R.id.act_chanzhi_detail_PreTotalFinishAmount)
    TextView txtPreFinish;
    @ViewInject(R.id.act_chanzhi_detail_FinishPercent)
    TextView txtPrePercent;
    @ViewInject(R.id.act_chanzhi_detail_PreTotalPlanAmount)
    TextView txtPrePlan;
    @ViewInject(R.id.act_chanzhi_detail_pname)
    TextView txtProjectName;
    /**
     * The qs views are numbered 1 to 4, one per quarter, and are filled from each quarter entry's
     * QuarterSum.
     */
    @ViewInject(R.id.act_chanzhi_detail_qs_f1)
    TextView txtQSF1;
    @ViewInject(R.id.act_chanzhi_detail_qs_f2)
    TextView txtQSF2;
    @ViewInject(R.id.act_chanzhi_detail_qs_f3)
    TextView txtQSF3;
    @ViewInject(R.id.act_chanzhi_detail_qs_f4)
    TextView txtQSF4;
    @ViewInject(R.id.act_chanzhi_detail_qs_fp1)
    TextView txtQSFP1;
    @ViewInject(R.id.act_chanzhi_detail_qs_fp2)
    TextView txtQSFP2;
    @ViewInject(R.id.act_chanzhi_detail_qs_fp3)
    TextView txtQSFP3;
    @ViewInject(R.id.act_chanzhi_detail_qs_fp4)
    TextView txtQSFP4;
    @ViewInject(R.id.act_chanzhi_detail_qs_p1)
    TextView txtQSP1;
    @ViewInject(R.id.act_chanzhi_detail_qs_p2)
    TextView txtQSP2;
    @ViewInject(R.id.act_chanzhi_detail_qs_p3)
    TextView txtQSP3;
    @ViewInject(R.id.act_chanzhi_detail_qs_p4)
    TextView txtQSP4;

    /**
     * Reads mYear at call time, so a refresh or a reload triggered by the year picker always
     * requests the year currently shown in the title.
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("ProjectId", mProjectId);
        params.put("Year", mYear);

        // The anonymous TypeToken subclass keeps the full generic type
        // ReponseModel<ValuePlanWarpDto> at runtime, which Gson needs to build the nested DTO
        // instead of a raw map.
        BuildCorpApiCaller buildCorpApiCaller = new BuildCorpApiCaller("/Api/Schedule/ValuePlan/GetAppValuePlanDetail",
                new TypeToken<ReponseModel<ValuePlanWarpDto>>() {
                }.getType());
        buildCorpApiCaller.call(params, new ApiCallback<ValuePlanWarpDto>() {
            @Override
            public void onSuccess(ValuePlanWarpDto data) {
                // The spinner is cleared before the views are filled, so it also stops if filling
                // the views throws.
                mSwipeRefreshLayout.setRefreshing(false);
                showData(data);
            }

            @Override
            public void onFailure(String errMsg) {
                mSwipeRefreshLayout.setRefreshing(false);
                // After stopping the spinner, the message is passed on to ApiCallback's own
                // failure handling; the views keep whatever they showed before.
                super.onFailure(errMsg);
            }
        });
    }

    /**
     * 显示数据
     */
    private void showData(ValuePlanWarpDto data) {
        // The layout assumes the list has at least four entries, one per quarter in order, each
        // with at least three months. Month n comes from
        // list.get((n-1)/3).getMonth().get((n-1)%3); for month 8 that is
        // list.get(2).getMonth().get(1). Shorter lists throw IndexOutOfBoundsException.
        List<ValuePlanStandingBookDetailAppDto> list = data.getDetailAppDto();
        //显示产值计划
        showZeroLine(txtP1, list.get(0).getMonth().get(0).getPlanValueStr());
        showZeroLine(txtP2, list.get(0).getMonth().get(1).getPlanValueStr());
        showZeroLine(txtP3, list.get(0).getMonth().get(2).getPlanValueStr());
        //4 5 6
        showZeroLine(txtP4, list.get(1).getMonth().get(0).getPlanValueStr());
        showZeroLine(txtP5, list.get(1).getMonth().get(1).getPlanValueStr());
        showZeroLine(txtP6, list.get(1).getMonth().get(2).getPlanValueStr());
        //7 8 9
        showZeroLine(txtP7, list.get(2).getMonth().get(0).getPlanValueStr());
        showZeroLine(txtP8, list.get(2).getMonth().get(1).getPlanValueStr());
        showZeroLine(txtP9, list.get(2).getMonth().get(2).getPlanValueStr());
        //10 11 12
        showZeroLine(txtP10, list.get(3).getMonth().get(0).getPlanValueStr());
        showZeroLine(txtP11, list.get(3).getMonth().get(1).getPlanValueStr());
        showZeroLine(txtP12, list.get(3).getMonth().get(2).getPlanValueStr());

        //显示实际产值
        showZeroLine(txtF1, list.get(0).getMonth().get(0).getFinishValueStr());
        showZeroLine(txtF2, list.get(0).getMonth().get(1).getFinishValueStr());
        showZeroLine(txtF3, list.get(0).getMonth().get(2).getFinishValueStr());
        //4 5 6
        showZeroLine(txtF4, list.get(1).getMonth().get(0).getFinishValueStr());
        showZeroLine(txtF5, list.get(1).getMonth().get(1).getFinishValueStr());
        showZeroLine(txtF6, list.get(1).getMonth().get(2).getFinishValueStr());
        //7 8 9
        showZeroLine(txtF7, list.get(2).getMonth().get(0).getFinishValueStr());
        showZeroLine(txtF8, list.get(2).getMonth().get(1).getFinishValueStr());
        showZeroLine(txtF9, list.get(2).getMonth().get(2).getFinishValueStr());
        //10 11 12
        showZeroLine(txtF10, list.get(3).getMonth().get(0).getFinishValueStr());
        showZeroLine(txtF11, list.get(3).getMonth().get(1).getFinishValueStr());
        showZeroLine(txtF12, list.get(3).getMonth().get(2).getFinishValueStr());

        //显示完成率
        showPercent(txtFP1, list.get(0).getMonth().get(0).getFinishPercent());
        showPercent(txtFP2, list.get(0).getMonth().get(1).getFinishPercent());
        showPercent(txtFP3, list.get(0).getMonth().get(2).getFinishPercent());
        //4 5 6
        showPercent(txtFP4, list.get(1).getMonth().get(0).getFinishPercent());
        showPercent(txtFP5, list.get(1).getMonth().get(1).getFinishPercent());
        showPercent(txtFP6, list.get(1).getMonth().get(2).getFinishPercent());
        //7 8 9
        showPercent(txtFP7, list.get(2).getMonth().get(0).getFinishPercent());
        showPercent(txtFP8, list.get(2).getMonth().get(1).getFinishPercent());
        showPercent(txtFP9, list.get(2).getMonth().get(2).getFinishPercent());
        //10 11 12
        showPercent(txtFP10, list.get(3).getMonth().get(0).getFinishPercent());
        showPercent(txtFP11, list.get(3).getMonth().get(1).getFinishPercent());
        showPercent(txtFP12, list.get(3).getMonth().get(2).getFinishPercent());

        //季度
        //计划
        showZeroLine(txtQSP1, list.get(0).getQuarterSum().getPlanValueStr());
        showZeroLine(txtQSP2, list.get(1).getQuarterSum().getPlanValueStr());
        showZeroLine(txtQSP3, list.get(2).getQuarterSum().getPlanValueStr());
        showZeroLine(txtQSP4, list.get(3).getQuarterSum().getPlanValueStr());
        //实际
        showZeroLine(txtQSF1, list.get(0).getQuarterSum().getFinishValueStr());
        showZeroLine(txtQSF2, list.get(1).getQuarterSum().getFinishValueStr());
        showZeroLine(txtQSF3, list.get(2).getQuarterSum().getFinishValueStr());
        showZeroLine(txtQSF4, list.get(3).getQuarterSum().getFinishValueStr());
        //完成率
        showPercent(txtQSFP1, list.get(0).getQuarterSum().getFinishPercent());
        showPercent(txtQSFP2, list.get(1).getQuarterSum().getFinishPercent());
        showPercent(txtQSFP3, list.get(2).getQuarterSum().getFinishPercent());
        showPercent(txtQSFP4, list.get(3).getQuarterSum().getFinishPercent());

        //累计
        //计划,第一季没有，从第二季度开始
        showZeroLine(txtAddP2, list.get(1).getAddUp().getPlanValueStr());
        showZeroLine(txtAddP3, list.get(2).getAddUp().getPlanValueStr());
        showZeroLine(txtAddP4, list.get(3).getAddUp().getPlanValueStr());
        //实际，第一季没有，从第二季度开始
        showZeroLine(txtAddF2, list.get(1).getAddUp().getFinishValueStr());
        showZeroLine(txtAddF3, list.get(2).getAddUp().getFinishValueStr());
        showZeroLine(txtAddF4, list.get(3).getAddUp().getFinishValueStr());
        //累积完成率
        showPercent(txtAddFP2, list.get(1).getAddUp().getFinishPercent());
        showPercent(txtAddFP3, list.get(2).getAddUp().getFinishPercent());
        showPercent(txtAddFP4, list.get(3).getAddUp().getFinishPercent());


        //往年累积
        showZeroLine(txtPrePlan, data.getPreTotal().getPreTotalPlanAmount());
        showZeroLine(txtPreFinish, data.getPreTotal().getPreTotalFinishAmount());
        showPercent(txtPrePercent, data.getPreTotal().getFinishPercent());
    }

    /**
     * 显示数值，若为0显示-
     */
    private void showZeroLine(TextView tag, String val) {
        // Only the exact text "0" becomes a dash; "0.0" or "0.00" is shown unchanged. Calling
        // equals on the literal also keeps a null val from throwing here.
        if ("0".equals(val)) {
            tag.setText("-");
        } else {
            tag.setText(val);
        }
    }

    /**
     * 显示百分数 实际上是文字加了百分号
     */
    private void showPercent(TextView tag, String val) {
        // percent stays 0 when val does not parse, so an unparsable value is coloured red. The raw text
        // is still shown with "%" appended.
        double percent = 0;
        try {
            // parseDouble throws NullPointerException for null and NumberFormatException for
            // non-numeric text; catching Exception covers both.
            percent = Double.parseDouble(val);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The original text is shown rather than the parsed number, so "85.50" appears as "85.50%"
        // and keeps the server's formatting.
        tag.setText(val + "%");

        //根据大小设置颜色 大于100 绿色,等于100灰色,小于100红色
        if (percent > 100) {
            tag.setTextColor(getResources().getColor(R.color.colorGreen));
        } else if (percent == 100) {
            tag.setTextColor(getResources().getColor(R.color.gray));
        } else {
            tag.setTextColor(getResources().getColor(R.color.colorRed));
        }
    }
}
