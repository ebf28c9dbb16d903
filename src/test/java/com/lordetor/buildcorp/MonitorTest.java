/*
 * Robolectric tests of the camera screens: the grouped camera list with its search and refresh,
 * the project filter and its star, the help page, and the live view with its stream choice,
 * keep-alive, pan/tilt/zoom and permission rules. A Before method answers the list endpoint with
 * one named group of two type-2 cameras and one project-named group of a type-3 camera; tests that
 * need other cameras answer it again before opening. openMonitors signs in and opens the list.
 * openLive taps a card and builds the live activity from the started intent, keeping its
 * controller in live so closeLive can end it after each test. Request bodies are compared after
 * sorted puts their keys in order, so key order never matters.
 */
package com.lordetor.buildcorp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.lordetor.buildcorp.module.monitor.MonitorActivity;
import com.lordetor.buildcorp.module.monitor.MonitorDescriptionActivity;
import com.lordetor.buildcorp.module.monitor.MonitorFilterActivity;
import com.lordetor.buildcorp.module.monitor.MonitorsActivity;
import com.lordetor.common.view.PieView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.AppServer;

/**
 * The camera screens, from the camera list's own start (the home tab's camera button): cameras
 * a (type 2) and c (offline) in group 塔吊, b (type 3) in project 示例项目.
 */
public class MonitorTest extends AppTestHelper {

    /**
     * Endpoint paths the camera screens call, used both to stub answers and to read back the
     * requests sent.
     */
    static final String LIST = "/Api/Schedule/MonitorRestructure/GetMonitorConfigListByGroup";
    static final String MENUS = "/Api/BaseInfo/MenuInfo/GetAppMenuTree";
    static final String PLAY = "/Api/Schedule/MonitorRestructure/StartPlay";
    static final String TOUCH = "/Api/Schedule/MonitorRestructure/GBSTouch";
    static final String PTZ = "/Api/Schedule/MonitorRestructure/GBSPTZControl";
    static final String MOVE = "/Api/Schedule/MonitorRestructure/ContinuousMove";
    static final String STOP = "/Api/Schedule/MonitorRestructure/StopMove";
    static final String ADDRESSES = "/Api/BaseInfo/ProjectInfoMobile/GetProjectProvinceAddress";
    static final String PROJECTS = "/Api/BaseInfo/ProjectInfoMobile/GetProjectList";

    /**
     * A StartPlay answer with a single FLV address, as used for the type-2 camera a.
     */
    static final String GBS = "{\"Code\":200,\"Data\":{\"FLV\":\"http://media.example/a.flv\"}}";
    /**
     * A StartPlay answer with three stream addresses, b0, b1 and b2, in that order. The clarity
     * tests show b1 playing by default, b2 for 高清 and b0 for 原画.
     */
    static final String STREAMS = "{\"Code\":200,\"Data\":[{\"Url\":\"http://media.example/b0.flv\"},"
            + "{\"Url\":\"http://media.example/b1.flv\"},{\"Url\":\"http://media.example/b2.flv\"}]}";
    /**
     * A menu tree that grants the cloud-view control permission. Emptying its Permissions list, as
     * ptzRules does, withdraws the controls.
     */
    static final String CONTROL = "{\"Code\":200,\"Data\":{\"ColumnDataList\":[{\"Code\":\"BuildCorp_MonitorCenter\",\"Children\":"
            + "[{\"Code\":\"BuildCorp_MonitorCenter_CloudView\",\"Name\":\"云视频\",\"Permissions\":[{\"Code\":\"BuildCorp_MonitorCenter_CloudView_Control\"}]}]}]}}";

