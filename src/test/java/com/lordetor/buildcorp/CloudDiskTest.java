package com.lordetor.buildcorp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lordetor.buildcorp.lfilepickerlibrary.ui.LFilePickerActivity;
import com.lordetor.buildcorp.model.DownLoadBean;
import com.lordetor.buildcorp.model.FolderBean;
import com.lordetor.buildcorp.model.SharedFileModel;
import com.lordetor.buildcorp.module.clouddisk.ChooseFileActivity;
import com.lordetor.buildcorp.module.clouddisk.CloudDiskActivity;
import com.lordetor.buildcorp.module.clouddisk.FileDetailActivity;
import com.lordetor.buildcorp.module.clouddisk.HtmlActivity;
import com.lordetor.buildcorp.module.clouddisk.SearchDiskActivity;
import com.lordetor.buildcorp.module.clouddisk.VideoDetailActivity;
import com.lordetor.buildcorp.utils.SpUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stubserver.AppServer;


/**
 * The cloud disk from its own start (CloudDiskActivity, as the home tab's disk tile opens it),
 * signed in: the project disk's root holds the folder 设计图 (d1); below it, folder 结构 (d2) and
 * the file 总图.pdf (f1).
 */
public class CloudDiskTest extends AppTestHelper {

    /**
     * Root rows carry this as their ParentId, and the root listing is asked for with it
     * (opensTheDisks checks both).
     */
    static final String Z = "00000000-0000-0000-0000-000000000000";
    static final String LIST = "/Api/Doc/RepositoryMobile/GetFolderList";
    static final String PREVIEW = "/Api/Doc/FileMobile/FileWPSPreview";
    static final String OK = "{\"Code\":200,\"Data\":{}}";
    /**
     * Size is in KB: 2048 shows as "2.00M" on the disk row, 300 as "300.00KB" in a file's details.
     * Type 1 rows are folders and type 2 rows are files.
     */
    static final String D1 = item("d1", Z, "设计图", 1, "Folder", "2048");
    static final String D2 = item("d2", "d1", "结构", 1, "Folder", "0");
    static final String F1 = item("f1", "d1", "总图", 2, "pdf", "300");
    /** On the shared disk (BelongingType 4). */
    static final String S1 = item("s1", Z, "共享资料", 1, "Folder", "0").replace("\"BelongingType\":2", "\"BelongingType\":4");

    /**
     * Builds one list row by concatenation with nothing escaped, so the arguments must hold no
     * quote or backslash. Every row comes out on BelongingType 2 and project p1. S1 relies on the
     * exact text "\"BelongingType\":2", and pickerListsFolderWithoutSize on "\"Size\":\"2048\"",
     * to rewrite a row.
     */
    static String item(String id, String parent, String name, int type, String suffix, String size) {
        return "{\"Id\":\"" + id + "\",\"ParentId\":\"" + parent + "\",\"Name\":\"" + name + "\",\"Type\":" + type
                + ",\"SuffixName\":\"" + suffix + "\",\"Size\":\"" + size + "\",\"FileId\":\"file-" + id
                + "\",\"BelongingType\":2,\"SProjectId\":\"p1\",\"ProjectId\":\"p1\",\"SiteType\":60,\"RourceType\":1,"
                + "\"CreateUserName\":\"张三\",\"CreateTime\":\"2024-05-04T09:00:00Z\",\"EditTime\":\"2024-05-06T10:00:00Z\"}";
    }

    /** The app's database keeps its rows from test to test: none of the disk's is left. */
    @Before
    public void clearDisk() throws Exception {
        clearTables();
    }

    /**
     * Stored levels are what the disk shows when the server fails (browsesWithCrumbsAndCache).
     * Rows left by an earlier test would show up there.
     */
    static void clearTables() throws Exception {
        DbManager db = JqtApplication.getApplication().getDB();
        db.delete(FolderBean.class);
        db.delete(SharedFileModel.class);
        db.delete(DownLoadBean.class);
    }

    /** Signed in, the disk open on its project tab once its root is listed. */
    static CloudDiskActivity open() {
        // The root's answer is set before the activity starts, since it lists the root as it is
        // created. Waiting for that one row means the first request is done before a test changes
        // what LIST answers.
        signIn(jwt("{\"guid\":\"a-b\",\"site\":70}"), 10);
        server.answer(LIST, data(D1));
        CloudDiskActivity disk = start(CloudDiskActivity.class, new Intent(RuntimeEnvironment.getApplication(), CloudDiskActivity.class));
        waitFor(() -> rows(disk, R.id.act_cloud_disk_vp, 0).size() == 1);
        return disk;
    }

