/*
 * Builds a list of photos or videos to upload to a cloud-disk folder, then hands it to the
 * download screen. The list mList keeps an empty LocalMedia as its last element, the add cell,
 * until save removes it. The shared file from the intent and every picker result are inserted
 * ahead of that cell. A click on an empty-path cell opens the picker chosen by type, and a long
 * click on any other cell opens a delete menu at the last touch point. The target folder is looked
 * up in the database by pid, or comes back from the folder chooser.
 */
package com.lordetor.buildcorp.module.clouddisk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lordetor.buildcorp.JqtApplication;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.FolderBean;
import com.lordetor.buildcorp.model.SharedFileModel;
import com.lordetor.buildcorp.view.GridAverageGapItemDecoration;
import com.lordetor.buildcorp.view.floatmenu.FloatMenu;
import com.lordetor.buildcorp.view.floatmenu.MenuItem;
import com.lordetor.common.base.BaseActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_up_photo_video)
public class UpPhotoVideoActivity extends BaseActivity {
    @ViewInject(R.id.act_d_p_v_parent)
    TextView txtParent;
    @ViewInject(R.id.item_desc_files)
    RecyclerView layFiles;
    @ViewInject(R.id.act_submit)
    Button btnSubmit;
    private PhotoVideoAdapter adapter;
    private String pid;
    /**
     * 1 means photos and 2 means videos; it sets the title and which picker the add cell opens,
     * and any other value opens none.
     */
    private int type;
    private FolderBean parentModel;
    /**
     * Source of the chosen folder, read from the chooser's "source" extra; 0 labels a nameless
     * folder 项目盘, anything else 共享盘, and it is sent on as the "tag" extra.
     */
    private int flag = 0;
    private SharedFileModel sharedFileModel;
    private List<LocalMedia> mList = new ArrayList<>();
    /**
     * These request codes route the branches of onActivityResult, so each must differ from the
     * others.
     */
    final int REQUEST_SELECT_FOLDER = 997;
    final int REQUEST_SELECT_IMAGE = 996;
    final int REQUEST_EDIT_IMAGE = 994;
    final int REQUEST_SELECT_VIDEO = 998;
    /**
     * Raw screen position of the latest finger-down, kept by dispatchTouchEvent so the delete menu
     * opens where the long press began.
     */
    private Point mPoint = new Point();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        setAsBack();
        pid = getIntent().getStringExtra("pid");
        // Defaults to 1, so a missing extra gives the photo screen.
        type = getIntent().getIntExtra("type", 1);
        sharedFileModel = (SharedFileModel) getIntent().getSerializableExtra("file");
        setTitle(type == 1 ? "拍照片" : "拍视频");
        btnSubmit.setText("保存");

        // The folder lookup must run before retrivePathName so the label can use its name; a
        // database error is only printed, leaving parentModel null and the label possibly unset.
        try {
            DbManager db = JqtApplication.getApplication().getDB();
            parentModel = db.selector(FolderBean.class).where("F_ID", "=", pid).findFirst();
            txtParent.setText(retrivePathName());
            // Clears every stored SharedFileModel row; the model shown here comes from the intent,
            // not from this table.
            db.delete(SharedFileModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This empty LocalMedia becomes the add cell; everything else is inserted before it, so it
        // stays last.
        mList.add(new LocalMedia());
        adapter = new PhotoVideoAdapter(R.layout.item_qtest_file, mList, sharedFileModel.getType());
        layFiles.setAdapter(adapter);
        layFiles.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        // Removing any decoration at index 0 before adding one keeps the gaps from stacking if
        // this setup runs again.
        if (layFiles.getItemDecorationCount() > 0) {
            layFiles.removeItemDecorationAt(0);
        }
        layFiles.addItemDecoration(new GridAverageGapItemDecoration(10,
                10, 0, 0), 0);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a cell with no path, normally the add cell, reacts to a click.
                if (TextUtils.isEmpty(mList.get(position).getPath())) {
                    if (type == 1) {
                        chooseImage();
                    } else if (type == 2) {
                        chooseVideo();
                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The last index is the add cell, so it never gets a delete menu.
                if (position < mList.size() - 1) {
                    showDelete(position);
                }
                return false;
            }
        });
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(sharedFileModel.getUri());
        // With mList holding only the add cell, size()-1 is 0, so the shared file lands at index 0
        // and the add cell moves to index 1.
        mList.add(mList.size() - 1, localMedia);
        adapter.notifyDataSetChanged();
    }

