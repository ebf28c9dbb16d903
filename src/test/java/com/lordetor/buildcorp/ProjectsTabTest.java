/*
 * Robolectric tests that drive the projects tab of the main screen against a canned server. They
 * cover the grouped project list, folding a group, search, pull to refresh, the empty placeholder
 * and the round trip through the filter screen. They also cover the web board opened from a
 * project, whose JavaScript bridge starts the detail, work-list and camera screens. `openProjects`
 * signs in, opens tab 1 and waits for the list; `openBoard` builds on it, and `page` and `bridge`
 * reach into the board's web view. Requests to the list endpoint accumulate through a test, so
 * each `count(LIST)` wait states how many loads have happened by then.
 */
package com.lordetor.buildcorp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lordetor.buildcorp.module.common.CommonX5WebViewActivity;
import com.lordetor.buildcorp.module.home.projects.ProjectFilterActivity;
import com.lordetor.buildcorp.module.monitor.MonitorActivity;
import com.lordetor.buildcorp.module.monitor.MonitorsActivity;
import com.lordetor.buildcorp.module.project.ProjectDetailActivity;
import com.lordetor.buildcorp.module.worktask.WorkListActivity;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.buildcorp.utils.UrlUtil;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.Test;


public class ProjectsTabTest extends AppTestHelper {

    /**
     * Endpoint of the grouped project list; `count` and `sent` use it to check how many loads ran
     * and what the latest one carried.
     */
    private static final String LIST = "/Api/BaseInfo/ProjectInfoMobile/GetProjectListByGroup";
    /**
     * Set only by `openProjects`, so a test must call it (directly or through `openBoard`) before
     * it touches `main`.
     */
    private MainActivity main;

    /** The 项目 tab of a signed-in user, with two groups of projects shown. */
    private View openProjects() throws Exception {
        // The first group's project has both `Name` and `FullName`, the second only `FullName`;
        // the tests look projects up by their `FullName` text.
        server.answer(LIST, "{\"Code\":200,\"Data\":[{\"Name\":\"房建\",\"ProjectList\":[{\"Id\":\"p-1\",\"Name\":\"一号楼\","
                + "\"FullName\":\"一号楼工程\"}]},{\"Name\":\"市政\",\"ProjectList\":[{\"Id\":\"p-2\",\"FullName\":\"二号路工程\"}]}]}");
        // Opens the main screen for a signed-in user whose profile holds the given JSON field.
        main = openMain("\"RealName\":\"张三\"");
        // Tab index 1 is the projects tab.
        Fragment tab = openTab(main, 1);
        // Waits for the second group's project, so both groups are rendered before anything is
        // asserted.
        waitFor(() -> find(tab.getView(), "二号路工程") != null);
        return tab.getView();
    }

