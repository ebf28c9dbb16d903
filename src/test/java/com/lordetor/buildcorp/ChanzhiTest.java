/*
 * Drives the monthly output ledger and its per-project yearly detail against canned answers.
 * openLedger answers the list with one set of totals and one project under a type, opens the
 * ledger from the main screen and waits for the project row. The stage menu, the search box, the
 * filter screen and its chips each send a new list request; tests wait for count to reach the next
 * number before reading the latest body with sent. pick drives the wheel dialog that both the
 * filter and the detail open for year and month.
 */
package com.lordetor.buildcorp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordetor.buildcorp.module.chanzhi.ChanzhiDetailActivity;
import com.lordetor.buildcorp.module.chanzhi.ChanzhiListActivity;
import com.lordetor.buildcorp.module.home.projects.ProjectFilterActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;


public class ChanzhiTest extends AppTestHelper {

    private static final String LIST = "/Api/Schedule/ValuePlan/GetAppValuePlanList";
    private static final String DETAIL = "/Api/Schedule/ValuePlan/GetAppValuePlanDetail";
    /** This month's and last month's figures; the rates differ between the totals and the project. */
    private static String figures(String rate) {
        return "\"CurrentMonthPlanValueStr\":\"120万\",\"CurrentMonthFinishValueStr\":\"90万\",\"FinishPercent\":\"" + rate + "\","
                + "\"LastMonthPlanValueStr\":\"80万\",\"LastMonthFinishValueStr\":\"0\",\"LastFinishPercent\":\"-\"";
    }
    /**
     * Read once when the class loads, as the year and month the screens start at.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Calendar.MONTH counts from 0, so 1 is added: a value of 4 gives 5.
     */
    private static final int MONTH = Calendar.getInstance().get(Calendar.MONTH) + 1;

    /** The ledger as the home page and the production statistics open it, for a signed-in user. */
    private ChanzhiListActivity openLedger() throws Exception {
        // Projects sit under a ProjectType group inside Details, each with its own figures.
        server.answer(LIST, "{\"Code\":200,\"Data\":{" + figures("60") + ",\"Details\":[{\"ProjectType\":\"房建\",\"Details\":"
                + "[{\"ProjectId\":\"p-1\",\"ProjectName\":\"一号楼\"," + figures("75") + "}]}]}}");
        MainActivity main = openMain("\"RealName\":\"张三\"");
        ChanzhiListActivity.open(main, "产值进度");
        ChanzhiListActivity list = next(main, ChanzhiListActivity.class);
        // The rows fill asynchronously, so the wait is on the project name view existing.
        waitFor(() -> list.findViewById(R.id.item_project_chanzhi_sub_name) != null);
        return list;
    }

