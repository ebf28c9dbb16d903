/*
 * Drives the statistics hubs for safety, technology and production, and the screens under them,
 * through Robolectric. Each test opens a hub from a signed-in main screen and taps tiles by their
 * visible text. It then checks either the intent that was queued, using started, or the activity
 * that was actually created, using next. Server answers are registered before the screen that
 * requests them is created, and sent and count read back what the screens posted. YEAR and TODAY
 * are fixed once when the class loads, so the assertions on them match the clock only while a run
 * stays within that day.
 */
package com.lordetor.buildcorp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;


import com.google.android.material.tabs.TabLayout;
import com.lordetor.buildcorp.module.chanzhi.ChanzhiListActivity;
import com.lordetor.buildcorp.module.home.projects.ProjectFilterActivity;
import com.lordetor.buildcorp.module.msg.NoticeDetailActivity;
import com.lordetor.buildcorp.module.statics.StaticAnquanActivity;
import com.lordetor.buildcorp.module.statics.StaticJishuActivity;
import com.lordetor.buildcorp.module.statics.StaticShengchanActivity;
import com.lordetor.buildcorp.module.statics.sub.DynamicActivity;
import com.lordetor.buildcorp.module.statics.sub.JiedianLevel3Activity;
import com.lordetor.buildcorp.module.statics.sub.JinduYujingActivity;
import com.lordetor.buildcorp.module.statics.sub.JinduYujingDetailActivity;
import com.lordetor.buildcorp.module.statics.sub.KaoheLevel3Activity;
import com.lordetor.buildcorp.module.statics.sub.ProjectsActivity;
import com.lordetor.buildcorp.module.statics.sub.StaticFaguiActivity;
import com.lordetor.buildcorp.module.statics.sub.StaticLevel3Activity;
import com.lordetor.buildcorp.module.worktask.WorkListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;


/**
 * The unqualified helpers used here (server, next, waitFor, sent, count, type, click, dialog,
 * collect, openMain) are not statically imported, so they come from AppTestHelper or a class above
 * it.
 */
public class StaticsTest extends AppTestHelper {

