/*
 * Drives the messages tab end to end against canned server replies, checking its screens, the
 * requests they send and the local message table. inbox() seeds seven messages, signs in, opens
 * the tab and waits for the sync. notices() builds on it to open the notices list, and
 * readNotice() builds on that to open one notice with two attachments. The inbox() helper stores
 * the main screen and the inbox list in the static fields main and list, which later steps and
 * assertions read. stored() reads a row from the local table, so each test can check both the
 * server request and the stored flags.
 */
package com.lordetor.buildcorp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lordetor.buildcorp.db.MsgV2ItemModel;
import com.lordetor.buildcorp.module.clouddisk.HtmlActivity;
import com.lordetor.buildcorp.module.common.ImagesActivity;
import com.lordetor.buildcorp.module.common.VideoActivity;
import com.lordetor.buildcorp.module.home.ApplyListActivity;
import com.lordetor.buildcorp.module.home.adapter.MsgItemAdapter;
import com.lordetor.buildcorp.module.msg.NoticeActivity;
import com.lordetor.buildcorp.module.msg.NoticeDetailActivity;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.common.utils.DataHolder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The "消息" tab: the inbox, notices and system messages, a notice and its attachments. */
public class MsgTabTest extends AppTestHelper {

    /**
     * Path prefix shared by every message endpoint stubbed or inspected below; sent(P + name)
     * looks up the body of the request to that endpoint.
     */
    static final String P = "/Api/BaseInfo/MessageMobile/";
    /**
     * Generic success reply used for the mark-read and remove endpoints whose payload the app is
     * not checked against.
     */
    static final String OK = "{\"Code\":200,\"Data\":{}}";
    /**
     * Seven messages, of which six have IsRemind true (m2 has it false). Types here are 6 for the
     * two notices, 9 for a system message, 7 for an application, 4, 1 and 2. The day argument
     * orders them: n1 (day 04) is the newer notice and n2 (day 01) the older one.
     */
    static final String[] INBOX = {msg("n1", 6, "放假通知", "04", true, true), msg("n2", 6, "停电通知", "01", false, true),
            msg("s1", 9, "系统升级", "02", true, true), msg("a1", 7, "张三申请加入", "03", false, true),
            msg("v1", 4, "新版本", "05", false, true), msg("m1", 1, "安全检查", "06", false, true),
            msg("m2", 2, "质量问题", "07", false, false)};

    /**
     * Set by inbox() and read by tests and helpers after it, so every test that uses them must
     * call inbox() or notices() first.
     */
    static MainActivity main;
    static RecyclerView list;

    /**
     * Builds one message as JSON text. The receiver id is "r-" plus the id and the source id is
     * "ap-" plus the id, which is why later asserts expect values such as "r-n2". Content is the
     * title plus a fixed suffix, so searching that suffix matches every stored message.
     */
    static String msg(String id, int type, String title, String day, boolean look, boolean remind) {
        return "{\"Id\":\"" + id + "\",\"Type\":" + type + ",\"Title\":\"" + title + "\",\"Content\":\"" + title
                + "的内容\",\"CreateTime\":\"2024-05-" + day + "T09:00:00Z\",\"ReleaseTime\":\"0001-01-01T00:00:00Z\",\"IsLook\":"
                + look + ",\"IsRemind\":" + remind + ",\"MessageReceiverId\":\"r-" + id
                + "\",\"MessageReceiveUserId\":\"u-1\",\"SourceId\":\"ap-" + id + "\",\"MessagePublisherName\":\"办公室\"}";
    }

    /** Signed in, the "消息" tab once the messages are synced. */
    static RecyclerView inbox() throws Exception {
        // The sync reply carries all seven messages, and the look and remind endpoints answer OK
        // so marking and removing succeed.
        server.answer(P + "GetMyMobileAllMessages", data(INBOX));
        server.answer(P + "SetMessageLooked", OK).answer(P + "SetMessageUnRemind", OK);
        main = openMain("\"Account\":\"zs\"");
        // Tab index 2 is the messages tab; frag_msgs is its RecyclerView.
        list = openTab(main, 2).getView().findViewById(R.id.frag_msgs);
        // Five items means the search row plus four visible rows: the type-1 message, and one
        // summary each for notices, applications and system messages.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        return list;
    }