    /** The list of the level shown on a pager's tab (disk or folder picker). */
    static RecyclerView list(FragmentActivity a, int pager, int tab) {
        idle();
        // "android:switcher:<pager id>:<position>" is the tag a FragmentPagerAdapter gives its
        // pages. idle() runs first so pending fragment transactions have run and the page exists.
        Fragment disk = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + tab);
        // Each level is a child fragment in content_rl. Its view is either the list itself or
        // holds it as cloud_disk_rv.
        View level = disk.getChildFragmentManager().findFragmentById(R.id.content_rl).getView();
        return (RecyclerView) (level instanceof RecyclerView ? level : level.findViewById(R.id.cloud_disk_rv));
    }

    /** The titles of the rows shown on a tab. */
    static List<String> rows(FragmentActivity a, int pager, int tab) {
        RecyclerView rv = list(a, pager, tab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Rows without item_doc_title are left out, so the count can be below the adapter's.
            TextView title = row(rv, i).findViewById(R.id.item_doc_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** Opens the folder at a row of the project tab and waits for its list, answered with items. */
    static RecyclerView enter(FragmentActivity a, int position, String... items) {
        // The answer is set before the tap, because the tap sends the request.
        server.answer(LIST, data(items));
        row(list(a, R.id.act_cloud_disk_vp, 0), position).performClick();
        waitFor(() -> rows(a, R.id.act_cloud_disk_vp, 0).size() == items.length);
        return list(a, R.id.act_cloud_disk_vp, 0);
    }

    /** Taps an item of the menu that popped up last. */
    static void menu(String title) {
        // Only the most recent popup is searched. A title missing from it fails the test instead
        // of being skipped.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(((android.view.MenuItem) items.getAdapter().getItem(i)).getTitle().toString())) {
                items.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        fail("no menu item " + title);
    }

    /** J60: the disk opens on the project disk's root (its add button hidden); the shared disk lists BelongingType 4. */
    @Test
    public void opensTheDisks() throws Exception {
        CloudDiskActivity disk = open();
        TabLayout tabs = disk.findViewById(R.id.act_cloud_disk_tl);
        // Three tabs with the shared disk last, at index 2. The tab indexes used below follow this
        // order.
        assertEquals(3, tabs.getTabCount());
        assertEquals("共享盘", tabs.getTabAt(2).getText());
        // The root listing asks with BelongingType 2 for the project disk, and with SiteType 60.
        JSONObject asked = sent(LIST, "\"BelongingType\":2");
        assertEquals(Z, asked.getString("ParentId"));
        assertEquals(60, asked.getInt("SiteType"));
        assertEquals(View.GONE, ((View) list(disk, R.id.act_cloud_disk_vp, 0).getParent()).findViewById(R.id.add_fab).getVisibility());
        // D1's Size of 2048 KB shows as 2048 / 1024 = "2.00M".
        assertEquals("2.00M", text(row(list(disk, R.id.act_cloud_disk_vp, 0), 0), R.id.item_doc_desc));
        // the project disk's top folders have no menu, the shared disk's have
        assertEquals(View.GONE, row(list(disk, R.id.act_cloud_disk_vp, 0), 0).findViewById(R.id.item_doc_menu).getVisibility());

        server.answer(LIST, data(S1));
        tabs.getTabAt(2).select();
        waitFor(() -> rows(disk, R.id.act_cloud_disk_vp, 2).contains("共享资料"));
        // Selecting the tab lists again with BelongingType 4, so its answer is set before the
        // select.
        assertEquals(4, sent(LIST, "\"BelongingType\":4").getInt("BelongingType"));
        assertEquals(View.VISIBLE, ((View) list(disk, R.id.act_cloud_disk_vp, 2).getParent()).findViewById(R.id.add_fab).getVisibility());
        assertEquals(View.VISIBLE, row(list(disk, R.id.act_cloud_disk_vp, 2), 0).findViewById(R.id.item_doc_menu).getVisibility());
    }

    /** J61: a folder opens in place below its crumb, asking for its own id; a crumb goes back; offline each disk shows its stored level. */
    @Test
    public void browsesWithCrumbsAndCache() throws Exception {
        CloudDiskActivity disk = open();
        enter(disk, 0, D2, F1);
        assertEquals(List.of("结构", "总图.pdf"), rows(disk, R.id.act_cloud_disk_vp, 0));
        // On the project disk, a folder is listed with ProjectId Z rather than the row's p1. On
        // the shared disk (below), the row's own project is sent.
        assertEquals(Z, sent(LIST, "\"ParentId\":\"d1\"").getString("ProjectId"));
        // The first child of docs_cv holds the crumbs: the root's, then one per opened folder.
        ViewGroup crumbs = (ViewGroup) ((ViewGroup) disk.findViewById(R.id.docs_cv)).getChildAt(0);
        assertEquals(2, crumbs.getChildCount());
        assertEquals("设计图", text(crumbs.getChildAt(1), R.id.crumb_name));
        // The crumb click reloads the root, so its answer comes first.
        server.answer(LIST, data(D1));
        crumbs.getChildAt(0).performClick();
        waitFor(() -> rows(disk, R.id.act_cloud_disk_vp, 0).equals(List.of("设计图")));

        server.answer(LIST, data(S1));
        ((TabLayout) disk.findViewById(R.id.act_cloud_disk_tl)).getTabAt(2).select();
        waitFor(() -> rows(disk, R.id.act_cloud_disk_vp, 2).contains("共享资料"));
        row(list(disk, R.id.act_cloud_disk_vp, 2), 0).performClick();
        // below the shared disk's root the folder's project is asked for
        assertEquals("p1", sent(LIST, "\"ParentId\":\"s1\"").getString("ProjectId"));
        // Every LIST call now fails. A fresh activity falls back to the stored levels, shows the
        // root with 设计图, and toasts the server's Message.
        server.answer(LIST, "{\"Code\":500,\"Message\":\"服务器错误\"}");
        CloudDiskActivity offline = start(CloudDiskActivity.class, new Intent(disk, CloudDiskActivity.class));
        waitFor(() -> rows(offline, R.id.act_cloud_disk_vp, 0).equals(List.of("设计图")));
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the menu of a row of the level shown on the project tab. */
    static void menuOf(FragmentActivity a, int position) {
        row(list(a, R.id.act_cloud_disk_vp, 0), position).findViewById(R.id.item_doc_menu).performClick();
        idle();
    }

    /** The titles of the menu that popped up last. */
    static List<String> menuTitles() {
        // Like menu(), this reads only the latest popup.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            titles.add(((android.view.MenuItem) items.getAdapter().getItem(i)).getTitle().toString());
        }
        return titles;
    }

    /** J62: a file's menu shows its properties; a folder's menu offers no download. */
    @Test
    public void showsProperties() throws Exception {
        CloudDiskActivity disk = open();
        enter(disk, 0, D2, F1);
        menuOf(disk, 0);
        // The folder row (0) lacks 下载. The file row (1) has the full menu, in this order.
        assertFalse(menuTitles().contains("下载"));
        menuOf(disk, 1);
        assertEquals(List.of("详情", "下载", "移动", "复制", "重命名", "删除"), menuTitles());
        menu("详情");
        // The dialog's views are looked up from the root of its name field.
        View desc = dialog().findViewById(R.id.dlg_folder_name).getRootView();
        assertEquals("总图", text(desc, R.id.dlg_folder_name));
        // A Size of 300 in KB shows as "300.00KB".
        assertEquals("300.00KB", text(desc, R.id.dlg_folder_size));
        assertEquals("自建", text(desc, R.id.dlg_folder_type));
        assertEquals("上传时间：", text(desc, R.id.name_tv));
        assertEquals("张三", text(desc, R.id.dlg_folder_creator));
    }

    /** The files of a level for the open rule: a picture, a video, a small and a large pdf, a zip. */
    static final String[] FILES = {item("i1", "d1", "现场", 2, "jpg", "50"), item("v1", "d1", "巡检", 2, "mp4", "9000"),
            F1, item("f2", "d1", "大图", 2, "pdf", "5000"), item("z1", "d1", "资料", 2, "zip", "10")};

    /**
     * The Url holds a space so the encoding of the preview address can be checked. Type decides
     * which screen opens.
     */
    static String preview(String type) {
        return "{\"Code\":200,\"Data\":{\"Type\":\"" + type + "\",\"Name\":\"总图\",\"Url\":\"http://oss.example/a b.pdf\"}}";
    }

    /** Taps a file row with the server's preview of it, and returns the screen it opened. */
    static Intent openFile(CloudDiskActivity disk, int position, String type) {
        server.answer(PREVIEW, preview(type));
        row(list(disk, R.id.act_cloud_disk_vp, 0), position).performClick();
        // Stops on either a started screen or a showing AlertDialog (the download question). In
        // the dialog case the returned Intent is null. getNextStartedActivity also removes the
        // Intent it returns, so each call sees only its own screen.
        waitFor(() -> shadowOf(disk).peekNextStartedActivity() != null || (dialog() != null && dialog() instanceof AlertDialog && dialog().isShowing()));
        return shadowOf(disk).getNextStartedActivity();
    }

    /** J63: a file opens by the server's kind: pictures and videos in their viewers, a small file of a listed suffix online, anything else after a download is confirmed. */
    @Test
    public void opensFilesByKind() throws Exception {
        // Only doc and pdf open online, and only up to size 1000. So f1 (300) opens online, f2
        // (5000) is too large and z1 (zip) is not listed. The picture and the video open in their
        // viewers whatever their size (v1 is 9000).
        SpUtil.getInstance().saveString("FILE_EXT", "doc,pdf");
        SpUtil.getInstance().saveInteger("MAX_FILE_SIZE", 1000);
        CloudDiskActivity disk = open();
        enter(disk, 0, FILES);
        Intent img = openFile(disk, 0, "img");
        assertEquals(FileDetailActivity.class.getName(), img.getComponent().getClassName());
        assertEquals("i1", sent(PREVIEW, "i1").getString("Id"));
        assertEquals(VideoDetailActivity.class.getName(), openFile(disk, 1, "video").getComponent().getClassName());
        Intent html = openFile(disk, 2, "pdf");
        String token = SpUtil.getInstance().getToken().getToken();
        // filename and url are percent-encoded twice: the space in the Url becomes %20, then
        // %2520, since "%" itself becomes "%25". The token comes from the stored sign-in.
        assertEquals("https://file.preview.example/Office/PreviewSimple?fileid=f1&filename=%25E6%2580%25BB%25E5%259B%25BE.pdf"
                + "&url=http%253A%252F%252Foss.example%252Fa%2520b.pdf&token=" + token, html.getStringExtra("url"));
        assertEquals("总图", html.getStringExtra("title"));
        for (int position : new int[]{3, 4}) {
            assertNull(openFile(disk, position, "pdf"));
            confirm();
            Intent download = shadowOf(disk).getNextStartedActivity();
            // After confirming, the download screen gets mode 0 and the file's row as "bean".
            assertEquals(0, download.getIntExtra("mode", -1));
            assertEquals(position == 3 ? "f2" : "z1", ((FolderBean) download.getSerializableExtra("bean")).getId());
        }
    }

    /** J64: a disk video plays from the address of the server's preview. */
    @Test
    public void playsVideo() throws Exception {
        CloudDiskActivity disk = open();
        enter(disk, 0, FILES);
        Intent intent = openFile(disk, 1, "video");
        // The video screen asks for the preview itself, so this second answer, with its own Url,
        // is the one it plays.
        server.answer(PREVIEW, "{\"Code\":200,\"Data\":{\"Type\":\"video\",\"Url\":\"http://media.example/v1.mp4\"}}");
        VideoDetailActivity video = start(VideoDetailActivity.class, intent);
        StandardGSYVideoPlayer player = video.findViewById(R.id.video_player);
        waitFor(() -> player.getVisibility() == View.VISIBLE);
        assertEquals("http://media.example/v1.mp4", player.url);
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        // The last preview request is the video screen's, for v1.
        assertEquals("v1", sent(PREVIEW).getString("Id"));
    }

    /** J130: a picture shows under its name, and a listed file's preview page loads its address. */
    @Test
    public void showsPictureAndPreview() throws Exception {
        SpUtil.getInstance().saveString("FILE_EXT", "pdf");
        SpUtil.getInstance().saveInteger("MAX_FILE_SIZE", 1000);
        CloudDiskActivity disk = open();
        enter(disk, 0, FILES);
        FileDetailActivity picture = start(FileDetailActivity.class, openFile(disk, 0, "img"));
        // The title is Name, then ".", then SuffixName.
        assertEquals("现场.jpg", picture.getTitle().toString());
        // Two preview requests are expected: one from the tap on the row and one from the picture
        // screen itself.
        waitFor(() -> server.requests().stream().filter(r -> r.path.equals(PREVIEW)).count() == 2);
        waitFor(() -> ((ImageView) picture.findViewById(R.id.act_file_detail_img)).getDrawable() != null);
        HtmlActivity page = start(HtmlActivity.class, openFile(disk, 2, "pdf"));
        assertEquals("总图", page.getTitle().toString());
        assertTrue(shadowOf((WebView) page.findViewById(R.id.act_html_web)).getLastLoadedUrl().startsWith("https://file.preview.example/Office/PreviewSimple?fileid=f1&"));
    }

    /** J65: the add button's first item makes a folder in the level shown; an empty name is refused. */
    @Test
    public void createsFolder() throws Exception {
        CloudDiskActivity disk = open();
        enter(disk, 0, D2);
        server.answer("/Api/Doc/RepositoryMobile/FolderAdd", OK);
        ((View) list(disk, R.id.act_cloud_disk_vp, 0).getParent()).findViewById(R.id.add_fab).performClick();
        dialog().findViewById(R.id.bottom_folder).performClick();
        Dialog input = dialog();
        // Confirming with the name empty toasts and keeps the dialog open.
        input.findViewById(R.id.btnRight).performClick();
        assertEquals("请填写文件夹名称", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        ((TextView) input.findViewById(R.id.input_et)).setText("施工图");
        // Adding reloads the level, so its answer is set before confirming.
        server.answer(LIST, data(D2, item("d3", "d1", "施工图", 1, "Folder", "0")));
        input.findViewById(R.id.btnRight).performClick();
        JSONObject add = sent("/Api/Doc/RepositoryMobile/FolderAdd");
        assertEquals("施工图", add.getString("Name"));
        assertEquals("d1", add.getString("ParentId"));
        assertEquals("p1", add.getString("ProjectId"));
        assertEquals(2, add.getInt("BelongingType"));
        // The client makes the new folder's Id. 36 characters is the length of a UUID in its usual
        // text form.
        assertEquals(36, add.getString("Id").length());
        waitFor(() -> rows(disk, R.id.act_cloud_disk_vp, 0).contains("施工图"));
        assertFalse(input.isShowing());
    }

    /** J65, J77: a new folder reloads the level shown, not the level behind it nor a search already closed. */
    @Test
    public void newFolderReloadsOnlyLevelShown() throws Exception {
        CloudDiskActivity disk = open();
        click(disk, R.id.act_cloud_disk_search);
        ActivityController<SearchDiskActivity> search = Robolectric.buildActivity(SearchDiskActivity.class, shadowOf(disk).getNextStartedActivity()).setup();
        type(search.get(), R.id.search_ev, "设计");
        // The search asks for the root. Closing and destroying it must leave nothing behind that
        // reloads after the add.
        sent(LIST, "\"KeyWord\":\"设计\"");
        click(search.get(), R.id.view_actionbar_left);
        search.pause().stop().destroy();
        enter(disk, 0, D2);
        // the project disk's root, which its level and the search asked for
        Predicate<AppServer.Request> root = r -> r.path.equals(LIST) && r.body.contains("\"ParentId\":\"" + Z + "\"") && r.body.contains("\"BelongingType\":2");
        // Root requests so far, from the disk and the search. The add must send none.
        long roots = server.requests().stream().filter(root).count();
        server.answer("/Api/Doc/RepositoryMobile/FolderAdd", OK).answer(LIST, data(D2, item("d3", "d1", "施工图", 1, "Folder", "0")));
        ((View) list(disk, R.id.act_cloud_disk_vp, 0).getParent()).findViewById(R.id.add_fab).performClick();
        dialog().findViewById(R.id.bottom_folder).performClick();
        ((TextView) dialog().findViewById(R.id.input_et)).setText("施工图");
        dialog().findViewById(R.id.btnRight).performClick();
        waitFor(() -> rows(disk, R.id.act_cloud_disk_vp, 0).contains("施工图"));
        // An unchanged count means only d1's level was listed after the add.
        assertEquals(roots, server.requests().stream().filter(root).count());
    }

    /** J66: a folder is renamed through the folder route (a file through the file route), then the level reloads. */
    @Test
    public void renames() throws Exception {
        CloudDiskActivity disk = open();
        enter(disk, 0, D2, F1);
        server.answer("/Api/Doc/RepositoryMobile/FolderRename", OK).answer("/Api/Doc/RepositoryMobile/FileRename", OK);
        menuOf(disk, 0);
        menu("重命名");
        TextView name = dialog().findViewById(R.id.dlg_input_edit);
        // The dialog starts with the current name.
        assertEquals("结构", name.getText().toString());
        name.setText("结构图");
        server.answer(LIST, data(item("d2", "d1", "结构图", 1, "Folder", "0"), F1));
        confirm();
        JSONObject rename = sent("/Api/Doc/RepositoryMobile/FolderRename");
        assertEquals("结构图", rename.getString("NewName"));
        // RffId is the row's Id (d2), and SProjectId is its project.
        assertEquals("d2", rename.getString("RffId"));
        assertEquals("p1", rename.getString("SProjectId"));
        waitFor(() -> rows(disk, R.id.act_cloud_disk_vp, 0).contains("结构图"));
        menuOf(disk, 1);
        menu("重命名");
        // Confirming the file's rename unchanged still goes through the file route, by the file's
        // Id.
        confirm();
        assertEquals("f1", sent("/Api/Doc/RepositoryMobile/FileRename").getString("RffId"));
    }

    /** J67: a file is deleted by its id after a question, a folder through the folder route; the level reloads. */
    @Test
    public void deletes() throws Exception {
        CloudDiskActivity disk = open();
        enter(disk, 0, D2, F1);
        // data() with no items is the success answer for both delete routes.
        server.answer("/Api/Doc/RepositoryMobile/FileDel", data()).answer("/Api/Doc/RepositoryMobile/FolderFileDel", data());
        menuOf(disk, 1);
        menu("删除");
        // The file is deleted only once this question is confirmed.
        assertEquals("是否删除该文件？", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        server.answer(LIST, data(D2));
        confirm();
        JSONObject del = sent("/Api/Doc/RepositoryMobile/FileDel");
        // Ids and FolderIds are arrays, holding one id each here.
        assertEquals("f1", del.getJSONArray("Ids").getString(0));
        assertEquals("p1", del.getString("SProjectId"));
        waitFor(() -> rows(disk, R.id.act_cloud_disk_vp, 0).equals(List.of("结构")));
        menuOf(disk, 0);
        menu("删除");
        confirm();
        assertEquals("d2", sent("/Api/Doc/RepositoryMobile/FolderFileDel").getJSONArray("FolderIds").getString(0));
    }

    /** The folder picker that a menu item of the file at a row opened, once its first tab is listed. */
    static ChooseFileActivity picker(CloudDiskActivity disk, int position, String item) {
        // The menu opens first. The picker lists the root as it starts, so that answer is set
        // before the item is tapped.
        menuOf(disk, position);
        server.answer(LIST, data(D1));
        menu(item);
        ChooseFileActivity picker = next(disk, ChooseFileActivity.class);
        waitFor(() -> rows(picker, R.id.choose_file_vp, 0).size() == 1);
        return picker;
    }

    static String button(ChooseFileActivity picker) {
        return text(picker.getWindow().getDecorView(), R.id.confirm_btn);
    }

    /** J68: a file moves into the folder opened in the picker, which only shows the disk it is on. */
    @Test
    public void moves() throws Exception {
        CloudDiskActivity disk = open();
        enter(disk, 0, D2, F1);
        ChooseFileActivity picker = picker(disk, 1, "移动");
        assertEquals("移动", picker.getTitle().toString());
        // Moving offers only the tab of the disk the file is on.
        assertEquals(1, ((TabLayout) picker.findViewById(R.id.choose_file_tl)).getTabCount());
        server.answer(LIST, data(D2));
        // Opening a folder in the picker selects it, and the confirm button shows it.
        row(list(picker, R.id.choose_file_vp, 0), 0).performClick();
        waitFor(() -> button(picker).equals("选定：设计图"));
        server.answer("/Api/Doc/RepositoryMobile/FolderFileMove", data()).answer(LIST, data(D2));
        click(picker, R.id.confirm_btn);
        JSONObject move = sent("/Api/Doc/RepositoryMobile/FolderFileMove");
        assertEquals("d1", move.getString("FolderId"));
        assertEquals("p1", move.getString("SProjectId"));
        assertEquals(2, move.getInt("BelongingType"));
        // A moved file goes in FolderFileIds and leaves FolderIds empty.
        assertEquals("f1", move.getJSONArray("FolderFileIds").getString(0));
        assertEquals(0, move.getJSONArray("FolderIds").length());
        waitFor(picker::isFinishing);
        assertEquals("移动成功", ShadowToast.getTextOfLatestToast());
        // The disk's level reloads after the move.
        waitFor(() -> rows(disk, R.id.act_cloud_disk_vp, 0).equals(List.of("结构")));
    }

    /** J69: a folder is copied into a folder picked by its button on the shared disk's tab. */
    @Test
    public void copies() throws Exception {
        CloudDiskActivity disk = open();
        enter(disk, 0, D2, F1);
        ChooseFileActivity picker = picker(disk, 0, "复制");
        assertEquals("复制", picker.getTitle().toString());
        ((TabLayout) picker.findViewById(R.id.choose_file_tl)).getTabAt(1).select();
        waitFor(() -> rows(picker, R.id.choose_file_vp, 1).size() == 1);
        // On tab 1 (the shared disk here), the row's menu button selects that folder without
        // opening it, so no list answer is needed.
        row(list(picker, R.id.choose_file_vp, 1), 0).findViewById(R.id.item_doc_menu).performClick();
        idle();
        assertEquals("选定：设计图", button(picker));
        server.answer("/Api/Doc/RepositoryMobile/CopyFolder", data());
        click(picker, R.id.confirm_btn);
        JSONObject copy = sent("/Api/Doc/RepositoryMobile/CopyFolder");
        // Id is the copied folder (d2). The target goes in FolderList.
        assertEquals("d2", copy.getString("Id"));
        assertEquals(60, copy.getInt("SiteType"));
        JSONObject to = copy.getJSONArray("FolderList").getJSONObject(0);
        assertEquals("d1", to.getString("FolderId"));
        waitFor(picker::isFinishing);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    /** J70: the file picker's folder button opens the folder picker, which hands back the tab and a chosen folder shown on it (never the root, nor one left by its crumb or opened on the other tab). */
    @Test
    public void picksTargetFolder() throws Exception {
        CloudDiskActivity disk = open();
        enter(disk, 0, D2);
        ((View) list(disk, R.id.act_cloud_disk_vp, 0).getParent()).findViewById(R.id.add_fab).performClick();
        dialog().findViewById(R.id.bottom_file).performClick();
        LFilePickerActivity files = next(disk, LFilePickerActivity.class);
        server.answer(LIST, data(D1));
        // The folder button starts the picker for a result, titled 选择.
        click(files, R.id.btn_addbook);
        Intent asked = shadowOf(files).getNextStartedActivityForResult().intent;
        ChooseFileActivity picker = start(ChooseFileActivity.class, asked);
        assertEquals("选择", picker.getTitle().toString());
        // With nothing chosen, confirming toasts and keeps the picker open.
        click(picker, R.id.confirm_btn);
        assertEquals("请选择文件夹", ShadowToast.getTextOfLatestToast());
        server.answer(LIST, data(D2));
        row(list(picker, R.id.choose_file_vp, 0), 0).performClick();
        waitFor(() -> button(picker).equals("选定：设计图"));
        server.answer(LIST, data(D1));
        ((ViewGroup) ((ViewGroup) list(picker, R.id.choose_file_vp, 0).getRootView().findViewById(R.id.docs_cv)).getChildAt(0)).getChildAt(0).performClick();
        waitFor(() -> button(picker).equals("请选择文件夹"));
        // a folder left by its crumb is not handed back
        click(picker, R.id.confirm_btn);
        assertFalse(picker.isFinishing());
        server.answer(LIST, data(D2));
        row(list(picker, R.id.choose_file_vp, 0), 0).performClick();
        waitFor(() -> button(picker).equals("选定：设计图"));
        ((TabLayout) picker.findViewById(R.id.choose_file_tl)).getTabAt(1).select();
        // nor one opened on the other tab
        click(picker, R.id.confirm_btn);
        // Switching tabs clears a selection made on the other tab.
        assertFalse(picker.isFinishing());
        row(list(picker, R.id.choose_file_vp, 1), 0).findViewById(R.id.item_doc_menu).performClick();
        click(picker, R.id.confirm_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // source is the tab the folder was picked on (1 here), and bean is the folder.
        assertEquals(1, result.getIntExtra("source", -1));
        assertEquals("d1", ((FolderBean) result.getSerializableExtra("bean")).getId());
        shadowOf(files).receiveResult(asked, Activity.RESULT_OK, result);
        // The file picker's folder button shows the chosen folder's name.
        assertEquals("设计图", text(files.getWindow().getDecorView(), R.id.btn_addbook));
    }

    /** J68: the folder picker lists a folder whose size the server leaves empty. */
    @Test
    public void pickerListsFolderWithoutSize() throws Exception {
        CloudDiskActivity disk = open();
        enter(disk, 0, D2, F1);
        menuOf(disk, 1);
        // The server sends Size as an empty string.
        server.answer(LIST, data(D1.replace("\"Size\":\"2048\"", "\"Size\":\"\"")));
        menu("移动");
        ChooseFileActivity picker = next(disk, ChooseFileActivity.class);
        waitFor(() -> rows(picker, R.id.choose_file_vp, 0).equals(List.of("设计图")));
        // An empty Size gives an empty description, not a size.
        assertEquals("", text(row(list(picker, R.id.choose_file_vp, 0), 0), R.id.item_doc_desc));
    }

    /** J77: the search bar searches the disk shown by keyword; a result folder opens in the results; another disk searches again from its root. */
    @Test
    public void searches() throws Exception {
        CloudDiskActivity disk = open();
        click(disk, R.id.act_cloud_disk_search);
        SearchDiskActivity search = next(disk, SearchDiskActivity.class);
        RecyclerView results = search.findViewById(R.id.data_rv);
        // The search starts on the disk shown, the project disk.
        assertEquals("项目", text(search.getWindow().getDecorView(), R.id.type_tv));
        server.answer(LIST, data(D1));
        // The keyword is trimmed before it is sent.
        type(search, R.id.search_ev, " 设计 ");
        JSONObject asked = sent(LIST, "\"KeyWord\":\"设计\"");
        assertEquals(2, asked.getInt("BelongingType"));
        assertEquals(Z, asked.getString("ParentId"));
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        server.answer(LIST, data(D2, F1));
        row(results, 0).performClick();
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        // A result folder is listed with its own project p1, unlike on the disk (ProjectId Z).
        assertEquals("p1", sent(LIST, "\"ParentId\":\"d1\"").getString("ProjectId"));
        click(search, R.id.type_tv);
        menu("共享");
        assertEquals("共享", text(search.getWindow().getDecorView(), R.id.type_tv));
        // Switching to 共享 searches again from the root with the same keyword and BelongingType 4.
        assertEquals(Z, sent(LIST, "\"BelongingType\":4", "\"KeyWord\":\"设计\"").getString("ParentId"));
        click(search, R.id.clear_iv);
        assertEquals(0, results.getAdapter().getItemCount());
    }

    /** J77: a small listed file that the search found opens its preview over https, as on the disk. */
    @Test
    public void searchPreviewsOverHttps() throws Exception {
        // These settings make f1 (pdf, 300) open online.
        SpUtil.getInstance().saveString("FILE_EXT", "pdf");
        SpUtil.getInstance().saveInteger("MAX_FILE_SIZE", 1000);
        CloudDiskActivity disk = open();
        click(disk, R.id.act_cloud_disk_search);
        SearchDiskActivity search = next(disk, SearchDiskActivity.class);
        RecyclerView results = search.findViewById(R.id.data_rv);
        server.answer(LIST, data(F1));
        type(search, R.id.search_ev, "总图");
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        server.answer(PREVIEW, preview("pdf"));
        row(results, 0).performClick();
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        String url = shadowOf(search).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.startsWith("https://file.preview.example/Office/PreviewSimple?fileid=f1&"));
    }
}
