/*
 * Robolectric tests for the home tab and the screens it leads to: the banner, the embedded home
 * page and its JavaScript bridge, common modules, the app centre, module management, switching
 * enterprise, in-app web pages and a shared file. Each test stubs server answers first and then
 * calls home(), which stores a signed-in user of enterprise e1, launches the app and waits until
 * the first row of module tiles has appeared. The static main is set by that call, so tests read
 * it only afterwards. Helpers such as tiles, children and opened idle the main looper or consume
 * the next started intent, so their call order matters.
 */
package com.lordetor.buildcorp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lordetor.buildcorp.event.ChooseMapProjectEvent;
import com.lordetor.buildcorp.event.FinishManageModuleEvent;
import com.lordetor.buildcorp.model.SharedFileModel;
import com.lordetor.buildcorp.module.chanzhi.ChanzhiListActivity;
import com.lordetor.buildcorp.module.clouddisk.CloudDiskActivity;
import com.lordetor.buildcorp.module.common.CommonX5WebViewActivity;
import com.lordetor.buildcorp.module.enterprise.CreateEnterpriseActivity;
import com.lordetor.buildcorp.module.enterprise.JoinEnterpriseActivity;
import com.lordetor.buildcorp.module.enterprise.SwitchProjectActivity;
import com.lordetor.buildcorp.module.home.HomeFrag;
import com.lordetor.buildcorp.module.module.ModuleActivity;
import com.lordetor.buildcorp.module.module.ModuleManageActivity;
import com.lordetor.buildcorp.module.monitor.MonitorActivity;
import com.lordetor.buildcorp.module.monitor.MonitorsActivity;
import com.lordetor.buildcorp.module.project.ProjectDetailActivity;
import com.lordetor.buildcorp.module.statics.StaticAnquanActivity;
import com.lordetor.buildcorp.module.statics.StaticJishuActivity;
import com.lordetor.buildcorp.module.statics.StaticShengchanActivity;
import com.lordetor.buildcorp.module.worktask.WorkListActivity;
import com.lordetor.buildcorp.utils.SpUtil;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The "首页" tab: banner, home page, modules and their management, switching the enterprise. */
@Config(qualifiers = "h1200dp")
public class HomeTabTest extends AppTestHelper {

    /**
     * Menu tree endpoint: home() stubs it, and the app-centre tests count its requests to know
     * when every load has answered.
     */
    static final String MENUS = "/Api/BaseInfo/MenuInfo/GetAppMenuTree";
    static final String PICS = "/Api/Schedule/MonitorMobile/GetProjectPic";
    /**
     * Module JSON as the server sends it; the Code decides which screen a tile opens, and DISK's
     * tile reads 云盘 although its served Name is 项目盘, so the tile does not show that Name; OTHER's
     * code opens no screen.
     */
    static final String DISK = m("m1", "项目盘", "BuildCorp_FileManage_ProjectDisk"), CAMS = m("m2", "云视频", "BuildCorp_MonitorCenter_CloudView"),
            VALUE = m("m3", "产值台账", "BuildCorp_ScheduleManagement_ledger"), TASKS = m("m4", "工作任务", "BuildCorp_WorkTask"),
            SAFE = m("m5", "安全管理", "BuildCorp_SecureManage"), PROD = m("m6", "生产管理", "BuildCorp_ProductionManage"),
            TECH = m("m7", "技术管理", "BuildCorp_TechnologyManage"), OTHER = m("m8", "质量管理", "BuildCorp_Quality");
    /** All modules in one group, four more in a second, and the enterprise management the app centre leaves out. */
    static final String GROUPS = "{\"Id\":\"g1\",\"Name\":\"业务\",\"Children\":[" + String.join(",", DISK, CAMS, VALUE, TASKS, SAFE, PROD, TECH, OTHER)
            + "]},{\"Id\":\"g2\",\"Name\":\"统计\",\"Children\":[" + String.join(",", SAFE, PROD, TECH, OTHER, VALUE)
            + "]},{\"Id\":\"EnterManage\",\"Name\":\"企业管理\",\"Children\":[]}";

