package com.lordetor.buildcorp;

import static com.lordetor.buildcorp.CloudDiskTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lordetor.buildcorp.lfilepickerlibrary.ui.LFilePickerActivity;
import com.lordetor.buildcorp.model.DownLoadBean;
import com.lordetor.buildcorp.model.FolderBean;
import com.lordetor.buildcorp.model.SharedFileModel;
import com.lordetor.buildcorp.module.auth.LoginActivity;
import com.lordetor.buildcorp.module.clouddisk.ChooseFileActivity;
import com.lordetor.buildcorp.module.clouddisk.CloudDiskActivity;
import com.lordetor.buildcorp.module.clouddisk.DownLoadActivity;
import com.lordetor.buildcorp.module.clouddisk.UpPhotoVideoActivity;
import com.lordetor.buildcorp.utils.SpUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.AppServer;

/**
 * Uploads and downloads of the cloud disk, from the disk's own start or a file shared into the app,
 * with the server stand-in as the app's server and as the object store (bucket jqt-bucket).
 */
public class TransferTest extends AppTestHelper {

    /**
     * HOST is the bucket name given by STS, then the store's endpoint. PUTs and downloads are
     * checked against it.
     */
    static final String STS = "/Api/Doc/File/GetSTSOssClient";
    static final String SAME = "/Api/Doc/RepositoryMobile/GetWhetherUploadFile";
    static final String KEY = "/Api/Doc/File/GetOssServiceFileId";
    static final String FILED = "/Api/Doc/RepositoryMobile/FolderUploadFileByOssSerivecId";
    static final String HOST = "jqt-bucket.oss-cn-beijing.aliyuncs.com";

    @Before
    public void clear() throws Exception {
        // Emptied before each test, so stored transfers from an earlier test do not show in the
        // lists.
        clearTables();
    }

    /** The server's answers for a transfer: the store's keys, and each upload's key and filing. */
    static void store() {
        // The Bucket given here must match the first label of HOST.
        server.answer(STS, "{\"Code\":200,\"Data\":{\"AccessKeyId\":\"id\",\"AccessKeySecret\":\"secret\",\"SecurityToken\":\"sts\",\"Bucket\":\"jqt-bucket\"}}");
        // SAME answering OK lets every upload through. KEY's object key becomes the PUT path with
        // a leading slash and the filed OssServiceFileId.
        server.answer(SAME, OK).answer(KEY, "{\"Code\":200,\"Data\":\"ProjectKnowledgeBase/k1.jpg\"}").answer(FILED, OK);
    }