    /** J54: projects by group, a group folds; a search, a pull, and an empty answer whose placeholder reloads. */
    @Test
    public void projectsByGroup() throws Exception {
        View tab = openProjects();
        assertNotNull(find(tab, "房建"));
        assertNotNull(find(tab, "一号楼工程"));
        // The first load goes out with an empty search key.
        assertEquals("", sent(LIST).getString("Key"));
        // Tapping a group header hides only that group's projects; the other group stays open, and
        // a second tap brings them back.
        tap(tab, "房建");
        assertNull(find(tab, "一号楼工程"));
        assertNotNull(find(tab, "二号路工程"));
        tap(tab, "房建");
        assertNotNull(find(tab, "一号楼工程"));

        // Typing a keyword triggers a new load, the second so far.
        type(main, R.id.frag_projects_search, "二号");
        waitFor(() -> count(LIST) == 2);
        assertEquals("二号", sent(LIST).getString("Key"));

        // Later loads now get an empty list, which is what brings up the placeholder.
        server.answer(LIST, "{\"Code\":200,\"Data\":[]}");
        // The pull keeps the keyword typed earlier, as the next assertion checks.
        MonitorTest.pull(main.findViewById(R.id.swipeLayout));
        waitFor(() -> find(tab, "暂无数据") != null);
        assertEquals("二号", sent(LIST).getString("Key"));
        assertNull(find(tab, "房建"));
        // The refresh indicator must stop even when the answer is empty.
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipeLayout)).isRefreshing());
        tap(tab, "暂无数据");
        // Tapping the placeholder reloads: 4 loads = first, search, pull, placeholder tap.
        waitFor(() -> count(LIST) == 4);
    }

    /** A group folded and unfolded keeps one divider between its projects. */
    @Test
    public void refoldedGroupKeepsOneDivider() throws Exception {
        View tab = openProjects();
        tap(tab, "房建");
        tap(tab, "房建");
        // Climbs from the project's text to its nearest `RecyclerView` ancestor, the list that
        // holds that group's project rows.
        View projects = find(tab, "一号楼工程");
        while (!(projects instanceof RecyclerView)) {
            projects = (View) projects.getParent();
        }
        // Folding and unfolding twice must not add a second divider decoration, so the count stays
        // 1.
        assertEquals(1, ((RecyclerView) projects).getItemDecorationCount());
    }

    /** J55: type, region and a start date picked in the filter reach the request and show as chips; a chip's mark drops its filter. */
    @Test
    public void filterChips() throws Exception {
        // The filter screen's options: two project types and two regions.
        server.answer("/Api/BaseInfo/ProjectInfoMobile/GetProjectProvinceAddress",
                "{\"Code\":200,\"Data\":{\"ProjectTypeList\":[\"房建\",\"市政\"],\"AddressList\":[\"浙江\",\"江苏\"]}}");
        openProjects();
        // The chip area stays hidden until a filter is applied.
        assertEquals(View.GONE, main.findViewById(R.id.frag_projects_filter_area).getVisibility());
        click(main, R.id.frag_projects_filter);
        ProjectFilterActivity filter = next(main, ProjectFilterActivity.class);
        assertEquals(2, filter.getIntent().getIntExtra("chooseType", 0));
        ViewGroup types = filter.findViewById(R.id.act_project_filter_flow1);
        // The options arrive asynchronously, so the test waits for both type chips before picking
        // one.
        waitFor(() -> types.getChildCount() == 2);
        // Index 1 picks the second type, and the next line the second region.
        types.getChildAt(1).performClick();
        ((ViewGroup) filter.findViewById(R.id.act_project_filter_flow2)).getChildAt(1).performClick();
        click(filter, R.id.act_project_filter_3_start);
        DatePickerDialog date = (DatePickerDialog) dialog();
        // `DatePickerDialog` months count from zero, so month index 2 is the third month and is
        // sent as 03.
        date.updateDate(2023, 2, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(filter, R.id.act_project_filter_save);
        assertTrue(filter.isFinishing());
        // Robolectric does not deliver activity results by itself; `receiveResult` hands the
        // filter's result code and intent to the main screen.
        shadowOf(main).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        // 2 loads = the first one plus the filtered one.
        waitFor(() -> count(LIST) == 2);
        JSONObject sent = sent(LIST);
        assertEquals("市政", sent.getString("Type"));
        assertEquals("江苏", sent.getString("Address"));
        assertEquals("2023-03-01", sent.getString("StartTime"));
        // With no end date picked, `EndTime` is sent empty and its chip stays hidden.
        assertEquals("", sent.getString("EndTime"));
        View chips = main.findViewById(R.id.frag_projects_filter_area);
        assertNotNull(find(chips, "市政"));
        assertNotNull(find(chips, "江苏"));
        assertNotNull(find(chips, "2023-03-01"));
        assertEquals(View.GONE, main.findViewById(R.id.frag_projects_filter_area_endtime).getVisibility());

        // Removing the region chip reloads (3 loads) with `Address` cleared while type and start
        // date are kept.
        click(main, R.id.frag_projects_filter_address_btn);
        waitFor(() -> count(LIST) == 3);
        assertEquals("", sent(LIST).getString("Address"));
        assertEquals("市政", sent(LIST).getString("Type"));
        assertEquals("2023-03-01", sent(LIST).getString("StartTime"));
        assertEquals(View.GONE, main.findViewById(R.id.frag_projects_filter_area_address).getVisibility());
        // Each of these two removals reloads once, bringing the count from 3 to 5.
        click(main, R.id.frag_projects_filter_type_btn);
        click(main, R.id.frag_projects_filter_starttime_btn);
        waitFor(() -> count(LIST) == 5);
        assertEquals("", sent(LIST).getString("StartTime"));
        // Once every filter is dropped, the whole chip area is hidden again.
        assertEquals(View.GONE, chips.getVisibility());
    }

    /** The project board of the first project, opened by a tap on it. */
    private CommonX5WebViewActivity openBoard() throws Exception {
        // Tapping a project opens its board in the web-view activity.
        tap(openProjects(), "一号楼工程");
        return next(main, CommonX5WebViewActivity.class);
    }

    /** The page's view inside the board's X5 view (the system WebView where X5 isn't installed). */
    private static android.webkit.WebView page(CommonX5WebViewActivity board) {
        // Unwraps the X5 view with `getView()`; the cast relies on the platform `WebView` being
        // used under Robolectric.
        return (android.webkit.WebView) ((WebView) board.findViewById(R.id.webview)).getView();
    }

    /** What the page's script reaches as window.android. */
    private static CommonX5WebViewActivity bridge(CommonX5WebViewActivity board) {
        // The shadow records objects added through `addJavascriptInterface`; the activity itself
        // is registered under the name "android".
        return (CommonX5WebViewActivity) shadowOf(page(board)).getJavascriptInterface("android");
    }

    /** J56: a project's tap opens its board page with the user's token, the app's version and the project. */
    @Test
    public void projectBoard() throws Exception {
        CommonX5WebViewActivity board = openBoard();
        // The expected URL is built from the stored token, the package `versionCode` and the
        // project id, in that query order.
        String token = SpUtil.getInstance().getToken().getToken();
        int version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionCode;
        assertEquals("http://files.sample.example/link/projectBoard/index.html?t=" + token + "&appversion=" + version
                + "&projectId=p-1", shadowOf(page(board)).getLastLoadedUrl());
        // The board hides the action bar; the page closes itself through the bridge's
        // `finishPage`.
        assertFalse(board.getSupportActionBar().isShowing());
        bridge(board).finishPage();
        assertTrue(board.isFinishing());
    }

    /** J56: a link to the board's own host carries the token, in the query and the header; a link to another host carries neither. */
    @Test
    public void boardLinks() throws Exception {
        CommonX5WebViewActivity board = openBoard();
        String token = SpUtil.getInstance().getToken().getToken();
        android.webkit.WebView page = page(board);
        // Calling the client's `shouldOverrideUrlLoading` directly stands in for a tap on a link;
        // a same-host link gets the `t` query parameter and an `auth` header.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://files.sample.example/link/a");
        assertEquals("http://files.sample.example/link/a?t=" + token, shadowOf(page).getLastLoadedUrl());
        assertEquals(token, shadowOf(page).getLastAdditionalHttpHeaders().get("auth"));
        // A link to another host is loaded exactly as given, and the null header map shows it was
        // loaded without extra headers.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://news.example/b?x=1");
        assertEquals("http://news.example/b?x=1", shadowOf(page).getLastLoadedUrl());
        assertNull(shadowOf(page).getLastAdditionalHttpHeaders());
    }

    /** J56: a picture of the board that fails to load leaves the board shown; the board page failing shows the error view. */
    @Test
    public void boardLoadErrors() throws Exception {
        CommonX5WebViewActivity board = openBoard();
        android.webkit.WebView page = page(board);
        // A failed sub-resource (main frame false) must leave the web view shown and the error
        // view hidden.
        shadowOf(page).getWebViewClient().onReceivedError(page, request("http://files.sample.example/a.png", false), NOT_FOUND);
        assertEquals(View.GONE, board.findViewById(R.id.h5_error).getVisibility());
        assertEquals(View.VISIBLE, board.findViewById(R.id.webview).getVisibility());
        // A failed main-frame load switches to the error view and changes the title.
        shadowOf(page).getWebViewClient().onReceivedError(page, request("http://files.sample.example/link/projectBoard/index.html", true), NOT_FOUND);
        assertEquals(View.VISIBLE, board.findViewById(R.id.h5_error).getVisibility());
        assertEquals("错误提示", board.getTitle().toString());
    }

    /**
     * One host-lookup failure serves as the error in both `onReceivedError` calls; the cases
     * differ only in the request's main-frame flag.
     */
    private static final android.webkit.WebResourceError NOT_FOUND = new android.webkit.WebResourceError() {
        public int getErrorCode() { return android.webkit.WebViewClient.ERROR_HOST_LOOKUP; }
        public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
    };

    /** A GET of url the page asks for, for the page itself (main frame) or a part of it. */
    private static android.webkit.WebResourceRequest request(String url, boolean mainFrame) {
        // A minimal GET request in which only the URL and the main-frame flag vary.
        return new android.webkit.WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Map.of(); }
        };
    }

    /** J57: the board's detail link opens the project's detail: amount in 万元, dates, "-" for what is missing. */
    @Test
    public void projectDetail() throws Exception {
        // The answer has no address and no entry date, so those fields show "-";
        // `ContractTotalAmount` 25000 shows as 2.5万元 (25000 / 10000).
        server.answer("/Api/BaseInfo/ProjectInfoMobile/GetProjectDetailById", "{\"Code\":200,\"Data\":{\"Name\":\"一号楼\","
                + "\"Type\":\"房建\",\"ContractTotalAmount\":25000,\"ContractDate\":\"2023-03-05\",\"ManagerName\":\"李四\","
                + "\"Telephone\":\"13800000000\"}}");
        CommonX5WebViewActivity board = openBoard();
        // Calls the bridge method directly, as the page's script would.
        bridge(board).openProjectDetail("p-1");
        ProjectDetailActivity detail = next(board, ProjectDetailActivity.class);
        // The detail loads asynchronously, so the test waits for the name before checking the
        // other fields.
        waitFor(() -> "一号楼".equals(text(detail, R.id.act_project_detail_name)));
        assertEquals("p-1", sent("/Api/BaseInfo/ProjectInfoMobile/GetProjectDetailById").getString("Id"));
        assertEquals("项目详情", detail.getTitle().toString());
        assertEquals("房建", text(detail, R.id.act_project_detail_type));
        assertEquals("2.5万元", text(detail, R.id.act_project_detail_money));
        assertEquals("-", text(detail, R.id.act_project_detail_address));
        assertEquals("2023-03-05", text(detail, R.id.act_project_detail_signtime));
        assertEquals("-", text(detail, R.id.act_project_detail_intime));
        assertEquals("李四", text(detail, R.id.act_project_detail_user));
        assertEquals("13800000000", text(detail, R.id.act_project_detail_phone));
    }

    /** J58: the board's work-task link opens the project's work list. */
    @Test
    public void workTasks() throws Exception {
        CommonX5WebViewActivity board = openBoard();
        // The work list takes its title from the given project name and sends the project id to
        // the work-by-template endpoint.
        bridge(board).openProjectWorkTask("p-1", "一号楼");
        WorkListActivity work = next(board, WorkListActivity.class);
        assertEquals("一号楼", work.getTitle().toString());
        waitFor(() -> count(UrlUtil.WorkTaskApp.GetAppWorkByTemplate) == 1);
        assertEquals("p-1", sent(UrlUtil.WorkTaskApp.GetAppWorkByTemplate).getString("ProjectId"));
    }

    /** J59: the board opens the project's cameras of one mode without the project choice, or one camera live. */
    @Test
    public void cameras() throws Exception {
        CommonX5WebViewActivity board = openBoard();
        // Mode 1 is sent as `IsOnline` 1 along with the project id.
        bridge(board).openProjectMonitors("p-1", "一号楼", 1);
        MonitorsActivity monitors = next(board, MonitorsActivity.class);
        waitFor(() -> count(MonitorTest.LIST) == 1);
        JSONObject sent = sent(MonitorTest.LIST);
        assertEquals("p-1", sent.getJSONArray("ProjectIds").getString(0));
        assertEquals(1, sent.getInt("IsOnline"));
        // The project name shows after "> ", and the project choice is hidden because the board
        // fixed the project.
        assertEquals("> 一号楼", text(monitors, R.id.act_monitors_project));
        assertEquals(View.GONE, monitors.findViewById(R.id.act_monitors_filter).getVisibility());

        // `openMonitor` takes one camera as JSON; the started live view gets a JSON array holding
        // that camera and position 0.
        bridge(board).openMonitor("{\"Id\":\"m-1\",\"MonitorName\":\"塔吊\",\"IsOnline\":1}");
        Intent live = shadowOf(board).getNextStartedActivity();
        assertEquals(MonitorActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("m-1", new org.json.JSONArray(live.getStringExtra("items")).getJSONObject(0).getString("Id"));
        // The default of -1 tells a missing extra apart from position 0.
        assertEquals(0, live.getIntExtra("initPosition", -1));
    }
}