    /** Turns the month picker's wheel (0 months, 1 years) to value and confirms. */
    private static void pick(int wheel, int value) {
        AlertDialog dialog = (AlertDialog) dialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels);
        wheels.get(wheel).setValue(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** J102: this month's ledger under construction, its figures; then the finishing stage and a search. */
    @Test
    public void ledgerByStageAndSearch() throws Exception {
        ChanzhiListActivity list = openLedger();

        // The screen puts the queried year and month in front of the title it was opened with.
        assertEquals(YEAR + "年" + MONTH + "月产值进度", list.getTitle().toString());
        // The first request uses stage 2; QueryDate is year and month joined by a dash, with no
        // zero padding.
        assertEquals("2", sent(LIST).getString("ProjectStage"));
        assertEquals(YEAR + "-" + MONTH, sent(LIST).getString("QueryDate"));
        assertEquals("房建", text(list, R.id.item_project_chanzhi_name));
        assertEquals("一号楼", text(list, R.id.item_project_chanzhi_sub_name));
        // the totals and the project's row: figures as sent, rates with "%", a "-" rate kept
        View header = ((RecyclerView) list.findViewById(R.id.act_chanzhi_list)).getChildAt(0);
        View project = ((RecyclerView) list.findViewById(R.id.item_project_projects)).getChildAt(0);
        assertEquals("60%", ((TextView) header.findViewById(R.id.item_project_chanzhi_FinishPercent)).getText().toString());
        assertEquals("75%", ((TextView) project.findViewById(R.id.item_project_chanzhi_FinishPercent)).getText().toString());
        for (View row : new View[]{header, project}) {
            assertEquals("120万", ((TextView) row.findViewById(R.id.item_project_chanzhi_CurrentMonthPlanValue)).getText().toString());
            assertEquals("0", ((TextView) row.findViewById(R.id.item_project_chanzhi_LastMonthFinishValue)).getText().toString());
            assertEquals("-", ((TextView) row.findViewById(R.id.item_project_chanzhi_LastFinishPercent)).getText().toString());
        }

        // The right action-bar button opens a stage popup; its second item switches to stage 3,
        // labelled 收尾, and reloads.
        click(list, R.id.view_actionbar_right);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(1).performClick();
        waitFor(() -> count(LIST) == 2);
        assertEquals("3", sent(LIST).getString("ProjectStage"));
        assertEquals("收尾", text(list, R.id.view_actionbar_right));

        // Search reloads with the text as KeyWork and keeps the stage chosen from the menu.
        type(list, R.id.act_chanzhi_search, "一号");
        waitFor(() -> count(LIST) == 3);
        assertEquals("一号", sent(LIST).getString("KeyWork"));
        assertEquals("3", sent(LIST).getString("ProjectStage"));
    }

    /** J103: year, month, type, area and dates picked in the filter are carried to the ledger's request. */
    @Test
    public void ledgerFiltered() throws Exception {
        // The filter builds one chip per answered type and area.
        server.answer("/Api/BaseInfo/ProjectInfoMobile/GetProjectProvinceAddress",
                "{\"Code\":200,\"Data\":{\"ProjectTypeList\":[\"房建\",\"市政\"],\"AddressList\":[\"浙江\",\"江苏\"]}}");
        ChanzhiListActivity list = openLedger();
        click(list, R.id.act_chanzhi_filter);
        ProjectFilterActivity filter = next(list, ProjectFilterActivity.class);
        // The filter opens at the ledger's current year and month.
        assertEquals(String.valueOf(YEAR), text(filter, R.id.act_project_filter_0_year));
        assertEquals(String.valueOf(MONTH), text(filter, R.id.act_project_filter_0_month));

        ViewGroup types = filter.findViewById(R.id.act_project_filter_flow1);
        waitFor(() -> types.getChildCount() == 2);
        // Picks the second type, 市政, then the first area, 浙江.
        types.getChildAt(1).performClick();
        ((ViewGroup) filter.findViewById(R.id.act_project_filter_flow2)).getChildAt(0).performClick();
        click(filter, R.id.act_project_filter_0_year);
        pick(1, 2023);
        click(filter, R.id.ll_moth);
        pick(0, 4);
        // DatePicker months count from 0, so month 2 here is sent as 03 in StartTime; no end date
        // is picked, so EndTime goes out empty.
        click(filter, R.id.act_project_filter_3_start);
        DatePickerDialog date = (DatePickerDialog) dialog();
        date.updateDate(2023, 2, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(filter, R.id.act_project_filter_save);
        // returnTo hands the filter's result back to the ledger, which then reloads.
        returnTo(filter, list);

        waitFor(() -> count(LIST) == 2);
        JSONObject sent = sent(LIST);
        assertEquals("2023-5", sent.getString("QueryDate"));
        assertEquals("市政", sent.getString("ProjectType"));
        assertEquals("浙江", sent.getString("Area"));
        assertEquals("2023-03-01", sent.getString("StartTime"));
        assertEquals("", sent.getString("EndTime"));
        assertEquals("2023年5月产值进度", list.getTitle().toString());
        assertEquals("市政", text(list, R.id.act_chanzhi_filter_type));
        // With no end date picked, its chip stays hidden.
        assertEquals(View.GONE, list.findViewById(R.id.act_chanzhi_filter_area_endtime).getVisibility());

        // a chip's tap drops that filter alone
        click(list, R.id.act_chanzhi_filter_area_type);
        waitFor(() -> count(LIST) == 3);
        assertEquals("", sent(LIST).getString("ProjectType"));
        assertEquals("浙江", sent(LIST).getString("Area"));
        assertEquals(View.GONE, list.findViewById(R.id.act_chanzhi_filter_area_type).getVisibility());
    }

    /** J104: a project's row opens its year in detail, with its figures; another year is picked. */
    @Test
    public void yearlyDetail() throws Exception {
        // Builds four quarters, each of three equal month cells plus a quarter sum and a running
        // total. Quarter q (0 to 3) has plan (q+1)0, finish 0 and rate q*50, so the fourth quarter
        // gives plan 40 and rate 150, and months 10 to 12 all show 40.
        StringBuilder quarters = new StringBuilder();
        for (int q = 0; q < 4; q++) {
            String cell = "{\"PlanValueStr\":\"" + (q + 1) + "0\",\"FinishValueStr\":\"0\",\"FinishPercent\":\"" + (q * 50) + "\"}";
            quarters.append(q == 0 ? "" : ",").append("{\"Month\":[").append(cell).append(",").append(cell).append(",").append(cell)
                    .append("],\"QuarterSum\":").append(cell).append(",\"AddUp\":").append(cell).append("}");
        }
        // PreTotal's plan amount 500 is shown as sent.
        server.answer(DETAIL, "{\"Code\":200,\"Data\":{\"DetailAppDto\":[" + quarters + "],\"PreTotal\":"
                + "{\"PreTotalPlanAmount\":\"500\",\"PreTotalFinishAmount\":\"0\",\"FinishPercent\":\"0\"}}}");
        ChanzhiListActivity list = openLedger();
        ((RecyclerView) list.findViewById(R.id.item_project_projects)).getChildAt(0).performClick();
        ChanzhiDetailActivity detail = next(list, ChanzhiDetailActivity.class);

        // Waits for month 12's plan, 40 from the fourth quarter, to show.
        waitFor(() -> text(detail, R.id.act_chanzhi_detail_p12).equals("40"));
        assertEquals("p-1", sent(DETAIL).getString("ProjectId"));
        // The detail asks for the project the row held and the ledger's year.
        assertEquals(String.valueOf(YEAR), sent(DETAIL).getString("Year"));
        assertEquals(YEAR + "年产值", detail.getTitle().toString());
        assertEquals("一号楼", text(detail, R.id.act_chanzhi_detail_pname));
        // a zero figure shows "-", rates get "%": red under 100, gray at 100, green over
        assertEquals("-", text(detail, R.id.act_chanzhi_detail_f1));
        assertEquals("30", text(detail, R.id.act_chanzhi_detail_qs_p3));
        assertEquals("500", text(detail, R.id.act_chanzhi_detail_PreTotalPlanAmount));
        // fp4 is month 4, in the second quarter with rate 50, so red; qs_fp3 is the third
        // quarter's sum at 100, gray; add_fp4 is the fourth quarter's running total at 150, green.
        int[][] rates = {{R.id.act_chanzhi_detail_fp4, R.color.colorRed}, {R.id.act_chanzhi_detail_qs_fp3, R.color.gray},
                {R.id.act_chanzhi_detail_add_fp4, R.color.colorGreen}};
        for (int[] rate : rates) {
            assertEquals(detail.getResources().getColor(rate[1]), ((TextView) detail.findViewById(rate[0])).getCurrentTextColor());
        }
        assertEquals("150%", text(detail, R.id.act_chanzhi_detail_add_fp4));

        // The right action-bar button opens the wheel dialog; picking year 2022 reloads the same
        // project for that year and retitles the screen.
        click(detail, R.id.view_actionbar_right);
        pick(1, 2022);
        waitFor(() -> count(DETAIL) == 2);
        assertEquals("2022", sent(DETAIL).getString("Year"));
        assertEquals("p-1", sent(DETAIL).getString("ProjectId"));
        assertEquals("2022年产值", detail.getTitle().toString());
    }

    /** A project of a ledger filtered to another year opens that year's detail. */
    @Test
    public void detailOfFilteredYear() throws Exception {
        ChanzhiListActivity list = openLedger();
        click(list, R.id.act_chanzhi_filter);
        ProjectFilterActivity filter = next(list, ProjectFilterActivity.class);
        click(filter, R.id.act_project_filter_0_year);
        pick(1, 2022);
        click(filter, R.id.act_project_filter_save);
        // Swapped before returning so the reload after the filter shows 二号楼; this project has no
        // figures.
        server.answer(LIST, "{\"Code\":200,\"Data\":{\"Details\":[{\"ProjectType\":\"房建\",\"Details\":"
                + "[{\"ProjectId\":\"p-2\",\"ProjectName\":\"二号楼\"}]}]}}");
        returnTo(filter, list);

        waitFor(() -> "二号楼".equals(text(list, R.id.item_project_chanzhi_sub_name)));
        ((RecyclerView) list.findViewById(R.id.item_project_projects)).getChildAt(0).performClick();
        ChanzhiDetailActivity detail = next(list, ChanzhiDetailActivity.class);
        // The detail takes the filtered year, not the current one.
        assertEquals("2022年产值", detail.getTitle().toString());
    }
}