    private void showDelete(int position) {
        FloatMenu floatMenu = new FloatMenu(this);
        List<MenuItem> items = new ArrayList<>();
        MenuItem menuItem = new MenuItem();
        menuItem.setId(1);
        menuItem.setItem("删除");
        items.add(menuItem);
        // set items
        floatMenu.items(items);
        floatMenu.show(mPoint);
        floatMenu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
            @Override
            public void onClick(MenuItem menuItem) {
                if (menuItem.getId() == 1) {
                    // Removes by the index captured when the long press opened the menu.
                    mList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void chooseVideo() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .isGif(false)// 是否显示gif图片 true or false
                .forResult(REQUEST_SELECT_VIDEO);
    }

    private void chooseImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .enableCrop(false)// 是否裁剪 true or false
                .compress(false)// 是否压缩 true or false
                .cropCompressQuality(95)// 裁剪压缩质量 默认100
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .isGif(false)// 是否显示gif图片 true or false
                .forResult(REQUEST_SELECT_IMAGE);
    }

    /**
     * With no folder, or one without a name, the label falls back on flag; for example,
     * parentModel null and flag 1 give 共享盘.
     */
    private String retrivePathName() {
        if (parentModel == null || TextUtils.isEmpty(parentModel.getName())) {
            return flag == 0 ? "项目盘" : "共享盘";
        } else {
            return parentModel.getName();
        }
    }

    @Event(R.id.rl_parent)
    private void chooseFolder(View view) {
        Intent intent = new Intent(getApplicationContext(), ChooseFileActivity.class);
        // The chooser's result comes back to onActivityResult under REQUEST_SELECT_FOLDER.
        intent.putExtra("tag", 2);
        startActivityForResult(intent, REQUEST_SELECT_FOLDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_IMAGE:
                case REQUEST_SELECT_VIDEO:
                    // Inserting at index 0 keeps the add cell last; a cancelled pick returns
                    // another result code and changes nothing.
                    mList.addAll(0, PictureSelector.obtainMultipleResult(data));
                    adapter.notifyDataSetChanged();
                    break;
                case REQUEST_SELECT_FOLDER:
                    // If the chooser returns no bean, the label falls back on flag and save sends
                    // an empty FolderBean.
                    parentModel = (FolderBean) data.getSerializableExtra("bean");
                    flag = data.getIntExtra("source", 0);
                    txtParent.setText(retrivePathName());
                    break;
            }
        }
    }

    @Event(R.id.act_submit)
    private void save(View view) {
        // with nothing but the "add" cell there is nothing to send, and the cell stays
        if (mList.size() > 1) {
            // drop the trailing "add" placeholder before uploading
            mList.remove(mList.size() - 1);
            Intent intent = new Intent(getApplicationContext(), DownLoadActivity.class);
            intent.putExtra("mode", 1);
            intent.putExtra("tag", flag);
            intent.putExtra("bean", parentModel == null ? new FolderBean() : parentModel);
            // The remaining items go as Gson JSON, and finish closes this screen once they are
            // handed over.
            intent.putExtra("upLoad", new Gson().toJson((mList)));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Packs the extras that initView reads; model must not be null, because initView reads its
     * type and uri.
     */
    public static void start(Activity activity, String pid, int type, SharedFileModel model) {
        Intent intent = new Intent(activity, UpPhotoVideoActivity.class);
        intent.putExtra("pid", pid);
        intent.putExtra("type", type);
        intent.putExtra("file", model);
        activity.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded on each finger-down before dispatch, so a later long press finds the point
        // already set; the event is still passed on unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mPoint.x = (int) ev.getRawX();
            mPoint.y = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }


}