    /** The row at an adapter position (in the message lists, the search box is row 0). */
    static List<String> titles(RecyclerView rv) {
        // Lets pending UI work finish before reading rows, so the titles reflect the latest search
        // or sync.
        idle();
        List<String> titles = new ArrayList<>();
        // Skips adapter position 0, the search row, so a list with N items yields N-1 titles.
        for (int i = 0; i < rv.getAdapter().getItemCount() - 1; i++) {
            titles.add(text(row(rv, i + 1), R.id.item_msg_title));
        }
        return titles;
    }

    /**
     * Looks the message up by its MessageId column and returns the first match, or null when none
     * is stored.
     */
    static MsgV2ItemModel stored(String id) {
        try {
            return JqtApplication.getApplication().getDB().selector(MsgV2ItemModel.class).where("MessageId", "=", id).findFirst();
        } catch (org.xutils.ex.DbException e) {
            // Rethrows as an unchecked error so the helper can be called inside waitFor lambdas,
            // which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** Taps the item at index of the menu that popped up last (a FloatMenu or a PopupMenu). */
    static void popupItem(int index) {
        // The robolectric shadow of the application tracks the latest PopupWindow shown, whatever
        // view opened it.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A list-based menu needs an item click through the ListView; the other kind is a plain
        // view group whose child at index is clicked directly.
        if (content instanceof ListView) {
            ((ListView) content).performItemClick(null, index, 0);
        } else {
            ((ViewGroup) content).getChildAt(index).performClick();
        }
        // Lets the click's effects, such as a dialog or a request, settle before the caller
        // asserts.
        idle();
    }

    /**
     * Row 2 of the inbox is the notices summary; tapping it starts NoticeActivity, which next()
     * returns as a running activity.
     */
    static NoticeActivity notices() throws Exception {
        inbox();
        row(list, 2).performClick();
        return next(main, NoticeActivity.class);
    }

    /** J29: the inbox shows the newest notice, application and system message, each with an unread dot for its kind, and the other reminded messages; a pull syncs the table. */
    @Test
    public void inboxSummarisesAndPullSyncs() throws Exception {
        // Positions: 1 type-1 message, 2 notices, 3 applications, 4 system messages.
        inbox();
        assertEquals(List.of("安全检查", "通知公告", "新成员申请", "系统消息"), titles(list));
        // The notices summary shows the newest notice, n1 (day 04), not n2 (day 01).
        assertEquals("放假通知", text(row(list, 2), R.id.item_msg_content));
        // the newest notice is read, an older one is not
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.item_msg_read_status).getVisibility());
        // The application a1 has IsLook false, so its summary shows the dot.
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.item_msg_read_status).getVisibility());
        // The system message s1 is read, so its dot is hidden rather than gone, which keeps the
        // row layout.
        assertEquals(View.INVISIBLE, row(list, 4).findViewById(R.id.item_msg_read_status).getVisibility());
        // All seven messages are stored, including m2 and v1, which the inbox does not list.
        assertEquals(7, JqtApplication.getApplication().getDB().selector(MsgV2ItemModel.class).count());

        // The next sync returns only m3, a type-3 message, so the stored table is expected to be
        // replaced by it.
        server.answer(P + "GetMyMobileAllMessages", data(msg("m3", 3, "任务下达", "08", false, true)));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // The refresh listener is read through reflection from SwipeRefreshLayout's private field,
        // so a refresh is triggered without simulating a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Two items means the search row plus the single m3 row.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("任务下达"), titles(list));
        // m1 is gone after the sync, so a successful sync drops messages the server no longer
        // returns.
        assertNull(stored("m1"));
        // a failed sync keeps what is stored
        server.answer(P + "GetMyMobileAllMessages", "{\"Code\":500,\"Message\":\"错误\"}");
        // Counts requests before the failing refresh, so the wait below knows the new request went
        // out.
        int before = server.requests().size();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> server.requests().size() > before);
        // The failure leaves nothing visible to wait on, so a short sleep plus idle gives the
        // reply time to be handled before the table is checked.
        Thread.sleep(300);
        idle();
        assertNotNull(stored("m3"));
    }

    /** J30: a key searches every reminded message by title and content; clearing it shows the inbox again. */
    @Test
    public void searchesStoredMessages() throws Exception {
        // Each setText below triggers the search without a submit action.
        inbox();
        // Position 0 is the search header that holds the key field and its clear button.
        View head = row(list, 0);
        ((TextView) head.findViewById(R.id.frag_msgs_search)).setText("通知");
        // Only the two notice titles contain the key. The results are the messages themselves,
        // listed newest first, not the summaries.
        assertEquals(List.of("放假通知", "停电通知"), titles(list));
        ((TextView) head.findViewById(R.id.frag_msgs_search)).setText("的内容");
        // The suffix is in every message's content, yet only six match: the reminded ones, with m2
        // left out.
        assertEquals(6, ((MsgItemAdapter) list.getAdapter()).getData().size());
        head.findViewById(R.id.frag_msgs_search_clear).performClick();
        // Clearing restores the four inbox rows.
        assertEquals(4, titles(list).size());
    }

    /** J31: a summary opens its list (applications are marked read first); any other message is marked read and opened. */
    @Test
    public void opensByType() throws Exception {
        // Each summary tap starts an activity that the shadow records, checked here in turn.
        inbox();
        row(list, 2).performClick();
        // flag 0 opens the notices list.
        assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra("flag", -1));
        row(list, 4).performClick();
        // Row 4, the system summary, opens the same list with flag 1.
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("flag", -1));
        // The application summary opens the applications screen and marks a1 read in the table
        // first.
        row(list, 3).performClick();
        assertEquals(ApplyListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(stored("a1").isLook());

        // Row 1 is the ordinary type-1 message m1, which opens the detail screen with its id.
        row(list, 1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("m1", open.getStringExtra("msgId"));
        // The mark-read request names the receiver id "r-m1" and carries the message's Type, 1.
        JSONObject looked = sent(P + "SetMessageLooked", "r-m1");
        assertEquals(1, looked.getInt("Type"));
        assertTrue(stored("m1").isLook());
        // After marking, the row's dot is hidden.
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.item_msg_read_status).getVisibility());

        // found by a search, an application message opens its review
        ((TextView) row(list, 0).findViewById(R.id.frag_msgs_search)).setText("张三");
        // The search leaves only a1 at row 1. From a search result the application opens the
        // detail screen with msgId "a1" instead of the list.
        row(list, 1).performClick();
        assertEquals("a1", shadowOf(main).getNextStartedActivity().getStringExtra("msgId"));
    }

    /** J32: a long press on a message removes it from the inbox after asking; summaries have no menu. */
    @Test
    public void removesMessage() throws Exception {
        // The menu position comes from the last touch-down the main screen saw, so one is
        // dispatched first.
        inbox();
        // the menu opens where the finger went down on the main screen
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 200, 0));
        // The cancel ends the gesture without a click while the recorded down point stays
        // available to the menu.
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 30, 200, 0));
        // Row 1 is m1, an ordinary message, which gets the removal menu.
        row(list, 1).performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu window's layout params hold the screen position it was shown at.
        WindowManager.LayoutParams where = (WindowManager.LayoutParams) menu.getContentView().getRootView().getLayoutParams();
        assertEquals(30, where.x);
        assertEquals(200, where.y);
        // Item 0 is the remove entry; confirm() answers the dialog that asks first.
        popupItem(0);
        confirm();
        // The single-message removal sends the message id and the receiving user id.
        JSONObject body = sent(P + "SetMessageUnRemind");
        assertEquals("m1", body.getString("MessageId"));
        assertEquals("u-1", body.getString("UserId"));
        // Four items is the search row plus the three summaries.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertFalse(stored("m1").isRemind());

        // Row 1 is now the notices summary. No new popup opens, so the latest popup is still the
        // one from before.
        row(list, 1).performLongClick();
        assertSame(menu, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** J33: the notices list holds the reminded notices, searches them and opens one; system messages are types 5 and 9. */
    @Test
    public void listsNotices() throws Exception {
        // notices() shows the list with flag 0, the notices.
        NoticeActivity notices = notices();
        RecyclerView rv = notices.findViewById(R.id.act_notices);
        assertEquals("通知公告", notices.getTitle().toString());
        // Both reminded type-6 messages, newest first; the list keeps the search row at 0.
        assertEquals(List.of("放假通知", "停电通知"), titles(rv));
        ((TextView) row(rv, 0).findViewById(R.id.frag_msgs_search)).setText("停电");
        assertEquals(List.of("停电通知"), titles(rv));
        row(rv, 1).performClick();
        // Tapping a found notice opens its detail with msgId n2.
        assertEquals("n2", shadowOf(notices).getNextStartedActivity().getStringExtra("msgId"));

        // flag 1 lists system messages; of the seeded ones only s1, type 9, qualifies.
        NoticeActivity system = start(NoticeActivity.class, new Intent().putExtra("flag", 1));
        assertEquals(List.of("系统升级"), titles(system.findViewById(R.id.act_notices)));
    }

    /** J34: picked notices, then all notices, are marked read on the server and in the table. */
    @Test
    public void marksNoticesRead() throws Exception {
        // Stubs the batch mark-read endpoint before the list opens.
        server.answer(P + "SetMessagesLooked", OK);
        NoticeActivity notices = notices();
        RecyclerView rv = notices.findViewById(R.id.act_notices);
        // The action-bar button opens a menu: 0 starts picking, 1 marks all read.
        click(notices, R.id.view_actionbar_right);
        popupItem(0);
        // Row 2 is the older notice n2, which is picked.
        row(rv, 2).findViewById(R.id.item_msg_choose).performClick();
        click(notices, R.id.act_notice_op_read);
        JSONObject body = sent(P + "SetMessagesLooked");
        // A batch of picked messages is sent with AllReaded false and one entry per picked
        // receiver id.
        assertFalse(body.getBoolean("AllReaded"));
        assertEquals("r-n2", body.getJSONArray("Messages").getJSONObject(0).getString("MessageReceiverId"));
        waitFor(() -> stored("n2").isLook());
        // After the action the picking bar is hidden.
        assertEquals(View.GONE, notices.findViewById(R.id.act_notice_op).getVisibility());

        // Resets every stored message to unread, so the mark-all step has something to mark.
        JqtApplication.getApplication().getDB().update(MsgV2ItemModel.class, null, new org.xutils.common.util.KeyValue("IsLook", false));
        click(notices, R.id.view_actionbar_right);
        popupItem(1);
        // Marking all read flips both notices in the table.
        waitFor(() -> stored("n1").isLook() && stored("n2").isLook());
        assertTrue(sent(P + "SetMessagesLooked").getBoolean("AllReaded"));
        // Only notices are marked; the system message s1 stays unread.
        assertFalse(stored("s1").isLook());
    }

    /** J35: picked notices, then all notices, are deleted after asking. */
    @Test
    public void deletesNotices() throws Exception {
        // Stubs the batch removal endpoint.
        server.answer(P + "SetMessagesUnRemind", OK);
        NoticeActivity notices = notices();
        RecyclerView rv = notices.findViewById(R.id.act_notices);
        click(notices, R.id.view_actionbar_right);
        popupItem(0);
        // Row 1 is the newer notice n1.
        row(rv, 1).findViewById(R.id.item_msg_choose).performClick();
        click(notices, R.id.act_notice_op_del);
        confirm();
        // The batch removal identifies each picked message by MessageId.
        JSONObject picked = sent(P + "SetMessagesUnRemind").getJSONArray("Messages").getJSONObject(0);
        assertEquals("n1", picked.getString("MessageId"));
        // Two items is the search row plus n2.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertFalse(stored("n1").isRemind());

        click(notices, R.id.view_actionbar_right);
        // Menu item 2 removes all notices, again after a confirm.
        popupItem(2);
        confirm();
        waitFor(() -> !stored("n2").isRemind());
        // The all-removal is flagged by this body field, and the system message keeps its remind
        // flag.
        assertTrue(sent(P + "SetMessagesUnRemind").getBoolean("AllUnRemined"));
        assertTrue(stored("s1").isRemind());
    }

    /** J36: a long press removes one notice, here and from the inbox's summary. */
    @Test
    public void removesNotice() throws Exception {
        NoticeActivity notices = notices();
        RecyclerView rv = notices.findViewById(R.id.act_notices);
        // A long press on n1 in the notices list opens the same single-item menu as in the inbox.
        row(rv, 1).performLongClick();
        popupItem(0);
        confirm();
        // Removal uses the single-message endpoint, not the batch one.
        assertEquals("n1", sent(P + "SetMessageUnRemind").getString("MessageId"));
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertFalse(stored("n1").isRemind());
        List<String> inbox = new ArrayList<>();
        ((MsgItemAdapter) list.getAdapter()).getData().forEach(m -> inbox.add(m.getTitle()));
        // The inbox's data now shows n2 in place of the removed n1.
        assertEquals(List.of("安全检查", "张三申请加入", "系统升级", "停电通知"), inbox);
    }

    /**
     * The body holds two img tags, one with single and one with double quotes around src. The zoom
     * test counts both, so both forms are expected to be collected.
     */
    static final String DETAIL = "{\"Code\":200,\"Data\":{\"Id\":\"n2\",\"Type\":6,\"Title\":\"停电通知\",\"IsLook\":false,"
            + "\"MessageReceiverId\":\"r-n2\",\"MessagePublisherName\":\"办公室\",\"MessageBusinessTypeName\":\"行政\","
            + "\"CreateTime\":\"2024-05-01T09:00:00Z\",\"Content\":\"<p>周五停电</p><img src='http://img.example/a.png'><img src=\\\"http://img.example/b.png\\\">\"}}";

    /** The notice n2, opened from the notices list. */
    static NoticeDetailActivity readNotice() throws Exception {
        // The detail endpoint is spelled as the app requests it.
        server.answer(P + "GetMyMessageDeatiled", DETAIL);
        // Two attachments: f1, a docx of size 20, and f2, a zip of size 5000.
        server.answer("/Api/Doc/File/GetListByCode", "{\"Code\":200,\"Data\":[{\"Id\":\"f1\",\"Name\":\"方案\",\"SuffixName\":\"docx\",\"Size\":20},"
                + "{\"Id\":\"f2\",\"Name\":\"大图\",\"SuffixName\":\"zip\",\"Size\":5000}]}");
        // The site allows preview for files up to size 1000 with the listed extensions; the main
        // screen stores these settings.
        server.answer("/Api/Common/SiteSetting/File", "{\"Code\":200,\"Data\":{\"Preview\":{\"FileSize\":1000,\"FileExt\":\".docx.xlsx\"}}}");
        NoticeActivity notices = notices();
        RecyclerView rv = notices.findViewById(R.id.act_notices);
        // Row 2 of the notices list is n2, matching DETAIL.
        row(rv, 2).performClick();
        NoticeDetailActivity detail = next(notices, NoticeDetailActivity.class);
        // Waiting for both attachment rows also ensures the file-list reply has been handled.
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.act_notice_files)).getAdapter().getItemCount() == 2);
        return detail;
    }

    /** J37: a notice shows its head and body and is marked read, on the server and in the table. */
    @Test
    public void readsNotice() throws Exception {
        NoticeDetailActivity detail = readNotice();
        assertEquals("停电通知", text(detail.getWindow().getDecorView(), R.id.act_notice_detail_title));
        // The type label is expected to read as shown for a Type 6 message, with the business type
        // name in name_tv.
        assertEquals("业务", text(detail.getWindow().getDecorView(), R.id.act_notice_detail_type));
        assertEquals("行政", text(detail.getWindow().getDecorView(), R.id.name_tv));
        assertEquals("办公室", text(detail.getWindow().getDecorView(), R.id.act_notice_detail_creator));
        WebView body = detail.findViewById(R.id.act_notice_detail);
        // The HTML body is loaded into the WebView with a base URL, not as a plain URL.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("周五停电"));
        assertEquals("n2", sent(P + "GetMyMessageDeatiled").getString("Id"));
        assertEquals("r-n2", sent(P + "SetMessageLooked").getString("MessageReceiverId"));
        waitFor(() -> stored("n2").isLook());
        // Exactly one stored row for n2 shows that marking it read updates the existing row and
        // does not insert a copy.
        assertEquals(1, JqtApplication.getApplication().getDB().selector(MsgV2ItemModel.class).where("MessageId", "=", "n2").count());
    }

    /** J38: an attachment under the preview size opens in the online preview, as a picture or as a video; a larger one downloads over https and opens. */
    @Test
    public void opensAttachments() throws Exception {
        NoticeDetailActivity detail = readNotice();
        // the main screen stored the site's preview settings, which decide between preview and download
        assertEquals(".docx.xlsx", SpUtil.getInstance().getString("FILE_EXT"));
        assertEquals(1000, SpUtil.getInstance().getInteger("MAX_FILE_SIZE"));
        RecyclerView files = detail.findViewById(R.id.act_notice_files);
        // Position 0 is f1, the small docx; this list has no search header.
        assertEquals("方案", text(files.findViewHolderForAdapterPosition(0).itemView, R.id.item_msg_attach_name));
        server.answer("/Api/Doc/File/FileWPSPreviewByFileId", "{\"Code\":200,\"Data\":{\"Type\":\"docx\",\"Name\":\"方案\",\"Url\":\"http://files.example/f1.docx\"}}");
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        HtmlActivity page = next(detail, HtmlActivity.class);
        // The preview request names the file by Id.
        assertEquals("f1", sent("/Api/Doc/File/FileWPSPreviewByFileId").getString("Id"));
        assertEquals("方案", page.getTitle().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.act_html_web)).getLastLoadedUrl();
        // The file name is URL-encoded twice: its first UTF-8 byte E6 becomes %E6 and then %25E6.
        assertTrue(url, url.startsWith("https://preview.example/Office/PreviewSimple?fileid=f1&filename=%25E6"));

        // With the same file, the preview Type alone decides the screen: img opens the picture
        // viewer.
        server.answer("/Api/Doc/File/FileWPSPreviewByFileId", "{\"Code\":200,\"Data\":{\"Type\":\"img\",\"Url\":\"http://files.example/f1.png\"}}");
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        next(detail, ImagesActivity.class);
        server.answer("/Api/Doc/File/FileWPSPreviewByFileId", "{\"Code\":200,\"Data\":{\"Type\":\"video\",\"Url\":\"http://files.example/f1.mp4\"}}");
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        VideoActivity video = next(detail, VideoActivity.class);
        // The video screen plays the URL from the preview reply.
        assertEquals("http://files.example/f1.mp4", ((StandardGSYVideoPlayer) video.findViewById(R.id.video_player)).url);

        // The download path needs mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as on a device, the public folders lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The download path begins with a double slash; the reply body is a short stub.
        server.answer("//Api/Doc/File/PreviewFileDownload", "PK");
        // The index of the first request sent after the tap below, which is the download.
        int previews = server.requests().size();
        // f2, at size 5000, is over the 1000 limit and its zip suffix is not in the preview list,
        // so it downloads.
        files.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The download runs asynchronously and ends by offering a chooser to open the file.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
        // Prefixing a dummy host turns the recorded path and query into a URI whose Id parameter
        // can be read.
        assertEquals("f2", Uri.parse("http://x" + server.requests().get(previews).path + "?" + server.requests().get(previews).query).getQueryParameter("Id"));
        // The download went over https.
        assertTrue(server.requests().get(previews).secure);
    }

    /** J38: once a notice's screen is left, an attachment opened on the next notice screen shows its loading on that screen. */
    @Test
    public void attachmentLoadingOnNewScreen() throws Exception {
        server.answer("/Api/Doc/File/FileWPSPreviewByFileId", "{\"Code\":200,\"Data\":{\"Type\":\"docx\",\"Name\":\"方案\",\"Url\":\"http://files.example/f1.docx\"}}");
        NoticeDetailActivity first = readNotice();
        // Opening an attachment on the first screen shows a loading dialog bound to that screen.
        row(first.findViewById(R.id.act_notice_files), 0).performClick();
        next(first, HtmlActivity.class);
        // Finishing the first screen before starting the second tests that the dialog follows the
        // current screen.
        first.finish();
        NoticeDetailActivity second = start(NoticeDetailActivity.class, first.getIntent());
        RecyclerView files = second.findViewById(R.id.act_notice_files);
        waitFor(() -> files.getAdapter().getItemCount() == 2);
        row(files, 0).performClick();
        // The dialog's context wraps the second screen, not the finished first one.
        assertSame(second, ((ContextWrapper) dialog().getContext()).getBaseContext());
        next(second, HtmlActivity.class);
    }

    /** J39: a tap on a picture of the notice shows the notice's pictures full screen from that one. */
    @Test
    public void zoomsNoticeImage() throws Exception {
        NoticeDetailActivity detail = readNotice();
        WebView body = detail.findViewById(R.id.act_notice_detail);
        // The hit test reports an image at b.png, the second image in the body.
        shadowOf(body).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://img.example/b.png"));
        long now = SystemClock.uptimeMillis();
        body.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A down and an up 50 ms apart at the same point count as a tap.
        body.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent zoom = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), zoom.getComponent().getClassName());
        // position 1 is the index of b.png among the body's two images.
        assertEquals(1, zoom.getIntExtra("position", -1));
        ImagesActivity images = start(ImagesActivity.class, zoom);
        // The viewer gets both images.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) images.findViewById(R.id.act_images_pager)).getAdapter().getCount());
        // The viewer takes the image list handed over in DataHolder and leaves no "images" entry
        // behind.
        assertNull(DataHolder.getInstance().getData("images"));
    }

    /** J40: a link with ?msgId= opens the notice; back goes to the main screen. */
    @Test
    public void opensNoticeFromLink() throws Exception {
        server.answer(P + "GetMyMessageDeatiled", DETAIL);
        // Signs in without opening the inbox, so the table holds no messages.
        signIn(jwt("{\"guid\":\"a-b\",\"site\":70}"), 10);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("buildcorp://notice/detail?msgId=n2"));
        // The link's scheme and host resolve to the detail screen through the manifest.
        String target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(NoticeDetailActivity.class.getName(), target);
        NoticeDetailActivity detail = start(NoticeDetailActivity.class, link);
        waitFor(() -> "停电通知".equals(text(detail.getWindow().getDecorView(), R.id.act_notice_detail_title)));
        assertEquals("n2", sent(P + "GetMyMessageDeatiled").getString("Id"));
        detail.onBackPressed();
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Back from a link-opened notice starts the main screen with CLEAR_TOP instead of only
        // finishing.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** J40: a notice that is not stored yet (opened from a link) is stored from the server's copy and marked read there. */
    @Test
    public void storesNoticeOpenedFirstTime() throws Exception {
        // Stubs both detail and mark-read, as no inbox sync has stored n2.
        server.answer(P + "GetMyMessageDeatiled", DETAIL).answer(P + "SetMessageLooked", OK);
        signIn(jwt("{\"guid\":\"a-b\",\"site\":70}"), 10);
        start(NoticeDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("buildcorp://notice/detail?msgId=n2")));
        assertEquals("r-n2", sent(P + "SetMessageLooked").getString("MessageReceiverId"));
        // The notice is inserted from the detail reply and marked read.
        waitFor(() -> stored("n2") != null && stored("n2").isLook());
        assertEquals("停电通知", stored("n2").getTitle());
    }

    /** J30: a found ordinary message, and the inbox after the search, show their time in rows that showed found notices. */
    @Test
    public void searchRowsShowTime() throws Exception {
        inbox();
        TextView search = row(list, 0).findViewById(R.id.frag_msgs_search);
        // The results are notices, whose rows hide the time.
        search.setText("通知");
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.item_msg_time).getVisibility());
        // The type-1 m1 is found and is bound into the same row that showed a notice.
        search.setText("安全");
        assertEquals(List.of("安全检查"), titles(list));
        // The reused row must show its time again.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.item_msg_time).getVisibility());
        // Searching notices again, then clearing, brings back the inbox in rows that just showed
        // notices.
        search.setText("通知");
        search.setText("");
        assertEquals("通知公告", text(row(list, 2), R.id.item_msg_title));
        // The notices summary row shows its time after the clear.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.item_msg_time).getVisibility());
    }

    /** J122: pictures full screen; in the editable mode one is deleted after asking and the rest handed back. */
    @Test
    public void editsImages() throws Exception {
        signIn(jwt("{\"guid\":\"a-b\"}"), 10);
        // editable enables deleting; position 1 opens on the second of two images. The first is a
        // data URI and the second a web URL.
        ImagesActivity images = start(ImagesActivity.class, new Intent().putExtra("editable", true).putExtra("position", 1)
                .putExtra("images", "[{\"filepath\":\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=\"},{\"filepath\":\"http://img.example/b.png\"}]"));
        androidx.viewpager.widget.ViewPager pager = images.findViewById(R.id.act_images_pager);
        // The pager starts at the given position.
        assertEquals(1, pager.getCurrentItem());
        click(images, R.id.act_images_del);
        confirm();
        // Deleting the current page leaves one image.
        assertEquals(1, pager.getAdapter().getCount());
        click(images, R.id.view_actionbar_right);
        // The action-bar button returns RESULT_OK with the remaining list as JSON.
        assertEquals(Activity.RESULT_OK, shadowOf(images).getResultCode());
        // The remaining image is the data-URI one at index 0.
        assertTrue(shadowOf(images).getResultIntent().getStringExtra("images").contains("base64"));
    }
}