    /**
     * Set by home() and read by tests after that call; a later home() in the same test replaces
     * it.
     */
    static MainActivity main;

    /**
     * Builds one module object with Id, Name and Code; the values are concatenated unescaped, so
     * they must not contain quotes.
     */
    static String m(String id, String name, String code) {
        return "{\"Id\":\"" + id + "\",\"Name\":\"" + name + "\",\"Code\":\"" + code + "\"}";
    }

    /**
     * Wraps GROUPS in a Code 200 answer; a null common leaves out CommUsedPermission entirely,
     * which makes the app pick the first four modules of all groups as common.
     */
    static String tree(String common) {
        return "{\"Code\":200,\"Data\":{\"ColumnDataList\":[" + GROUPS + "]" + (common == null ? "" : ",\"CommUsedPermission\":[" + common + "]") + "}}";
    }

    /**
     * Tokens differ only in eid, so comparing against token("e1") or token("e2") shows which
     * enterprise the app is using.
     */
    static String token(String eid) {
        return jwt("{\"guid\":\"a-b\",\"site\":70,\"eid\":\"" + eid + "\"}");
    }

    /** Signed in to 一公司 (of two), the home tab once the menus came. */
    static HomeFrag home(String menus) throws Exception {
        // Stubbed before launch because the home tab requests the menus as soon as it opens.
        server.answer(MENUS, menus);
        SpUtil.getInstance().saveString("user", "{\"token\":\"" + token("e1") + "\",\"initStatus\":10,\"Enterprise\":"
                + "[{\"Id\":\"e1\",\"Name\":\"一公司\"},{\"Id\":\"e2\",\"Name\":\"二公司\"}]}");
        // launch() yields the login screen; the stored token takes it straight on to MainActivity.
        main = next(launch(), MainActivity.class);
        HomeFrag home = (HomeFrag) openTab(main, 0);
        // The first tile in group row 0 only appears once the menu answer has been bound, so this
        // wait means the menus have arrived.
        waitFor(() -> !tiles(home.getView().findViewById(R.id.frag_work_menus), 0).isEmpty());
        return home;
    }

    /** The module tiles of group row in a list of groups. */
    static List<View> tiles(RecyclerView groups, int row) {
        // Idling first lets pending adapter updates and layout run, so the row's children reflect
        // the latest data.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getChildAt counts only laid-out rows, which the tall h1200dp screen of @Config leaves
        // room for; row must already exist or this throws.
        return children(groups.getChildAt(row).findViewById(R.id.item_module_collapse_modules));
    }