    /**
     * Builds one camera object whose name is the id followed by 号机 and whose DeviceId is d- plus
     * the id. For example, cam("b", 1, 3) gives name b号机, IsOnline 1, MonitorType 3 and DeviceId
     * d-b.
     */
    static String cam(String id, int online, int type) {
        return "{\"Id\":\"" + id + "\",\"MonitorName\":\"" + id + "号机\",\"IsOnline\":" + online
                + ",\"MonitorType\":" + type + ",\"DeviceId\":\"d-" + id + "\"}";
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The JSON object with its keys in order. */
    static String sorted(String json) throws Exception {
        // Gson parses the JSON into a Map, the TreeMap puts the keys in alphabetical order, and
        // JSONObject writes it back out. The expected strings rely on whole numbers printing
        // without a fraction, as IsOnline 0 does in browseCameras.
        return new JSONObject(new TreeMap<>(new Gson().fromJson(json, Map.class))).toString();
    }

    @Before
    public void answers() {
        // The second group has an empty GroupName and a ProjectName, so the list heads it with the
        // project name. Its cameras sit under MonitorConfigDtolist instead of Group.
        server.answer(LIST, "{\"Code\":200,\"Data\":[{\"GroupName\":\"塔吊\",\"Group\":[" + cam("a", 1, 2) + "," + cam("c", 0, 2)
                + "]},{\"GroupName\":\"\",\"ProjectName\":\"示例项目\",\"MonitorConfigDtolist\":[" + cam("b", 1, 3) + "]}]}");
    }

    static MonitorsActivity openMonitors() throws Exception {
        MainActivity main = openMain("\"RealName\":\"王工\"");
        // Opens the list as from the home tab: empty project id and name, IsOnline 0 and true as
        // the last flag. browseCameras opens the board variant with a project and false instead.
        MonitorsActivity.open(main, "", "", 0, true);
        MonitorsActivity monitors = next(main, MonitorsActivity.class);
        RecyclerView groups = monitors.findViewById(R.id.act_monitors_list);
        // At least one group row means the list answer has been bound.
        waitFor(() -> groups.getChildCount() > 0);
        return monitors;
    }

    /** The camera card with this name, in whichever group it is. */
    static View card(Activity activity, String name) {
        // Each group row holds its own RecyclerView with the same id as the outer list, so the
        // inner lookup runs on the row. Only bound children are searched, so a card that is not
        // laid out gives null.
        RecyclerView groups = activity.findViewById(R.id.act_monitors_list);
        for (int g = 0; g < groups.getChildCount(); g++) {
            RecyclerView cams = groups.getChildAt(g).findViewById(R.id.act_monitors_list);
            for (int i = 0; i < cams.getChildCount(); i++) {
                if (name.equals(text(cams.getChildAt(i).findViewById(R.id.item_monitor_item_name)))) {
                    return cams.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * A pull down on the list: SwipeRefreshLayout tells its listener at the end of its spinner
     * animation, which needs drawn frames that Robolectric doesn't draw, so the listener is told here.
     */
    static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Reads the private mListener field by reflection. The field name must match the
        // SwipeRefreshLayout in use.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** J79: cameras by group, the search, a pull, and a project's online cameras as the board opens them. */
    @Test
    public void browseCameras() throws Exception {
        MonitorsActivity monitors = openMonitors();
        RecyclerView groups = monitors.findViewById(R.id.act_monitors_list);
        assertEquals("塔吊", text(groups.getChildAt(0).findViewById(R.id.item_monitor_group_name)));
        assertEquals("示例项目", text(groups.getChildAt(1).findViewById(R.id.item_monitor_group_name)));
        assertNotNull(card(monitors, "c号机"));
        // The first list request sends an empty keyword, no projects and IsOnline 0.
        assertEquals("{\"IsOnline\":0,\"KeyWord\":\"\",\"ProjectIds\":[]}", sorted(server.last(LIST).body));

        type(monitors, R.id.act_monitors_search, "塔");
        // Typing alone triggers a new list request carrying the keyword.
        waitFor(() -> server.last(LIST).body.contains("\"KeyWord\":\"塔\""));
        // The count is taken before the pull, so only a further request proves the refresh
        // happened.
        long asked = count(LIST);
        pull(monitors.findViewById(R.id.swipeLayout));
        waitFor(() -> count(LIST) > asked);

        // The board variant has a project id and name, IsOnline 1 and false as the last flag. Its
        // request carries the id and IsOnline 1, the header shows the name after "> ", and the
        // filter button is hidden.
        MonitorsActivity.open(monitors, "p-1", "示例项目", 1, false);
        MonitorsActivity board = next(monitors, MonitorsActivity.class);
        waitFor(() -> server.last(LIST).body.contains("p-1"));
        assertEquals(1, new JSONObject(server.last(LIST).body).getInt("IsOnline"));
        assertEquals("> 示例项目", text(board.findViewById(R.id.act_monitors_project)));
        assertEquals(View.GONE, board.findViewById(R.id.act_monitors_filter).getVisibility());
    }

    /**
     * One project whose IsCollection flag starProject flips from false to true between answers.
     */
    static String project(boolean starred) {
        return "{\"Code\":200,\"Data\":[{\"Id\":\"p-1\",\"Name\":\"示例大桥\",\"IsCollection\":" + starred + "}]}";
    }

    /** The filter screen from the list, with the "市政" type picked and its projects shown. */
    static MonitorFilterActivity openFilter(MonitorsActivity monitors) throws Exception {
        // Two project types and one address are offered. The second type chip is clicked, so the
        // projects request that fills the list is for that type.
        server.answer(ADDRESSES, "{\"Code\":200,\"Data\":{\"ProjectTypeList\":[\"房建\",\"市政\"],\"AddressList\":[\"北京\"]}}");
        server.answer(PROJECTS, project(false));
        click(monitors, R.id.act_monitors_filter);
        MonitorFilterActivity filter = next(monitors, MonitorFilterActivity.class);
        ViewGroup types = filter.findViewById(R.id.act_monitor_filter_flow1);
        waitFor(() -> types.getChildCount() == 2);
        types.getChildAt(1).performClick();
        RecyclerView projects = filter.findViewById(R.id.act_monitor_filter_projects);
        waitFor(() -> projects.getChildCount() == 1);
        return filter;
    }

    /** J80: a project picked by type and start date fills the camera list. */
    @Test
    public void pickProject() throws Exception {
        MonitorsActivity monitors = openMonitors();
        MonitorFilterActivity filter = openFilter(monitors);
        click(filter, R.id.act_monitor_filter_3_start);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months count from 0, so month 2 with day 1 is sent as 2023-03-01.
        picker.updateDate(2023, 2, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.last(PROJECTS).body.contains("2023-03-01"));
        // The filters left unset go out as empty strings.
        assertEquals("{\"Address\":\"\",\"EndTime\":\"\",\"StartTime\":\"2023-03-01\",\"Type\":\"市政\"}", sorted(server.last(PROJECTS).body));
        View type = ((ViewGroup) filter.findViewById(R.id.act_monitor_filter_flow1)).getChildAt(1);
        // The picked chip is drawn with the checked tag background.
        assertEquals(R.drawable.bg_tag_checked, shadowOf(type.getBackground()).getCreatedFromResId());

        RecyclerView projects = filter.findViewById(R.id.act_monitor_filter_projects);
        projects.getChildAt(0).performClick();
        assertTrue(filter.isFinishing());
        // Robolectric does not deliver the result by itself, so the filter's result code and
        // intent are fed to the list screen by hand.
        shadowOf(monitors).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // The picked project's id goes into ProjectIds and its name into the header.
        waitFor(() -> server.last(LIST).body.contains("\"ProjectIds\":[\"p-1\"]"));
        assertEquals("> 示例大桥", text(monitors.findViewById(R.id.act_monitors_project)));

        click(monitors, R.id.act_monitors_filter);
        MonitorFilterActivity again = next(monitors, MonitorFilterActivity.class);
        // Reopening the filter shows the earlier type and start date again.
        assertEquals("市政", text(again.findViewById(R.id.act_monitor_filter_1_choosed)));
        assertEquals("2023-03-01", text(again.findViewById(R.id.act_monitor_filter_3_start)));
    }

    /** J81: the star marks a project; the list shows it starred. */
    @Test
    public void starProject() throws Exception {
        server.answer("/Api/BaseInfo/ProjectInfoMobile/UpdateProjectCollection", "{\"Code\":200,\"Data\":{}}");
        MonitorFilterActivity filter = openFilter(openMonitors());
        RecyclerView projects = filter.findViewById(R.id.act_monitor_filter_projects);
        ImageView star = projects.getChildAt(0).findViewById(R.id.item_monitor_project_status);
        assertEquals(R.drawable.wujiaoxing_gray, shadowOf(star.getDrawable()).getCreatedFromResId());
        // The next projects answer reports the project starred, so the list reloaded after the tap
        // shows the yellow star. The tap itself sends only the project Id.
        server.answer(PROJECTS, project(true));
        star.performClick();
        waitFor(() -> R.drawable.wujiaoxing_yellow == shadowOf(((ImageView) projects.getChildAt(0)
                .findViewById(R.id.item_monitor_project_status)).getDrawable()).getCreatedFromResId());
        assertEquals("{\"Id\":\"p-1\"}", server.last("/Api/BaseInfo/ProjectInfoMobile/UpdateProjectCollection").body);
    }

    /** J82: the title bar's "配置说明" opens the help page; its back closes it. */
    @Test
    public void configurationHelp() throws Exception {
        MonitorsActivity monitors = openMonitors();
        click(monitors, R.id.view_actionbar_right);
        MonitorDescriptionActivity help = next(monitors, MonitorDescriptionActivity.class);
        assertEquals("配置说明", text(help.findViewById(R.id.view_actionbar_title)));
        click(help, R.id.view_actionbar_left);
        assertTrue(help.isFinishing());
    }

    /**
     * Controller of the live view opened by openLive, or null when a test never opened one.
     */
    private ActivityController<MonitorActivity> live;

    @After
    public void closeLive() {
        if (live != null) {
            // Takes the live view through pause, stop and destroy after each test that opened one.
            live.pause().stop().destroy();
        }
    }

    /** The live view, opened by a tap on the camera with this name in the list (kept here to pause it). */
    MonitorActivity openLive(String name) throws Exception {
        MonitorsActivity monitors = openMonitors();
        card(monitors, name).performClick();
        Intent intent = shadowOf(monitors).getNextStartedActivity();
        // Robolectric only records the started intent, so the live activity is built from the
        // captured intent.
        assertEquals(MonitorActivity.class.getName(), intent.getComponent().getClassName());
        live = Robolectric.buildActivity(MonitorActivity.class, intent).setup();
        // Waits until some page's name field shows the tapped camera.
        waitFor(() -> page(live.get(), name) != null);
        return live.get();
    }

    /** The pager page showing the camera with this name. */
    static View page(FragmentActivity activity, String name) {
        // Returns the view of the first fragment whose video_name text equals the name, or null
        // while no page has bound.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && name.equals(text(f.getView().findViewById(R.id.video_name)))) {
                return f.getView();
            }
        }
        return null;
    }

    /** How many streams the page of this camera has taken from StartPlay answers. */
    static int streams(FragmentActivity activity, String name) {
        // Finds the fragment whose view is that camera's page and reads its private
        // monitorALInfoModelList by reflection. A missing field becomes an AssertionError, and 0
        // means no page matched.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView() == page(activity, name)) {
                try {
                    Field list = f.getClass().getDeclaredField("monitorALInfoModelList");
                    list.setAccessible(true);
                    return ((List<?>) list.get(f)).size();
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return 0;
    }

    static String url(FragmentActivity activity, String name) {
        return ((StandardGSYVideoPlayer) page(activity, name).findViewById(R.id.video_player)).url;
    }

    /** J83: live view of the tapped camera; the keep-alive; a swipe to the next online camera. */
    @Test
    public void liveView() throws Exception {
        server.answer(PLAY, GBS);
        MonitorActivity screen = openLive("a号机");
        ViewPager pager = screen.findViewById(R.id.act_images_pager);
        // Two pages, because c has IsOnline 0 and is left out; a and b remain.
        assertEquals(2, pager.getAdapter().getCount());
        waitFor(() -> "http://media.example/a.flv".equals(url(screen, "a号机")));
        assertEquals("{\"Id\":\"a\"}", server.last(PLAY).body);

        // away and back: the keep-alive stopped; it restarts, while the stream plays, with the next StartPlay
        live.pause().resume();
        // An error answer for b's page shows its Message as a toast.
        server.answer(PLAY, "{\"Code\":500,\"Message\":\"设备离线\"}");
        pager.setCurrentItem(1);
        waitFor(() -> "设备离线".equals(ShadowToast.getTextOfLatestToast()));
        server.answer(PLAY, GBS);
        // The touch count is taken before returning to a, so the wait proves a new keep-alive call
        // for a.
        long touches = count(TOUCH);
        pager.setCurrentItem(0);
        waitFor(() -> count(TOUCH) > touches);
        assertEquals("{\"Id\":\"a\"}", server.last(TOUCH).body);

        server.answer(PLAY, STREAMS);
        pager.setCurrentItem(1);
        waitFor(() -> "http://media.example/b1.flv".equals(url(screen, "b号机")));
        // b is type 3: its StartPlay names the flv protocol, and of the three streams the second
        // one, b1, plays.
        assertEquals("{\"Id\":\"b\",\"VideoOutProtocol\":\"flv\"}", sorted(server.last(PLAY).body));
    }

    /** A finger put down on view at x, y, or lifted there. */
    static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; idling runs what the touch posted.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bodies the app sent to path, each with its keys in order, in sorted order. */
    static List<String> sent(String path) throws Exception {
        // The bodies are put in key order and then sorted as strings, so the result does not
        // depend on send order. Duplicates stay, as the three identical stop bodies in ptzRules
        // show.
        List<String> bodies = new ArrayList<>();
        for (AppServer.Request r : server.requests()) {
            if (r.path.equals(path)) {
                bodies.add(sorted(r.body));
            }
        }
        Collections.sort(bodies);
        return bodies;
    }

    /** J84: with the control permission, the pad turns a type-2 camera and the buttons zoom it. */
    @Test
    public void panTiltZoom() throws Exception {
        server.answer(MENUS, CONTROL);
        server.answer(PLAY, GBS);
        View page = page(openLive("a号机"), "a号机");
        PieView pad = page.findViewById(R.id.pie_view);
        waitFor(() -> page.findViewById(R.id.control_ll).getVisibility() == View.VISIBLE && pad.getWidth() > 0);
        // A type-2 camera shows no clarity button.
        assertEquals(View.GONE, page.findViewById(R.id.clarity_btn).getVisibility());

        // A press and lift 5 pixels below the pad's top centre means up. Together with the zoom-in
        // press and lift, this gives five PTZ calls; sent sorts them, so the expected list reads
        // stop, stop, stop, up, zoomin.
        touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, 5);
        touch(pad, MotionEvent.ACTION_UP, pad.getWidth() / 2f, 5);
        View zoomIn = page.findViewById(R.id.add_btn);
        touch(zoomIn, MotionEvent.ACTION_DOWN, 5, 5);
        touch(zoomIn, MotionEvent.ACTION_UP, 5, 5);
        waitFor(() -> count(PTZ) == 5);
        List<String> expected = new ArrayList<>();
        for (String command : new String[] {"stop", "stop", "stop", "up", "zoomin"}) {
            expected.add("{\"Command\":\"" + command + "\",\"Id\":\"a\"}");
        }
        assertEquals(expected, sent(PTZ));
    }

    /** J85: a type-3 camera plays its "流畅" stream; the menu switches to "高清" and "原画". */
    @Test
    public void clarity() throws Exception {
        server.answer(MENUS, CONTROL);
        server.answer(PLAY, STREAMS);
        MonitorActivity screen = openLive("b号机");
        View page = page(screen, "b号机");
        Button clarity = page.findViewById(R.id.clarity_btn);
        // the first StartPlay, and the 20-minute refresh's first one at once: each answer replaces the streams
        waitFor(() -> count(PLAY) == 2 && streams(screen, "b号机") == 3 && clarity.isShown());
        // The middle stream, b1, plays first as the default level.
        assertEquals("http://media.example/b1.flv", url(screen, "b号机"));

        // 高清 picks b2 and 原画 picks b0.
        choose(screen, clarity, "高清");
        assertEquals("http://media.example/b2.flv", url(screen, "b号机"));
        assertEquals("高清", clarity.getText().toString());
        choose(screen, clarity, "原画");
        assertEquals("http://media.example/b0.flv", url(screen, "b号机"));
    }

    /** A later StartPlay's streams replace the earlier ones in the menu; a single stream plays, and a level it lacks is not picked. */
    @Test
    public void clarityStreamChanges() throws Exception {
        server.answer(MENUS, CONTROL);
        server.answer(PLAY, STREAMS);
        MonitorActivity screen = openLive("b号机");
        Button clarity = page(screen, "b号机").findViewById(R.id.clarity_btn);
        waitFor(() -> count(PLAY) == 2 && "http://media.example/b1.flv".equals(url(screen, "b号机")) && clarity.isShown());
        // the other answer of the pair lands before the streams change
        Thread.sleep(300);
        idle();
        ViewPager pager = screen.findViewById(R.id.act_images_pager);
        // Each address gains an n before .flv, so the new streams replacing the menu's show as b1n
        // and b2n.
        server.answer(PLAY, STREAMS.replace(".flv", "n.flv"));
        // Leaving b's page and returning to it sends a new StartPlay.
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        waitFor(() -> "http://media.example/b1n.flv".equals(url(screen, "b号机")));
        choose(screen, clarity, "高清");
        assertEquals("http://media.example/b2n.flv", url(screen, "b号机"));

        // A one-stream answer: that stream plays, picking 流畅 keeps it playing, and the button
        // keeps the 高清 label chosen earlier.
        server.answer(PLAY, "{\"Code\":200,\"Data\":[{\"Url\":\"http://media.example/s.flv\"}]}");
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        waitFor(() -> "http://media.example/s.flv".equals(url(screen, "b号机")));
        choose(screen, clarity, "流畅");
        assertEquals("http://media.example/s.flv", url(screen, "b号机"));
        assertEquals("高清", clarity.getText().toString());
    }

    /** Taps button, then the item of the menu it opens. */
    static void choose(Activity activity, View button, String item) throws Exception {
        // Pauses 310 ms of real time before the tap, as clarityStreamChanges also pauses before
        // changing streams.
        Thread.sleep(310);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Menu windows are found through the activity's shadow window manager; in the first root
        // with a view showing the item, the first match is clicked.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                found.get(0).performClick();
                return;
            }
        }
        fail("no menu item " + item);
    }

    /**
     * The resource id of the card's status image, which tells the online label from the offline
     * one.
     */
    static int label(View card) {
        return shadowOf(((ImageView) card.findViewById(R.id.item_monitor_item_status)).getDrawable()).getCreatedFromResId();
    }

    /** A camera is online unless IsOnline is 0: an offline one is refused, the live view pages through the others. */
    @Test
    public void onlineCameras() throws Exception {
        // x has IsOnline 0, y has 1 and z has 2.
        server.answer(LIST, "{\"Code\":200,\"Data\":[{\"GroupName\":\"塔吊\",\"MonitorConfigDtolist\":["
                + cam("x", 0, 2) + "," + cam("y", 1, 2) + "," + cam("z", 2, 2) + "]}]}");
        MonitorsActivity monitors = openMonitors();
        assertEquals(R.drawable.label_online, label(card(monitors, "y号机")));
        // z gets the offline label yet opens below; only x, with 0, is refused.
        assertEquals(R.drawable.label_offline, label(card(monitors, "z号机")));
        card(monitors, "x号机").performClick();
        assertEquals("当前监控不在线", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(monitors).peekNextStartedActivity());

        card(monitors, "z号机").performClick();
        // The pager holds y and z, and opens on z at index 1.
        ViewPager pager = next(monitors, MonitorActivity.class).findViewById(R.id.act_images_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * Pan/tilt/zoom is offered with the control permission and in portrait only; cameras other than
     * type 2 move by signed speeds on an axis.
     */
    @Test
    public void ptzRules() throws Exception {
        server.answer(MENUS, CONTROL);
        server.answer(PLAY, STREAMS);
        MonitorActivity screen = openLive("b号机");
        View page = page(screen, "b号机");
        View controls = page.findViewById(R.id.control_ll);
        PieView pad = page.findViewById(R.id.pie_view);
        waitFor(() -> controls.getVisibility() == View.VISIBLE && pad.getWidth() > 0);
        // For this type-3 camera the pad and buttons send ContinuousMove with a signed axis speed
        // and StopMove with the device id. The right edge at mid-height gives Pan -0.5, and
        // zoom-out gives Zoom -0.5.
        touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() - 5, pad.getHeight() / 2f);
        touch(pad, MotionEvent.ACTION_UP, pad.getWidth() - 5, pad.getHeight() / 2f);
        View zoomOut = page.findViewById(R.id.less_btn);
        touch(zoomOut, MotionEvent.ACTION_DOWN, 5, 5);
        touch(zoomOut, MotionEvent.ACTION_UP, 5, 5);
        waitFor(() -> count(MOVE) == 2 && count(STOP) == 3);
        assertEquals(Arrays.asList("{\"DeviceId\":\"d-b\",\"Pan\":\"-0.5\"}", "{\"DeviceId\":\"d-b\",\"Zoom\":\"-0.5\"}"), sent(MOVE));
        assertEquals(Collections.nCopies(3, "{\"Command\":\"stop\",\"DeviceId\":\"d-b\"}"), sent(STOP));

        StandardGSYVideoPlayer player = page.findViewById(R.id.video_player);
        // Fullscreen hides the controls; the player's back button brings them back without
        // finishing the screen.
        player.getFullscreenButton().performClick();
        assertEquals(View.GONE, controls.getVisibility());
        player.getBackButton().performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertFalse(screen.isFinishing());

        // the permission taken away: the controls go when the camera is shown again
        server.answer(MENUS, CONTROL.replace("[{\"Code\":\"BuildCorp_MonitorCenter_CloudView_Control\"}]", "[]"));
        ViewPager pager = screen.findViewById(R.id.act_images_pager);
        // Paging away and back shows the camera again, which is when the withdrawn permission
        // takes effect.
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        waitFor(() -> controls.getVisibility() == View.GONE);
    }
}