    /**
     * Each path is both the key given to server.answer and the key read by sent and count. For
     * example, VALUE is "/Api/Schedule/ProductionManage/GetOutputValueWarningData", so it must
     * match the path the app posts to exactly.
     */
    private static final String PM = "/Api/Schedule/ProductionManage/", TASK = "/Api/Work/WorkTaskApp/",
            VALUE = PM + "GetOutputValueWarningData", NODE = PM + "GetNodeWarningData", LEDGER = PM + "GetScheduleLedger",
            PROJECTS = "/Api/BaseInfo/ProjectInfoMobile/GetProjectListByGroup";
    /**
     * Compared with the "Year" field of the warning requests and with the title prefix, as in YEAR
     * + "年进度预警".
     */
    private static final String YEAR = new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date());
    /**
     * Uses the same yyyy-MM-dd shape that the ledger requests send as EndDate and that the "截止日期:"
     * label shows.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());

    /** A hub as its module tile starts it, for a signed-in user. */
    private static <T extends Activity> T hub(Class<T> type) throws Exception {
        // The fragment passed to openMain supplies the user's RealName, which gives the hub a
        // signed-in session to start from.
        MainActivity main = openMain("\"RealName\":\"张三\"");
        // Starts the hub with an explicit intent instead of tapping its tile on the main screen.
        main.startActivity(new Intent(main, type));
        return next(main, type);
    }

    private static View find(Activity activity, String text) {
        // Searches the whole decor view, so the action bar is included. A null result means no
        // view shows the text, which the assertNull checks rely on.
        return find(activity.getWindow().getDecorView(), text);
    }

    private static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The screen that from started last, without creating it. */
    private static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent from the queue. Each tap that starts a screen
        // must therefore be read by exactly one started call, or a later call would see the
        // earlier intent. If nothing was started, the next line fails with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String ok(String data) {
        // ok("[]") gives {"Code":200,"Data":[]}, the envelope with the success code that each
        // answer here uses.
        return "{\"Code\":200,\"Data\":" + data + "}";
    }

    /** Turns the month picker's wheels (month 0-based, year) and confirms. */
    private static void pick(int month, int year) {
        // dialog() is expected to return the month picker currently shown, which is an AlertDialog
        // holding NumberPicker wheels.
        AlertDialog dialog = (AlertDialog) dialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // collect fills the list in view-tree order. Index 0 is taken as the month wheel and index
        // 1 as the year wheel.
        collect(dialog.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(month);
        wheels.get(1).setValue(year);
        // Pressing the positive button fires the dialog's confirm path. For example, pick(2, 2023)
        // leads to a request with Month "2023-03".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** J92: the safety hub's document, statistics and ledger tiles open their screens; another tile is not ready. */
    @Test
    public void safetyHub() throws Exception {
        StaticAnquanActivity hub = hub(StaticAnquanActivity.class);
        assertEquals("安全管理", hub.getTitle().toString());
        tap(hub, "督导检查");
        Intent docs = started(hub, StaticFaguiActivity.class);
        // Both the document code and the numeric type reach the list screen as extras. The safety
        // plan tile, checked below, opens the same activity.
        assertEquals("Inspect", docs.getStringExtra("code"));
        assertEquals(6, docs.getIntExtra("type", 0));
        tap(hub, "考核统计");
        assertEquals("anquankaohe", started(hub, StaticLevel3Activity.class).getStringExtra("code"));
        tap(hub, "安全台账");
        assertEquals("code_aqtz", started(hub, DynamicActivity.class).getStringExtra("code"));
        tap(hub, "安全教育");
        // A tile without a screen only raises the "开发中" toast, so the check reads the latest
        // toast.
        assertEquals("开发中", ShadowToast.getTextOfLatestToast());
    }

    private static String doc(String id, String code, String title, String day) {
        // The regex "}$" matches only the final brace. It appends MessageBusinessType just before
        // it, so ..."x":1} becomes ..."x":1,"MessageBusinessType":"SafePlan"}. This works only
        // while msg returns a single JSON object.
        return MsgTabTest.msg(id, 6, title, day, false, true).replaceFirst("}$", ",\"MessageBusinessType\":\"" + code + "\"}");
    }

    /** J93: the safety plans among the stored messages, newest first, filtered by the search box; one opened is marked read. */
    @Test
    public void safetyDocuments() throws Exception {
        // Two SafePlan messages and one Inspect message. Only the two SafePlan ones may appear,
        // and the days 01 to 03 decide their order.
        server.answer(MsgTabTest.P + "GetMyMobileAllMessages", MsgTabTest.data(doc("d1", "SafePlan", "一月计划", "01"),
                doc("d2", "Inspect", "检查通报", "02"), doc("d3", "SafePlan", "二月计划", "03")));
        // Registered before the list opens, so the tap on a row further down gets a success reply
        // for marking the message read.
        server.answer(MsgTabTest.P + "SetMessageLooked", MsgTabTest.OK);
        StaticAnquanActivity hub = hub(StaticAnquanActivity.class);
        tap(hub, "安全计划");
        StaticFaguiActivity list = next(hub, StaticFaguiActivity.class);
        assertEquals("安全计划", list.getTitle().toString());
        // Loading is asynchronous, so waitFor polls the view tree until the first item appears.
        waitFor(() -> find(list, "一月计划") != null);
        assertNull(find(list, "检查通报"));

        // The key "一月" matches only the January plan. The clear button then brings both rows back.
        type(list, R.id.act_static_fagui_key, "一月");
        waitFor(() -> find(list, "二月计划") == null && find(list, "一月计划") != null);
        list.findViewById(R.id.act_static_fagui_clear).performClick();
        waitFor(() -> find(list, "二月计划") != null && find(list, "一月计划") != null);

        tap(list, "二月计划");
        assertEquals("d3", started(list, NoticeDetailActivity.class).getStringExtra("msgId"));
        waitFor(() -> server.last(MsgTabTest.P + "SetMessageLooked") != null);
        // The MessageReceiverId is the one that MsgTabTest.msg built for d3. The local store then
        // shows d3 as looked and d1 as unlooked.
        assertEquals("r-d3", sent(MsgTabTest.P + "SetMessageLooked").getString("MessageReceiverId"));
        assertTrue(MsgTabTest.stored("d3").isLook());
        assertFalse(MsgTabTest.stored("d1").isLook());
    }

    /** J94: the safety plan tree from its asset (quarter, month, dated items); inspections show their projects' icon. */
    @Test
    public void safetyTrees() throws Exception {
        // No server answer is registered for this test; per the doc comment, the plan and
        // inspection trees come from an asset.
        StaticAnquanActivity hub = hub(StaticAnquanActivity.class);
        tap(hub, "计划统计");
        StaticLevel3Activity plan = next(hub, StaticLevel3Activity.class);
        assertEquals("安全计划", plan.getTitle().toString());
        // Month rows are absent until their quarter is expanded, so the tree starts collapsed.
        assertNull(find(plan, "2月"));
        tap(plan, "第一季度");
        assertEquals(View.GONE, ((View) find(plan, "2月").getParent()).findViewById(R.id.icon).getVisibility());
        tap(plan, "2月");
        assertEquals("2月20日", ((View) find(plan, "安全教育培训").getParent()).<TextView>findViewById(R.id.node_time).getText().toString());

        tap(hub, "检查统计");
        StaticLevel3Activity checks = next(hub, StaticLevel3Activity.class);
        assertEquals("督导检查", checks.getTitle().toString());
        tap(checks, "第二季度");
        assertEquals(View.VISIBLE, ((View) find(checks, "4月").getParent()).findViewById(R.id.icon).getVisibility());
    }

    /** J95: the technology hub shows each ledger class's counts as the server gives them. */
    @Test
    public void technologyHub() throws Exception {
        server.answer(TASK + "GetTaskCountByClass", ok("[{\"Code\":\"code_rygl\",\"TemplateCount\":\"5\",\"PrjCount\":\"3\"},"
                + "{\"Code\":\"code_xx\",\"TemplateCount\":\"9\"}]"));
        StaticJishuActivity hub = hub(StaticJishuActivity.class);
        assertEquals("技术管理", hub.getTitle().toString());
        waitFor(() -> find(hub, "5类台账") != null);
        // PrjCount "3" is rendered with the suffix 项目, and TemplateCount "5" as "5类台账".
        assertEquals("3项目", ((TextView) hub.findViewById(R.id.act_static_jishu_rygl_p)).getText().toString());
        assertEquals("", ((TextView) hub.findViewById(R.id.act_static_jishu_nygl_t)).getText().toString());
        // The request carries the four class codes as a JSON array under Id, in this order.
        assertEquals("[\"code_nygl\",\"code_rygl\",\"code_fagl\",\"code_kjcx\"]", sent(TASK + "GetTaskCountByClass").getJSONArray("Id").toString());
        tap(hub, "技术交底");
        assertEquals("开发中", ShadowToast.getTextOfLatestToast());
    }

    /** J96: the production hub's tiles open the value ledger, node progress, assessment, warnings and its ledgers. */
    @Test
    public void productionHub() throws Exception {
        StaticShengchanActivity hub = hub(StaticShengchanActivity.class);
        assertEquals("生产管理", hub.getTitle().toString());
        tap(hub, "产值进度");
        // started checks only the intent without creating the screen, so none of these targets
        // needs a server answer.
        assertEquals("产值进度", started(hub, ChanzhiListActivity.class).getStringExtra("title"));
        tap(hub, "节点进度");
        started(hub, ProjectsActivity.class);
        tap(hub, "进度考核");
        started(hub, KaoheLevel3Activity.class);
        tap(hub, "进度预警");
        started(hub, JinduYujingActivity.class);
        tap(hub, "生产台账");
        assertEquals("code_sctz", started(hub, DynamicActivity.class).getStringExtra("code"));
    }

    /** Node progress from the production hub: two groups of projects. */
    private ProjectsActivity projects() throws Exception {
        // Two groups with one project each. 房建 comes first and opens by default, while 市政 stays
        // closed until it is tapped.
        server.answer(PROJECTS, ok("[{\"Name\":\"房建\",\"Code\":\"fj\",\"ProjectList\":[{\"Id\":\"p-1\",\"SystemPrjId\":\"s-1\","
                + "\"Name\":\"一号楼\",\"FullName\":\"一号楼工程\"}]},{\"Name\":\"市政\",\"Code\":\"sz\",\"ProjectList\":"
                + "[{\"Id\":\"p-2\",\"SystemPrjId\":\"s-2\",\"Name\":\"二号路\",\"FullName\":\"二号路工程\"}]}]"));
        StaticShengchanActivity hub = hub(StaticShengchanActivity.class);
        tap(hub, "节点进度");
        ProjectsActivity projects = next(hub, ProjectsActivity.class);
        waitFor(() -> find(projects, "一号楼工程") != null);
        return projects;
    }

    /** J97: projects by group, one group open at a time; a search and a filter reach the request, a chip drops its filter. */
    @Test
    public void nodeProgressProjects() throws Exception {
        // The filter screen loads its type chips from this answer, so the types flow gets exactly
        // two children.
        server.answer("/Api/BaseInfo/ProjectInfoMobile/GetProjectProvinceAddress",
                ok("{\"ProjectTypeList\":[\"房建\",\"市政\"],\"AddressList\":[\"浙江\"]}"));
        ProjectsActivity projects = projects();
        assertEquals("节点进度", projects.getTitle().toString());
        assertNull(find(projects, "二号路工程"));
        tap(projects, "市政");
        assertNotNull(find(projects, "二号路工程"));
        assertNull(find(projects, "一号楼工程"));

        type(projects, R.id.frag_projects_search, "二号");
        // A count of 2 means the first load plus one reload for the search key.
        waitFor(() -> count(PROJECTS) == 2);
        assertEquals("二号", sent(PROJECTS).getString("Key"));

        click(projects, R.id.frag_projects_filter);
        ProjectFilterActivity filter = next(projects, ProjectFilterActivity.class);
        ViewGroup types = filter.findViewById(R.id.act_project_filter_flow1);
        waitFor(() -> types.getChildCount() == 2);
        types.getChildAt(1).performClick();
        click(filter, R.id.act_project_filter_save);
        // The filter's result is handed back by hand with receiveResult, because Robolectric does
        // not return it to the caller on its own.
        shadowOf(projects).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitFor(() -> count(PROJECTS) == 3);
        // The reload carries both the picked type (the second chip, 市政) and the earlier search
        // key, so filtering does not drop the search.
        assertEquals("市政", sent(PROJECTS).getString("Type"));
        assertEquals("二号", sent(PROJECTS).getString("Key"));
        assertNotNull(find(projects.findViewById(R.id.frag_projects_filter_area), "市政"));

        click(projects, R.id.frag_projects_filter_type_delete);
        waitFor(() -> count(PROJECTS) == 4);
        // Deleting the chip sends Type as an empty string rather than leaving it out, and it hides
        // the filter area.
        assertEquals("", sent(PROJECTS).getString("Type"));
        assertEquals(View.GONE, projects.findViewById(R.id.frag_projects_filter_area).getVisibility());
    }

    /** J98: this month's assessment as an open tree (group, project with its rate, figures); another month picked, without data. */
    @Test
    public void monthlyAssessment() throws Exception {
        server.answer(PM + "GetProgressExamineData", ok("[{\"Name\":\"房建\",\"Data\":[{\"PrjName\":\"一号楼\",\"Rate\":\"1.2\","
                + "\"MonthPlan\":\"100\",\"OutputValueCompletedPercent\":\"80\"}]}]"));
        StaticShengchanActivity hub = hub(StaticShengchanActivity.class);
        tap(hub, "进度考核");
        KaoheLevel3Activity kaohe = next(hub, KaoheLevel3Activity.class);
        Date now = new Date();
        assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(now) + "进度考核", kaohe.getTitle().toString());
        waitFor(() -> find(kaohe, "月计划(万元):100") != null);
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(now), sent(PM + "GetProgressExamineData").getString("Month"));
        assertNotNull(find(kaohe, "房建"));
        assertNotNull(find(kaohe, "系数:1.2"));
        assertNotNull(find(kaohe, "产值完成百分率:80%"));
        assertNotNull(find(kaohe, "节点完成百分率:-%"));

        // Answered again before the picker is confirmed, so the second request gets an empty list
        // and the screen shows 暂无数据.
        server.answer(PM + "GetProgressExamineData", ok("[]"));
        click(kaohe, R.id.view_actionbar_right);
        // Month index 2 is March, which gives Month "2023-03" and the title "2023年03月进度考核".
        pick(2, 2023);
        waitFor(() -> count(PM + "GetProgressExamineData") == 2);
        assertEquals("2023-03", sent(PM + "GetProgressExamineData").getString("Month"));
        assertEquals("2023年03月进度考核", kaohe.getTitle().toString());
        waitFor(() -> find(kaohe, "暂无数据") != null);
        assertNull(find(kaohe, "房建"));
    }

    /** The warnings from the production hub: March's output value, April's node warnings. */
    private JinduYujingActivity warnings() throws Exception {
        server.answer(VALUE, ok("[{\"Month\":\"3\",\"Data\":[{\"PrjName\":\"一号楼\",\"MonthPlan\":\"100\",\"MonthCompleted\":\"50\","
                + "\"CompletedPercent\":\"50\"}]}]"));
        server.answer(NODE, ok("[{\"Month\":\"4\",\"Data\":[{\"PrjName\":\"二号楼\",\"SysPrjId\":\"s-2\",\"NodesCount\":\"10\","
                + "\"OutTimeCount\":\"2\"}]}]"));
        StaticShengchanActivity hub = hub(StaticShengchanActivity.class);
        tap(hub, "进度预警");
        JinduYujingActivity warnings = next(hub, JinduYujingActivity.class);
        // Opening the screen makes one request per tab, one for values and one for nodes.
        waitFor(() -> count(VALUE) == 1 && count(NODE) == 1);
        return warnings;
    }

    /** The warning tab at position, picked. */
    private static View tab(JinduYujingActivity warnings, int position) {
        ((TabLayout) warnings.findViewById(R.id.act_qtest_tab)).getTabAt(position).select();
        // Draining the main looper lets the selected fragment attach its view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Indexing getFragments() by position relies on the fragment order matching the tab order.
        return warnings.getSupportFragmentManager().getFragments().get(position).getView();
    }

    /** J99: this year's output-value warnings by month, each project's figures. */
    @Test
    public void valueWarnings() throws Exception {
        JinduYujingActivity warnings = warnings();
        assertEquals(YEAR + "年进度预警", warnings.getTitle().toString());
        View tab = tab(warnings, 0);
        waitFor(() -> find(tab, "3月") != null);
        assertEquals(YEAR, sent(VALUE).getString("Year"));
        // The value tab sends EndDate as an empty string, unlike the detail screen, which sends
        // today.
        assertEquals("", sent(VALUE).getString("EndDate"));
        tap(tab, "3月");
        assertNotNull(find(tab, "一号楼"));
        assertNotNull(find(tab, "月计划:100"));
        assertNotNull(find(tab, "占比:50%"));
    }

    /** J100: this year's node warnings by month, each project's node and overdue counts. */
    @Test
    public void nodeWarnings() throws Exception {
        View tab = tab(warnings(), 1);
        waitFor(() -> find(tab, "4月") != null);
        assertEquals(YEAR, sent(NODE).getString("Year"));
        tap(tab, "4月");
        assertNotNull(find(tab, "节点总数:10"));
        assertNotNull(find(tab, "逾期:2"));
    }

    /**
     * J101: a project's node warnings up to today as a WBS tree (groups, then up to two levels below; an item
     * without children shows its figures); another date picked, without warnings.
     */
    @Test
    public void projectNodeWarnings() throws Exception {
        server.answer(LEDGER, ok("[{\"WBSName\":\"场地\"},{\"WBSName\":\"主体\",\"Children\":[{\"WBSName\":\"基础\",\"CompletionPercent\":40,"
                + "\"WBSUnit\":\"m3\"},{\"WBSName\":\"一层\",\"Children\":[{\"WBSName\":\"梁\",\"CompletionPercent\":100,"
                + "\"Children\":[{\"WBSName\":\"深层\"}]}]}]}]"));
        JinduYujingActivity warnings = warnings();
        View tab = tab(warnings, 1);
        waitFor(() -> find(tab, "4月") != null);
        tap(tab, "4月");
        tap(tab, "二号楼");
        JinduYujingDetailActivity detail = next(warnings, JinduYujingDetailActivity.class);
        assertEquals("节点预警", detail.getTitle().toString());
        waitFor(() -> find(detail, "主体") != null);
        JSONObject sent = sent(LEDGER);
        assertEquals("s-2", sent.getString("SysPrjId"));
        // Month "4" is the month row tapped in the node tab, not the current month.
        assertEquals("4", sent.getString("Month"));
        assertEquals(TODAY, sent.getString("EndDate"));
        assertTrue(sent.getBoolean("IsWarning"));
        assertNotNull(find(detail, "二号楼"));
        assertNotNull(find(detail, "截止日期:" + TODAY));

        assertNotNull(find(detail, "场地"));
        assertNotNull(find(detail, "完成百分比:-"));
        tap(detail, "主体");
        // Goes up two parents from the label to reach the row that holds detail_complete_percent.
        TextView base = (TextView) ((View) find(detail, "基础").getParent().getParent()).findViewById(R.id.detail_complete_percent);
        assertEquals("完成百分比:40.0%", base.getText().toString());
        // A 40 percent completion is drawn in colorRed, and the number is formatted as a double
        // (40.0).
        assertEquals(detail.getResources().getColor(R.color.colorRed), base.getCurrentTextColor());
        assertNotNull(find(detail, "单位:m3"));
        tap(detail, "一层");
        assertNotNull(find(detail, "完成百分比:100.0%"));
        assertNull(find(detail, "深层"));

        server.answer(LEDGER, ok("[]"));
        click(detail, R.id.view_actionbar_right);
        DatePickerDialog date = (DatePickerDialog) dialog();
        // DatePickerDialog months are zero-based, so month 2 is March and the request carries
        // "2024-03-01".
        date.updateDate(2024, 2, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(LEDGER) == 2);
        assertEquals("2024-03-01", sent(LEDGER).getString("EndDate"));
        assertNotNull(find(detail, "截止日期:2024-03-01"));
        waitFor(() -> find(detail, "暂无数据") != null);
        assertNull(find(detail, "主体"));
    }

    /**
     * The warning tabs share one filter: a filter picked in one reaches both requests and the title's year, and
     * a search typed in the other reaches the first; each tab asks once per change. An empty answer clears a tab.
     */
    @Test
    public void warningTabsShareFilter() throws Exception {
        server.answer("/Api/BaseInfo/ProjectInfoMobile/GetProjectProvinceAddress",
                ok("{\"ProjectTypeList\":[\"房建\",\"市政\"],\"AddressList\":[\"浙江\"]}"));
        JinduYujingActivity warnings = warnings();
        View value = tab(warnings, 0);
        waitFor(() -> find(value, "3月") != null);
        // Lets more than 300 ms pass after the first load before the filter is opened.
        Thread.sleep(310);
        value.findViewById(R.id.frag_projects_filter_filter).performClick();
        ProjectFilterActivity filter = next(warnings, ProjectFilterActivity.class);
        ViewGroup types = filter.findViewById(R.id.act_project_filter_flow1);
        waitFor(() -> types.getChildCount() == 2);
        types.getChildAt(1).performClick();
        click(filter, R.id.act_project_filter_0_year);
        // Month index 0 with the year 2023. Only the year is checked below, in both requests and
        // in the title.
        pick(0, 2023);
        click(filter, R.id.act_project_filter_save);
        // Only VALUE is answered empty before the result is delivered, so only the value tab is
        // expected to clear.
        server.answer(VALUE, ok("[]"));
        shadowOf(warnings).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        // One filter result makes exactly one more request on each path, bringing each count to 2.
        waitFor(() -> count(VALUE) == 2 && count(NODE) == 2);
        for (String path : new String[]{VALUE, NODE}) {
            assertEquals("2023", sent(path).getString("Year"));
            assertEquals("市政", sent(path).getString("Type"));
        }
        assertEquals("2023年进度预警", warnings.getTitle().toString());
        waitFor(() -> find(value, "暂无数据") != null);
        assertNull(find(value, "3月"));

        View node = tab(warnings, 1);
        assertNotNull(find(node.findViewById(R.id.frag_projects_filter_area), "市政"));
        ((EditText) node.findViewById(R.id.frag_projects_search)).setText("二号");
        waitFor(() -> count(VALUE) >= 3 && count(NODE) >= 3);
        // Sleeping and then draining the looper lets any late request arrive. The exact counts of
        // 3 then show that each tab asked only once for the search.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, count(VALUE));
        assertEquals(3, count(NODE));
        assertEquals("二号", sent(VALUE).getString("Key"));
        assertEquals("市政", sent(VALUE).getString("Type"));
        assertEquals("二号", ((EditText) value.findViewById(R.id.frag_projects_search)).getText().toString());
    }

    /** J129: a ledger class's tree (class, template, project) from the technology hub; a project opens its work list. */
    @Test
    public void ledgerByClass() throws Exception {
        // The tree runs from class to template to project. The project row's TemplateId t-1
        // reaches the work list as templateId.
        server.answer(TASK + "GetTaskByClass", ok("[{\"Id\":\"c-1\",\"Name\":\"质量类\",\"Children\":[{\"Id\":\"t-1\",\"Name\":\"检验批\","
                + "\"Children\":[{\"Id\":\"p-1\",\"TemplateId\":\"t-1\",\"Name\":\"一号楼\"}]}]}]"));
        StaticJishuActivity hub = hub(StaticJishuActivity.class);
        tap(hub, "方案管理");
        DynamicActivity ledger = next(hub, DynamicActivity.class);
        waitFor(() -> find(ledger, "质量类") != null);
        assertEquals("code_fagl", sent(TASK + "GetTaskByClass").getString("Id"));
        tap(ledger, "质量类");
        tap(ledger, "检验批");
        tap(ledger, "一号楼");
        Intent work = started(ledger, WorkListActivity.class);
        assertEquals("p-1", work.getStringExtra("projectId"));
        assertEquals("一号楼", work.getStringExtra("projectName"));
        assertEquals("t-1", work.getStringExtra("templateId"));
        assertEquals("code_fagl", work.getStringExtra("code"));
    }

    /** J129: a project tapped in node progress opens its node ledger up to today, by its system project id. */
    @Test
    public void projectNodeLedger() throws Exception {
        server.answer(LEDGER, ok("[{\"WBSName\":\"主体\",\"Children\":[{\"WBSName\":\"基础\",\"CompletionPercent\":40}]}]"));
        ProjectsActivity projects = projects();
        tap(projects, "一号楼工程");
        JiedianLevel3Activity ledger = next(projects, JiedianLevel3Activity.class);
        // The title uses the project's short Name, while the project list showed FullName.
        assertEquals("一号楼", ledger.getTitle().toString());
        waitFor(() -> find(ledger, "主体") != null);
        JSONObject sent = sent(LEDGER);
        // SysPrjId comes from the project's SystemPrjId s-1, and IsWarning is false on this path,
        // unlike on the warnings path.
        assertEquals("s-1", sent.getString("SysPrjId"));
        assertEquals(TODAY, sent.getString("EndDate"));
        assertFalse(sent.getBoolean("IsWarning"));
        tap(ledger, "主体");
        assertNotNull(find(ledger, "完成百分比:40.0%"));
    }
}