    static List<View> children(RecyclerView list) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<View> views = new ArrayList<>();
        // Collects attached children in layout order, which is the adapter order when nothing is
        // scrolled.
        for (int i = 0; i < list.getChildCount(); i++) {
            views.add(list.getChildAt(i));
        }
        return views;
    }

    static List<String> names(List<View> tiles) {
        List<String> names = new ArrayList<>();
        // Reads each tile's name label, so the result keeps the tiles' on-screen order.
        tiles.forEach(t -> names.add(text(t, R.id.item_module_name)));
        return names;
    }

    /** The system web view inside an X5 one (Robolectric has no X5 core). */
    static android.webkit.WebView web(View x5) {
        // getView returns the inner system WebView, whose shadow records loaded URLs, headers, the
        // client and the JavaScript interfaces.
        return (android.webkit.WebView) ((WebView) x5).getView();
    }

    static android.webkit.WebView homePage(HomeFrag home) {
        // Relies on layout order: the menus list's parent holds the home page's container as its
        // last child, with the X5 view first inside it.
        ViewGroup content = (ViewGroup) home.getView().findViewById(R.id.frag_work_menus).getParent();
        return web(((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0));
    }

    static Class<?> opened(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start
        // and null once none is left.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : classOf(intent);
    }

    static Class<?> classOf(Intent intent) throws Exception {
        // Resolves the target class from the explicit component name of the intent.
        return Class.forName(intent.getComponent().getClassName());
    }

    /** J21: the enterprise's name, the project pictures in the banner (kept for the next start), the home page with the token. */
    @Test
    public void homeShowsEnterpriseBannerAndPage() throws Exception {
        // Type 1 pictures: the entry with an empty ThumbnailPath is dropped, so three pictures
        // give two banner pages.
        server.answer(PICS, "{\"Code\":200,\"Data\":{\"Type\":1,\"Pics\":[{\"ThumbnailPath\":\"http://img.example/a.jpg\"},"
                + "{\"ThumbnailPath\":\"\"},{\"ThumbnailPath\":\"Api/Pic?id=b\"}]}}");
        HomeFrag home = home(tree(TASKS));
        View view = home.getView();
        ViewPager pages = (ViewPager) ((ViewGroup) view.findViewById(R.id.frag_home_img)).getChildAt(0);
        waitFor(() -> pages.getAdapter().getCount() == 2);
        assertEquals("[\"http://img.example/a.jpg\",\"Api/Pic?id\\u003db\"]", SpUtil.getInstance().getString("KEY_BANNER"));
        // With project pictures the separator stays visible while the camera-list button is
        // hidden; the camera test checks the separator gone for Type 2.
        assertEquals(View.VISIBLE, view.findViewById(R.id.frag_work_monitors_sep).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.frag_work_monitors).getVisibility());
        TextView title = view.findViewById(R.id.frag_home_title);
        assertEquals("一公司", title.getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable, here the marker that the
        // title can be tapped to switch enterprise.
        assertNotNull(title.getCompoundDrawables()[2]);

        android.webkit.WebView page = homePage(home);
        // The home page URL carries the current token as parameter t.
        assertEquals("http://app.example/link/appNewIndex/index.html?t=" + token("e1"), shadowOf(page).getLastLoadedUrl());
        // a link to the app's own host carries the token, another host's doesn't
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://app.example/link/x/index.html?a=1");
        // The link already has a query, so the token is appended with & and also sent as the auth
        // header.
        assertEquals("http://app.example/link/x/index.html?a=1&t=" + token("e1"), shadowOf(page).getLastLoadedUrl());
        assertEquals(Map.of("auth", token("e1")), shadowOf(page).getLastAdditionalHttpHeaders());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://other.example/p");
        // A link to another host loads unchanged.
        assertEquals("http://other.example/p", shadowOf(page).getLastLoadedUrl());
    }

    /** J22, J28: camera pictures in the banner; a tap opens that camera, the button opens the camera list. */
    @Test
    public void camerasFromHome() throws Exception {
        // Type 2 pictures are cameras, each with an Id that the tapped page passes on.
        server.answer(PICS, "{\"Code\":200,\"Data\":{\"Type\":2,\"Pics\":[{\"Id\":\"c1\",\"ThumbnailPath\":\"a.jpg\"},"
                + "{\"Id\":\"c2\",\"ThumbnailPath\":\"b.jpg\"}]}}");
        View view = home(tree(TASKS)).getView();
        ViewPager pages = (ViewPager) ((ViewGroup) view.findViewById(R.id.frag_home_img)).getChildAt(0);
        waitFor(() -> pages.getAdapter().getCount() == 2);
        assertEquals(View.GONE, view.findViewById(R.id.frag_work_monitors_sep).getVisibility());
        // Selecting page 1 and clicking child 1 taps the second camera, so initPosition is 1 and
        // items lists c1 before c2.
        pages.setCurrentItem(1);
        pages.getChildAt(1).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MonitorActivity.class, classOf(camera));
        // The default 0 of getIntExtra differs from the expected 1, so a missing extra fails here.
        assertEquals(1, camera.getIntExtra("initPosition", 0));
        assertTrue(camera.getStringExtra("items").matches(".*c1.*c2.*"));

        click(main, R.id.frag_work_monitors);
        MonitorsActivity cameras = next(main, MonitorsActivity.class);
        assertEquals("视频监控", cameras.getTitle().toString());
    }

    /** J23: my common modules on home (the cached banner meanwhile); a tile opens its module, 编辑 the management. */
    @Test
    public void commonModulesOnHome() throws Exception {
        // No pictures answer is stubbed in this test, so the single banner page comes from this
        // cached list.
        SpUtil.getInstance().saveString("KEY_BANNER", "[\"old.jpg\"]");
        HomeFrag home = home(tree(TASKS + "," + DISK));
        ViewPager pages = (ViewPager) ((ViewGroup) home.getView().findViewById(R.id.frag_home_img)).getChildAt(0);
        assertEquals(1, pages.getAdapter().getCount());
        List<View> tiles = tiles(home.getView().findViewById(R.id.frag_work_menus), 0);
        // Tiles follow the order of CommUsedPermission, TASKS before DISK.
        assertEquals(List.of("工作任务", "云盘"), names(tiles));
        tiles.get(0).performClick();
        Intent tasks = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkListActivity.class, classOf(tasks));
        // The module's name travels as the projectName extra.
        assertEquals("工作任务", tasks.getStringExtra("projectName"));

        // The op button of the home's module row is 编辑 and opens module management.
        click(main, R.id.item_module_collapse_op);
        next(main, ModuleManageActivity.class);
    }

    /** Without common modules of my own, the first four of all modules are my common ones. */
    @Test
    public void commonModulesDefaultToFirstFour() throws Exception {
        HomeFrag home = home(tree(null));
        // With no common list the first four children of g1 become common, in GROUPS order.
        assertEquals(List.of("云盘", "云视频", "产值台账", "工作任务"), names(tiles(home.getView().findViewById(R.id.frag_work_menus), 0)));
    }

    /** J24: the app centre (without enterprise management), groups folding out; each module code opens its screen. */
    @Test
    public void appCentreOpensEachModule() throws Exception {
        // One menu request from home; the centre adds one on create and one on resume, three in
        // all.
        home(tree(TASKS));
        click(main, R.id.frag_home_logo);
        ModuleActivity centre = next(main, ModuleActivity.class);
        RecyclerView groups = centre.findViewById(R.id.container);
        // the screen asks on create and on resume: both answers in before a group is opened
        waitFor(() -> count(MENUS) == 3 && groups.getChildCount() == 3 && tiles(groups, 1).size() == 8);
        Thread.sleep(300);
        assertEquals("我常用的", text(groups.getChildAt(0), R.id.item_module_collapse_title));
        // Group g1 is served as 业务 but its row is titled 全部功能.
        assertEquals("全部功能", text(groups.getChildAt(1), R.id.item_module_collapse_title));
        // The folded g2 row shows four of its five modules; expanding shows all five and the label
        // changes to 收起.
        assertEquals(4, tiles(groups, 2).size());
        assertEquals("展开", text(groups.getChildAt(2), R.id.item_module_collapse_op));
        groups.getChildAt(2).findViewById(R.id.item_module_collapse_op).performClick();
        assertEquals(5, tiles(groups, 2).size());
        assertEquals("收起", text(groups.getChildAt(2), R.id.item_module_collapse_op));

        List<Class<?>> screens = new ArrayList<>();
        // Clicks the eight tiles of row 1 in GROUPS order, recording the screen each starts or
        // null.
        for (View tile : tiles(groups, 1)) {
            tile.performClick();
            screens.add(opened(centre));
        }
        assertEquals(Arrays.asList(CloudDiskActivity.class, MonitorsActivity.class, ChanzhiListActivity.class, WorkListActivity.class,
                StaticAnquanActivity.class, StaticShengchanActivity.class, StaticJishuActivity.class, null), screens);
        assertEquals("开发中", ShadowToast.getTextOfLatestToast());

        // Row 0's op button leads to module management.
        groups.getChildAt(0).findViewById(R.id.item_module_collapse_op).performClick();
        assertEquals(ModuleManageActivity.class, opened(centre));
    }

    /** The app centre of an enterprise whose only group is the management it leaves out still shows my common modules. */
    @Test
    public void appCentreWithoutGroups() throws Exception {
        home(tree(TASKS));
        // Replaces the home's answer so the centre's two requests get a tree whose only group is
        // the one it leaves out.
        server.answer(MENUS, "{\"Code\":200,\"Data\":{\"ColumnDataList\":[{\"Id\":\"EnterManage\",\"Name\":\"企业管理\",\"Children\":[]}],"
                + "\"CommUsedPermission\":[" + TASKS + "]}}");
        click(main, R.id.frag_home_logo);
        RecyclerView groups = next(main, ModuleActivity.class).findViewById(R.id.container);
        // Count 3 covers the home request plus the centre's two; one row left means EnterManage
        // was dropped while common modules stayed.
        waitFor(() -> count(MENUS) == 3 && groups.getChildCount() == 1);
        assertEquals("我常用的", text(groups.getChildAt(0), R.id.item_module_collapse_title));
        assertEquals(List.of("工作任务"), names(tiles(groups, 0)));
    }

    /** J25: remove, add and drag my common modules; 完成 saves them in their new order. */
    @Test
    public void manageCommonModules() throws Exception {
        // Stubs the save request that 完成 sends.
        server.answer("/Api/BaseInfo/MenuInfo/AddOrDelCommUserdMenu", "{\"Code\":200,\"Data\":{}}");
        home(tree(TASKS + "," + DISK + "," + CAMS));
        click(main, R.id.item_module_collapse_op);
        ModuleManageActivity manage = next(main, ModuleManageActivity.class);
        RecyclerView grid = manage.findViewById(R.id.act_module_common);
        // The groups list is the second child of the common grid's parent.
        RecyclerView groups = (RecyclerView) ((ViewGroup) grid.getParent()).getChildAt(1);
        // Three common tiles and all eight modules of row 0 must be bound before clicking.
        waitFor(() -> grid.getChildCount() == 3 && tiles(groups, 0).size() == 8);
        assertEquals("所有功能", text(groups.getChildAt(0), R.id.item_module_collapse_title));
        // only modules not yet common can be added
        List<View> all = tiles(groups, 0);
        // Tile 0 is DISK, already common, so it has no add icon; tile 2 is VALUE, not common, so
        // it has one.
        assertNull(((android.widget.ImageView) all.get(0).findViewById(R.id.item_module_op)).getDrawable());
        assertNotNull(((android.widget.ImageView) all.get(2).findViewById(R.id.item_module_op)).getDrawable());

        // Grid child 1 is DISK, removed; VALUE is then added at the end, giving 工作任务, 云视频, 产值台账.
        grid.getChildAt(1).findViewById(R.id.item_module_op).performClick();
        all.get(2).findViewById(R.id.item_module_op).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("工作任务", "云视频", "产值台账"), names(children(grid)));

        // Dragging VALUE from index 2 to 0 puts it first; the long press that starts the drag
        // vibrates for 100 ms.
        drag(grid, 2, 0);
        assertEquals(100, shadowOf((Vibrator) manage.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(List.of("产值台账", "工作任务", "云视频"), names(children(grid)));

        List<Object> events = posted(() -> {
            click(manage, R.id.view_actionbar_right);
            // Waiting for the finish inside the step keeps the subscriber registered until the
            // save answer has been handled.
            waitFor(manage::isFinishing);
        });
        // Ids are sent in the new order: m3 VALUE, m4 TASKS, m2 CAMS.
        assertEquals("[\"m3\",\"m4\",\"m2\"]", sent("/Api/BaseInfo/MenuInfo/AddOrDelCommUserdMenu").getJSONArray("Id").toString());
        assertTrue(events.get(0) instanceof FinishManageModuleEvent);
    }

    /**
     * Lets test lambdas throw checked exceptions such as those from waitFor.
     */
    interface Step {
        void run() throws Exception;
    }

    /** Takes the app's events that step posts. */
    public static class Posted {
        public final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onRegion(ChooseMapProjectEvent event) {
            events.add(event.getName());
        }

        @Subscribe
        public void onModules(FinishManageModuleEvent event) {
            events.add(event);
        }
    }

    /**
     * Registers before the step and unregisters in finally, so a failing step does not leave the
     * subscriber on the default bus for later tests.
     */
    static List<Object> posted(Step step) throws Exception {
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        try {
            step.run();
        } finally {
            EventBus.getDefault().unregister(posted);
        }
        return posted.events;
    }

    /** Holds the tile at from and drags it leftwards past the tile at to. */
    static void drag(RecyclerView grid, int from, int to) {
        // Both positions are read before moving, so from and to refer to the grid's order before
        // the drag.
        View source = grid.getChildAt(from), target = grid.getChildAt(to);
        long t = SystemClock.uptimeMillis();
        // Starts at the source tile's centre, e.g. left 400 and width 200 give x = 500.
        float x = source.getLeft() + source.getWidth() / 2f, y = source.getTop() + source.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The long click on the tile's container starts the drag that the touch events then move.
        source.findViewById(R.id.container).performLongClick();
        // Aims a quarter width into the target, e.g. left 0 and width 200 give tx = 50, so the
        // dragged tile passes the target's centre.
        float tx = target.getLeft() + target.getWidth() / 4f, ty = target.getTop() + target.getHeight() / 2f;
        for (int i = 1; i <= 10; i++) {
            // Ten steps 20 ms apart move linearly; at i = 5 in the example x is 500 + (50 − 500) ·
            // 5 / 10 = 275.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + (tx - x) * i / 10, y + (ty - y) * i / 10, 0));
            // Idling 50 ms after each move lets the drag's posted scrolling and swap work run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, tx, ty, 0));
        // Runs what the release posted, such as the final reorder, before the caller reads the
        // grid.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** J26, J27: the home page's bridge: a region on its map lists that region's projects; output-value progress. */
    @Test
    public void homePageBridge() throws Exception {
        HomeFrag home = home(tree(TASKS));
        // The page's interface named android is the HomeFrag itself.
        HomeFrag bridge = (HomeFrag) shadowOf(homePage(home)).getJavascriptInterface("android");
        // showProjects posts a region event whose name is the region passed.
        List<Object> regions = posted(() -> bridge.showProjects("浙江"));
        assertEquals("浙江", regions.get(0));
        // the projects tab shows that region's projects
        waitFor(() -> ((TabLayout) main.findViewById(R.id.act_main_tabs)).getSelectedTabPosition() == 1
                && server.requests().stream().anyMatch(r -> r.path.equals("/Api/BaseInfo/ProjectInfoMobile/GetProjectListByGroup")
                && r.body.contains("\"Address\":\"浙江\"")));
        assertEquals("浙江", text(main.findViewById(R.id.act_main_content), R.id.frag_projects_filter_address));

        // Output-value progress opens the Chanzhi list titled 产值进度.
        bridge.openOutputValueProgress();
        Intent progress = shadowOf(main).getNextStartedActivity();
        assertEquals(ChanzhiListActivity.class, classOf(progress));
        assertEquals("产值进度", progress.getStringExtra("title"));
    }

    /** J20: the enterprises (mine in colour); another one chosen is made current, stored first, home and messages reload, and the projects' filter is dropped. */
    @Test
    public void switchEnterprise() throws Exception {
        server.answer("/Api/BaseInfo/ProjectInfo/GetUserEnterpriseAndProjects",
                "{\"Code\":200,\"Data\":[{\"Id\":\"e1\",\"Name\":\"一公司\"},{\"Id\":\"e2\",\"Name\":\"二公司\"}]}");
        // The switch answer returns a token for e2 and lists e1 before e2.
        server.answer("/Api/BaseInfo/ProjectInfo/SetAppCurrentProjectOrEnterprise", "{\"Code\":200,\"Data\":{\"token\":\"" + token("e2")
                + "\",\"initStatus\":10,\"Enterprise\":[{\"Id\":\"e1\",\"Name\":\"一公司\"},{\"Id\":\"e2\",\"Name\":\"二公司\"}]}}");
        HomeFrag home = home(tree(TASKS));
        // Opening the messages tab gives a first messages request, so a reload is visible as a
        // second one.
        openTab(main, 2); // the messages, synced once by the main screen
        // the projects tab filtered by a region of the home map
        ((HomeFrag) shadowOf(homePage(home)).getJavascriptInterface("android")).showProjects("浙江");
        View chip = main.findViewById(R.id.frag_projects_filter_area_address);
        waitFor(chip::isShown);
        openTab(main, 0);
        click(main, R.id.frag_home_title);
        SwitchProjectActivity switcher = next(main, SwitchProjectActivity.class);
        RecyclerView list = switcher.findViewById(R.id.act_projects_list);
        waitFor(() -> list.getChildCount() == 2);
        // Row 0 is e1, the current enterprise, shown in the primary colour; row 1 in the normal
        // text colour.
        TextView mine = (TextView) list.getChildAt(0), other = (TextView) list.getChildAt(1);
        assertEquals("二公司", other.getText().toString());
        assertEquals(switcher.getResources().getColor(R.color.colorPrimary), mine.getCurrentTextColor());
        assertEquals(switcher.getResources().getColor(R.color.colorTextPrimary), other.getCurrentTextColor());

        other.performClick();
        waitFor(switcher::isFinishing);
        // The switch request carries the chosen enterprise's id and Type "2".
        assertEquals("e2", sent("/Api/BaseInfo/ProjectInfo/SetAppCurrentProjectOrEnterprise").getString("TargetId"));
        assertEquals("2", sent("/Api/BaseInfo/ProjectInfo/SetAppCurrentProjectOrEnterprise").getString("Type"));
        // Though the answer listed e1 first, e2 is stored first, as the current enterprise.
        assertEquals("二公司", SpUtil.getInstance().getToken().getEnterprise().get(0).getName());
        assertEquals(token("e2"), SpUtil.getInstance().getToken().getToken());
        assertEquals("二公司", text(home.getView(), R.id.frag_home_title));
        assertEquals("http://app.example/link/appNewIndex/index.html?t=" + token("e2"), shadowOf(homePage(home)).getLastLoadedUrl());
        // At least two requests each means the banner pictures and the messages were requested
        // again after the switch.
        waitFor(() -> count(PICS) >= 2 && count("/Api/BaseInfo/MessageMobile/GetMyMobileAllMessages") >= 2);
        // the projects tab drops its filter
        waitFor(() -> !server.last("/Api/BaseInfo/ProjectInfoMobile/GetProjectListByGroup").body.contains("浙江"));
        assertEquals(View.GONE, chip.getVisibility());
    }

    /** Back on the switch screen, the list reloads: a row tapped before the answer comes does nothing, and the list comes back. */
    @Test
    public void switchListReloadsOnReturn() throws Exception {
        server.answer("/Api/BaseInfo/ProjectInfo/GetUserEnterpriseAndProjects",
                "{\"Code\":200,\"Data\":[{\"Id\":\"e1\",\"Name\":\"一公司\"},{\"Id\":\"e2\",\"Name\":\"二公司\"}]}");
        home(tree(TASKS));
        click(main, R.id.frag_home_title);
        // kept here to take the screen away and back
        ActivityController<SwitchProjectActivity> switcher = Robolectric.buildActivity(SwitchProjectActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView list = switcher.get().findViewById(R.id.act_projects_list);
        waitFor(() -> list.getChildCount() == 2);
        // Kept before the reload; tapping it while the reload is pending must not switch.
        View other = list.getChildAt(1);
        // Resuming again makes the screen reload, which is the second list request waited for
        // below.
        switcher.pause().stop().restart().resume();
        other.performClick();
        waitFor(() -> count("/Api/BaseInfo/ProjectInfo/GetUserEnterpriseAndProjects") == 2 && list.getChildCount() == 2);
        // No switch request was sent for the tap during the reload.
        assertNull(server.last("/Api/BaseInfo/ProjectInfo/SetAppCurrentProjectOrEnterprise"));
        // Destroyed here because the hand-built activity is not torn down otherwise.
        switcher.pause().stop().destroy();
    }

    /** J15, J16: the switch screen's menu creates or joins an enterprise. */
    @Test
    public void createOrJoinFromSwitchMenu() throws Exception {
        home(tree(TASKS));
        click(main, R.id.frag_home_title);
        SwitchProjectActivity switcher = next(main, SwitchProjectActivity.class);
        List<Class<?>> screens = new ArrayList<>();
        // Each pass reopens the popup and takes the latest one, since choosing an item starts a
        // screen: item 0 creates, item 1 joins.
        for (int item = 0; item < 2; item++) {
            click(switcher, R.id.view_actionbar_right);
            ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            menu.getChildAt(item).performClick();
            screens.add(opened(switcher));
        }
        assertEquals(List.of(CreateEnterpriseActivity.class, JoinEnterpriseActivity.class), screens);
    }

    /** J121: a web page in the app with an exchanged token and its parameters; tel: links dial, the bridge opens screens. */
    @Test
    public void webPageInApp() throws Exception {
        // The exchanged token h5t replaces the login token for the page.
        server.answer("/Api/Auth/Account/ExchangeToken", "{\"Code\":200,\"Data\":{\"newToken\":\"h5t\"}}");
        home(tree(TASKS));
        // The map's entries are appended to the URL as query parameters after t and appversion.
        CommonX5WebViewActivity.open(main, "http://app.example/link/projectBoard/index.html", false, true, Map.of("projectId", "p1"));
        CommonX5WebViewActivity board = next(main, CommonX5WebViewActivity.class);
        android.webkit.WebView page = web(board.findViewById(R.id.webview));
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The exchange sends the current token as Id.
        assertEquals(token("e1"), sent("/Api/Auth/Account/ExchangeToken").getString("Id"));
        assertEquals("http://app.example/link/projectBoard/index.html?t=h5t&appversion=1&projectId=p1", shadowOf(page).getLastLoadedUrl());

        // A tel: link starts the dialer with the same URI instead of loading.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:4001");
        Intent dial = shadowOf(board).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001", dial.getDataString());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://app.example/link/a");
        // The link has no query, so the exchanged token is added with ?.
        assertEquals("http://app.example/link/a?t=h5t", shadowOf(page).getLastLoadedUrl());
        assertEquals(Map.of("auth", "h5t"), shadowOf(page).getLastAdditionalHttpHeaders());

        // Here the page's android interface is the activity itself.
        CommonX5WebViewActivity bridge = (CommonX5WebViewActivity) shadowOf(page).getJavascriptInterface("android");
        bridge.openProjectDetail("p1");
        Intent detail = shadowOf(board).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class, classOf(detail));
        assertEquals("p1", detail.getStringExtra("pjId"));
        // finishPage closes the web screen.
        bridge.finishPage();
        assertTrue(board.isFinishing());
    }

    /** J3 (end): a file shared into the app leads to the cloud disk when that module is mine; otherwise it is dropped. */
    @Test
    public void sharedFileLeadsToDisk() throws Exception {
        // A type 3 shared file saved before start is what the main screen checks once the menus
        // are known.
        SharedFileModel shared = new SharedFileModel();
        shared.setType(3);
        shared.setUri("/sdcard/a.pdf");
        JqtApplication.getApplication().getDB().save(shared);
        home(tree(TASKS + "," + DISK));
        // DISK is among the common modules, so the cloud disk opens for the file.
        assertEquals(CloudDiskActivity.class, opened(main));

        main.finish();
        home(tree(TASKS));
        // Without DISK nothing opens, and by the end no shared-file record remains.
        assertNull(opened(main));
        assertEquals(0, JqtApplication.getApplication().getDB().selector(SharedFileModel.class).count());
    }
}