    /** The phone's storage mounted, its public folders in it as on a device. */
    static File storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The public folders sit at the storage root, so the "jqt" download folder lands under it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        return Environment.getExternalStorageDirectory();
    }

    /** A local file with this text. */
    static File file(String name, String text) throws Exception {
        // Under the cache dir, so no mounted storage is needed.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static LocalMedia media(File file) {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        return media;
    }

    /** Answers the gallery that the activity opened last with these picks, as the picker would. */
    static void pick(Activity from, LocalMedia... picks) {
        // This takes the last started-for-result intent off the queue; it must be the gallery.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), asked.intent.getComponent().getClassName());
        shadowOf(from).receiveResult(asked.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(picks))));
    }

    /** The rows' state texts of a transfer tab once none is waiting or running. */
    static List<String> states(DownLoadActivity list, int tab) {
        // The tag FragmentPagerAdapter gives its pages. Tab 0 is downloads, tab 1 uploads.
        String page = "android:switcher:" + R.id.act_pager + ":" + tab;
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag(page) != null);
        RecyclerView rv = (RecyclerView) list.getSupportFragmentManager().findFragmentByTag(page).getView();
        List<String> states = new ArrayList<>();
        // The list is rebuilt on every poll. A running row ends in a percentage and a queued one
        // in "等待中", so only final states are returned.
        waitFor(() -> {
            states.clear();
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                states.add(text(row(rv, i), R.id.item_down_name) + " " + text(row(rv, i), R.id.item_down_state));
            }
            return states.stream().noneMatch(s -> s.endsWith("等待中") || s.endsWith("%"));
        });
        return states;
    }

    /** The object-store PUTs that the server took. */
    static List<AppServer.Request> puts() {
        List<AppServer.Request> puts = new ArrayList<>();
        // Only PUTs count as uploads to the store, in the order received.
        server.requests().stream().filter(r -> r.method.equals("PUT")).forEach(puts::add);
        return puts;
    }

    /** J71: photos picked in the gallery go up into the folder shown, under the key the server gives, and are filed there. */
    @Test
    public void uploadsPhotos() throws Exception {
        CloudDiskActivity disk = open();
        enter(disk, 0, D2);
        ((View) list(disk, R.id.act_cloud_disk_vp, 0).getParent()).findViewById(R.id.add_fab).performClick();
        dialog().findViewById(R.id.bottom_image).performClick();
        // Answers are set before the pick, which is what starts the upload.
        store();
        pick(disk, media(file("site.jpg", "photo")));
        DownLoadActivity transfers = next(disk, DownLoadActivity.class);
        assertEquals(List.of("site.jpg 完成"), states(transfers, 1));
        JSONObject same = sent(SAME);
        assertEquals("site.jpg", same.getString("FileName"));
        assertEquals("d1", same.getString("BizId"));
        assertEquals("p1", same.getString("ProjectId"));
        AppServer.Request put = puts().get(0);
        // The key from KEY with a leading slash, at the bucket host.
        assertEquals("/ProjectKnowledgeBase/k1.jpg", put.path);
        assertEquals(HOST, put.host);
        assertEquals("photo", put.body);
        JSONObject filed = sent(FILED);
        assertEquals("ProjectKnowledgeBase/k1.jpg", filed.getString("OssServiceFileId"));
        assertEquals("d1", filed.getString("BizId"));
    }

    /** J71: a photo named as a stored download goes up on its own row; the download stays listed. */
    @Test
    public void uploadKeepsSameNamedDownload() throws Exception {
        CloudDiskActivity disk = open();
        enter(disk, 0, D2);
        // A finished download with the same id and name as the photo about to go up.
        JqtApplication.getApplication().getDB().save(stored("site.jpg", 0, 2));
        add(disk, R.id.bottom_image);
        store();
        pick(disk, media(file("site.jpg", "photo")));
        DownLoadActivity transfers = next(disk, DownLoadActivity.class);
        assertEquals(List.of("site.jpg 完成"), states(transfers, 1));
        assertEquals("/ProjectKnowledgeBase/k1.jpg", puts().get(0).path);
        // The download tab still lists the download after the upload of the same name.
        assertEquals(List.of("site.jpg 完成"), states(transfers, 0));
    }

    /** Opens the add sheet of the folder shown on the project tab and taps an item of it. */
    static void add(CloudDiskActivity disk, int item) {
        ((View) list(disk, R.id.act_cloud_disk_vp, 0).getParent()).findViewById(R.id.add_fab).performClick();
        dialog().findViewById(item).performClick();
        // Lets the sheet's click take effect before the test goes on.
        idle();
    }

    /** J72: a video picked in the gallery goes up as its compressed copy. */
    @Test
    public void uploadsVideos() throws Exception {
        CloudDiskActivity disk = open();
        enter(disk, 0, D2);
        add(disk, R.id.bottom_video);
        store();
        LocalMedia video = media(file("raw.mp4", "raw video"));
        // With compression marked and a compress path set, the upload uses that copy and its name,
        // small.mp4.
        video.setCompressed(true);
        video.setCompressPath(file("small.mp4", "small video").getAbsolutePath());
        pick(disk, video);
        assertEquals(List.of("small.mp4 完成"), states(next(disk, DownLoadActivity.class), 1));
        assertEquals("small video", puts().get(0).body);
        assertEquals("small.mp4", sent(KEY).getString("FileName"));
    }

    /** J74: picks go up one after another, each asked about first; a name the folder already holds is listed and not sent. */
    @Test
    public void queuesUploadsWithSameNameCheck() throws Exception {
        CloudDiskActivity disk = open();
        enter(disk, 0, D2);
        add(disk, R.id.bottom_image);
        store();
        pick(disk, media(file("a.jpg", "A")), media(file("b.jpg", "B")));
        List<String> done = states(next(disk, DownLoadActivity.class), 1);
        assertTrue(done.containsAll(List.of("a.jpg 完成", "b.jpg 完成")));
        // Picks the KEY request whose body names b.jpg, since both picks asked for a key.
        assertEquals("b.jpg", sent(KEY, "b.jpg").getString("FileName"));
        assertEquals(2, puts().size());

        // A Code 500 answer's Message becomes the row's state text, and that file is never asked a
        // key or put.
        server.answer(SAME, "{\"Code\":500,\"Message\":\"此位置已经包含同名文件\"}");
        Thread.sleep(800); // the gallery ignores a second opening within 0.8 s
        add(disk, R.id.bottom_image);
        pick(disk, media(file("c.jpg", "C")));
        List<String> listed = states(next(disk, DownLoadActivity.class), 1);
        // a and b from before, plus c.
        assertEquals(3, listed.size());
        assertTrue(listed.contains("c.jpg 此位置已经包含同名文件"));
        assertEquals("c.jpg", sent(SAME, "c.jpg").getString("FileName"));
        // The last KEY request is still b's.
        assertFalse(server.last(KEY).body.contains("c.jpg"));
        assertEquals(2, puts().size());
    }

    /** J75: a file's download fetches the object the server names into the app's folder; a tap opens it; a second download fetches it again. */
    @Test
    public void downloads() throws Exception {
        storage();
        CloudDiskActivity disk = open();
        enter(disk, 0, D2, F1);
        store();
        server.answer("/Api/Doc/RepositoryMobile/GetDownloadFileOssUrl", "{\"Code\":200,\"Data\":{\"Url\":\"docs/f1.pdf\"}}");
        server.answer("/docs/f1.pdf", "pdf bytes");
        menuOf(disk, 1);
        menu("下载");
        DownLoadActivity transfers = next(disk, DownLoadActivity.class);
        assertEquals(List.of("总图.pdf 完成"), states(transfers, 0));
        JSONObject asked = sent("/Api/Doc/RepositoryMobile/GetDownloadFileOssUrl");
        assertEquals("f1", asked.getString("Id"));
        assertEquals("p1", asked.getString("PId"));
        assertEquals(HOST, server.last("/docs/f1.pdf").host);
        // This lies under the storage root set by storage().
        File local = new File(Environment.getExternalStoragePublicDirectory("jqt"), "总图.pdf");
        assertEquals("pdf bytes", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
        RecyclerView rv = (RecyclerView) transfers.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.act_pager + ":0").getView();
        row(rv, 0).performClick();
        // The tap starts a chooser, and the view intent rides in its EXTRA_INTENT.
        Intent open = shadowOf(transfers).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());

        // downloaded again, it is fetched again, so its copy is there when the list says done
        menuOf(disk, 1);
        menu("下载");
        assertEquals(List.of("总图.pdf 完成"), states(next(disk, DownLoadActivity.class), 0));
        assertTrue(local.exists());
        // One fetch per download request.
        assertEquals(2, count("/docs/f1.pdf"));
    }

    static DownLoadBean stored(String name, int type, int state) {
        DownLoadBean bean = new DownLoadBean();
        bean.setId(name);
        bean.setFileName(name);
        bean.setType(type);
        bean.setState(state);
        // Type 0 lists under downloads, type 1 under uploads. State 2 shows "完成" with begin 100;
        // states 3 and 4 show a failure or the same-name message with begin 40.
        bean.setBegin(state == 2 ? 100 : 40);
        return bean;
    }

    /** J76: the action bar's transfer list shows the stored downloads and uploads with their results. */
    @Test
    public void listsTransfers() throws Exception {
        CloudDiskActivity disk = open();
        store();
        DbManager db = JqtApplication.getApplication().getDB();
        db.save(stored("a.pdf", 0, 2));
        db.save(stored("b.jpg", 1, 3));
        db.save(stored("c.jpg", 1, 4));
        disk.getSupportActionBar().getCustomView().findViewById(R.id.view_actionbar_right).performClick();
        DownLoadActivity transfers = next(disk, DownLoadActivity.class);
        TabLayout tabs = transfers.findViewById(R.id.act_tab);
        assertEquals(List.of("a.pdf 完成"), states(transfers, 0));
        assertEquals("下载列表", tabs.getTabAt(0).getText());
        tabs.getTabAt(1).select();
        // Listed c before b, the reverse of the order saved.
        assertEquals(List.of("c.jpg 此位置已经包含同名文件", "b.jpg 失败"), states(transfers, 1));
        // The store keys are fetched exactly once while the disk and the list are open.
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals(STS)).count());
    }

    /** A file in a folder of the phone's storage. */
    static File local(File dir, String name, String text) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The rows (name and detail) of the folder shown in the phone's file picker. */
    static List<String> files(LFilePickerActivity picker) {
        idle();
        RecyclerView rv = picker.getSupportFragmentManager().findFragmentById(R.id.act_docs_content).getView().findViewById(R.id.recylerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rows.add(text(row(rv, i), R.id.item_lfile_name));
        }
        return rows;
    }

    static void tapFile(LFilePickerActivity picker, String name) {
        RecyclerView rv = picker.getSupportFragmentManager().findFragmentById(R.id.act_docs_content).getView().findViewById(R.id.recylerview);
        // A name not listed gives index -1, and the row lookup fails.
        row(rv, files(picker).indexOf(name)).performClick();
        idle();
    }

    static String bar(androidx.appcompat.app.AppCompatActivity activity, int id) {
        return ((TextView) activity.getSupportActionBar().getCustomView().findViewById(id)).getText().toString();
    }

    /** J73: the add sheet's file item opens the phone's files aimed at the folder shown; a picked file goes up there. */
    @Test
    public void uploadsFiles() throws Exception {
        local(storage(), "report.pdf", "report");
        CloudDiskActivity disk = open();
        enter(disk, 0, D2);
        add(disk, R.id.bottom_file);
        LFilePickerActivity picker = next(disk, LFilePickerActivity.class);
        // The target button shows the name of the folder shown on the disk.
        assertEquals("设计图", text(picker.getWindow().getDecorView(), R.id.btn_addbook));
        tapFile(picker, "report.pdf");
        store();
        click(picker, R.id.btn_addbook2);
        assertTrue(picker.isFinishing());
        assertEquals(List.of("report.pdf 完成"), states(next(picker, DownLoadActivity.class), 1));
        assertEquals("report", puts().get(0).body);
        assertEquals("d1", sent(FILED).getString("BizId"));
    }

    /** J123: the phone's files list folders first (empty files left out), open folders below a crumb, filter by name and select all. */
    @Test
    public void browsesPhoneFiles() throws Exception {
        File root = storage();
        local(root, "report.pdf", "report");
        File photos = new File(root, "DCIM");
        local(photos, "a.jpg", "a");
        local(photos, "b.txt", "b");
        // An empty file is left out of the list.
        local(photos, "empty.txt", "");
        CloudDiskActivity disk = open();
        enter(disk, 0, D2);
        add(disk, R.id.bottom_file);
        LFilePickerActivity picker = next(disk, LFilePickerActivity.class);
        assertEquals(List.of("DCIM", "report.pdf"), files(picker));
        tapFile(picker, "DCIM");
        assertEquals(List.of("a.jpg", "b.txt"), files(picker));
        // Crumb 0 is the root, crumb 1 the folder opened.
        ViewGroup crumbs = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.act_docs_crumb)).getChildAt(0);
        assertEquals("DCIM", text(crumbs.getChildAt(1), R.id.crumb_name));
        type(picker, R.id.search_et, "b");
        assertEquals(List.of("b.txt"), files(picker));
        // Clearing the search brings back both files.
        type(picker, R.id.search_et, "");
        picker.getSupportActionBar().getCustomView().findViewById(R.id.view_actionbar_right).performClick();
        assertEquals("取消全选", bar(picker, R.id.view_actionbar_right));
        // Select all counts only the two files of the folder.
        assertEquals("选中( 2 )", text(picker.getWindow().getDecorView(), R.id.btn_addbook2));
        tapFile(picker, "a.jpg");
        assertEquals("选中( 1 )", text(picker.getWindow().getDecorView(), R.id.btn_addbook2));
        assertEquals("全选", bar(picker, R.id.view_actionbar_right));
        crumbs.getChildAt(0).performClick();
        assertEquals(List.of("DCIM", "report.pdf"), files(picker));
    }

    /** J123: with the phone's storage not mounted, the phone's files say so, and select all still answers. */
    @Test
    public void selectsAllWithoutStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        CloudDiskActivity disk = open();
        enter(disk, 0, D2);
        add(disk, R.id.bottom_file);
        LFilePickerActivity picker = next(disk, LFilePickerActivity.class);
        assertEquals(picker.getString(R.string.lfile_NotFoundPath), ShadowToast.getTextOfLatestToast());
        picker.getSupportActionBar().getCustomView().findViewById(R.id.view_actionbar_right).performClick();
        assertEquals("取消全选", bar(picker, R.id.view_actionbar_right));
    }

    /** J124: a shared document opens the phone's files at it, selected; it goes up once a disk folder is chosen. */
    @Test
    public void uploadsSharedDocument() throws Exception {
        File plan = local(new File(storage(), "docs"), "plan.pdf", "plan");
        // With this set, WelcomeActivity goes on to LoginActivity.
        SpUtil.getInstance().saveBoolean("is_first", true);
        Intent share = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(plan));
        next(start(WelcomeActivity.class, share), LoginActivity.class);
        CloudDiskActivity disk = open();
        LFilePickerActivity picker = next(disk, LFilePickerActivity.class);
        assertEquals(List.of("plan.pdf"), files(picker));
        assertEquals("选中( 1 )", text(picker.getWindow().getDecorView(), R.id.btn_addbook2));
        click(picker, R.id.btn_addbook2);
        // With no folder chosen, confirming only shows this toast.
        assertEquals("请选择文件夹", ShadowToast.getTextOfLatestToast());

        click(picker, R.id.btn_addbook);
        Intent asked = shadowOf(picker).getNextStartedActivityForResult().intent;
        ChooseFileActivity folders = start(ChooseFileActivity.class, asked);
        waitFor(() -> rows(folders, R.id.choose_file_vp, 0).size() == 1);
        // Taps the menu icon of the only folder, which the confirm button then returns.
        row(list(folders, R.id.choose_file_vp, 0), 0).findViewById(R.id.item_doc_menu).performClick();
        click(folders, R.id.confirm_btn);
        // The chosen folder is handed back by hand, as the test does not return results through
        // the activity stack.
        shadowOf(picker).receiveResult(asked, Activity.RESULT_OK, shadowOf(folders).getResultIntent());
        store();
        click(picker, R.id.btn_addbook2);
        assertEquals(List.of("plan.pdf 完成"), states(next(picker, DownLoadActivity.class), 1));
        assertEquals("plan", puts().get(0).body);
        assertEquals("d1", sent(SAME).getString("BizId"));
        // After the upload, no shared file is left stored.
        assertEquals(0, JqtApplication.getApplication().getDB().selector(SharedFileModel.class).count());
    }

    /** The upload screen that a photo shared from another app opens once the user has signed in. */
    private UpPhotoVideoActivity sharedPhotoUpload() throws Exception {
        File photo = file("shared.jpg", "shared");
        SpUtil.getInstance().saveBoolean("is_first", true);
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        next(start(WelcomeActivity.class, share), LoginActivity.class);
        return next(open(), UpPhotoVideoActivity.class);
    }

    /** J78: a shared photo, with more picked from the gallery, goes up into the folder chosen for it. */
    @Test
    public void uploadsSharedPhoto() throws Exception {
        UpPhotoVideoActivity upload = sharedPhotoUpload();
        assertEquals("拍照片", upload.getTitle().toString());
        assertEquals("项目盘", text(upload.getWindow().getDecorView(), R.id.act_d_p_v_parent));
        RecyclerView grid = upload.findViewById(R.id.item_desc_files);
        // Row 0 is the shared photo, row 1 the add cell. After one pick there are three cells:
        // shared, more and the add cell.
        row(grid, 1).performClick();
        pick(upload, media(file("more.jpg", "more")));
        waitFor(() -> grid.getAdapter().getItemCount() == 3);

        click(upload, R.id.rl_parent);
        ShadowActivity.IntentForResult asked = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(2, asked.intent.getIntExtra("tag", -1));
        FolderBean target = new com.google.gson.Gson().fromJson(D1, FolderBean.class);
        // Returns folder D1 with source 0, as the folder chooser would.
        shadowOf(upload).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("source", 0).putExtra("bean", target));
        assertEquals("设计图", text(upload.getWindow().getDecorView(), R.id.act_d_p_v_parent));
        store();
        click(upload, R.id.act_submit);
        List<String> done = states(next(upload, DownLoadActivity.class), 1);
        assertTrue(done.containsAll(List.of("shared.jpg 完成", "more.jpg 完成")));
        // The two PUTs may arrive in either order, so they are compared as a set.
        assertEquals(java.util.Set.of("more", "shared"), java.util.Set.of(puts().get(0).body, puts().get(1).body));
        assertEquals(0, JqtApplication.getApplication().getDB().selector(SharedFileModel.class).count());
    }

    /** J78: with the shared photo deleted, save sends nothing and the add cell stays to pick more. */
    @Test
    public void savesNothingWithoutPhotos() throws Exception {
        UpPhotoVideoActivity upload = sharedPhotoUpload();
        RecyclerView grid = upload.findViewById(R.id.item_desc_files);
        // A long press opens the popup that holds "删除".
        row(grid, 0).performLongClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除");
        // Saved twice: neither call sends anything or finishes the screen.
        click(upload, R.id.act_submit);
        click(upload, R.id.act_submit);
        assertFalse(upload.isFinishing());
        row(grid, 0).performClick();
        pick(upload, media(file("more.jpg", "more")));
        // The picked photo plus the add cell.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
    }
}
