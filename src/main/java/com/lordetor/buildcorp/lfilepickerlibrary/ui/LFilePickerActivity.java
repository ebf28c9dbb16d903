/*
 * Hosts a file browser: onCreate places an LFilePickerFrag rooted at external storage, and each
 * fragment reports taps back through addChoosed and removeChoosed. Those methods keep one list of
 * absolute file paths and refresh the count on the upload button. The target folder comes either
 * from a database row matching the "pid" extra or from ChooseFileActivity through
 * onActivityResult. upload turns the chosen paths into LocalMedia entries, serializes them to JSON
 * with Gson and passes them with the folder to DownLoadActivity. The right-hand action bar text
 * toggles select-all on the topmost fragment.
 */
package com.lordetor.buildcorp.lfilepickerlibrary.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.lordetor.buildcorp.JqtApplication;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.lfilepickerlibrary.filter.LFileFilter;
import com.lordetor.buildcorp.lfilepickerlibrary.model.ParamEntity;
import com.lordetor.buildcorp.model.FolderBean;
import com.lordetor.buildcorp.model.SharedFileModel;
import com.lordetor.buildcorp.module.clouddisk.ChooseFileActivity;
import com.lordetor.buildcorp.module.clouddisk.DownLoadActivity;
import com.lordetor.buildcorp.view.CrumbView;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.utils.KeyBoardUtil;
import com.lordetor.common.utils.ToastUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 说明：文件浏览器
 */
@ContentView(R.layout.activity_lfile_picker)
public class LFilePickerActivity extends BaseActivity {
    @ViewInject(R.id.act_docs_crumb)
    CrumbView crumbView;

    @ViewInject(R.id.btn_addbook)
    Button mBtnUpPos;

    @ViewInject(R.id.btn_addbook2)
    Button mBtnUpload;

    /**
     * Request code that lets onActivityResult recognise the reply from the folder chooser started
     * in choosePos.
     */
    final int REQUEST_SELECT_FOLDER = 997;
    private String mRootPath;
    FragmentManager fm;
    FragmentTransaction ft;
    private TextView txtRight;
    /**
     * Absolute paths of the chosen files. The add methods check contains first, so a path never
     * appears twice, and directories are never stored.
     */
    private ArrayList<String> mListNumbers = new ArrayList<>();
    private LFileFilter mFilter;

    private ParamEntity mParamEntity;
    private String pid;
    private FolderBean parentModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Id of the previously chosen folder, matched against the F_ID column in the lookup at the
        // end of onCreate.
        pid = getIntent().getStringExtra("pid");
        // The caller must put a Serializable ParamEntity under "param". Its file types, size
        // limit, default file and source drive both this screen and every fragment.
        mParamEntity = (ParamEntity) (getIntent().getExtras().getSerializable("param"));

        setCustomActionBar();
        setTitle("选择文件");
        mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        ft = getSupportFragmentManager().beginTransaction();
        // The first fragment is placed before the storage check below, so it is created even when
        // that check fails.
        ft.replace(R.id.act_docs_content, LFilePickerFrag.getInstance(mRootPath, mParamEntity));
        ft.commitAllowingStateLoss();
        // 自定义pathView
        crumbView.setActivity(this, "手机", -1, R.layout.item_crumb_file, R.color.colorCrumbLight, R.color.colorCrumbGray, null);
        // Returning here skips the filter, the permission request, the back stack listener and the
        // folder lookup, so the folder button keeps its layout text.
        if (!checkSDState()) {
            Toast.makeText(this, R.string.lfile_NotFoundPath, Toast.LENGTH_SHORT).show();
            return;
        }
        mFilter = new LFileFilter(mParamEntity.getFileTypes());
        AndPermission.with(this).runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
            }
        }).start();
        // fm is set only after the SD check; if storage is not mounted, onCreate returns early, so
        // changeSelect asks for the fragment manager itself.
        fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // 设置回退监听，当有回退动作的时候调用
                List<Fragment> fragments = fm.getFragments();
                LFilePickerFrag fragment = (LFilePickerFrag) fragments.get(fragments.size() - 1);
            }
        });

        // Any failure in the lookup or the delete is swallowed, which leaves parentModel null and
        // the folder button unchanged.
        try {
            // 上次选择的
            DbManager db = JqtApplication.getApplication().getDB();
            // A pid with no matching row yields null, and retriveBtnText then shows the "choose a
            // folder" prompt.
            parentModel = db.selector(FolderBean.class).where("F_ID", "=", pid).findFirst();
            mBtnUpPos.setText(retriveBtnText());
            // Removes every SharedFileModel row each time the picker opens.
            db.delete(SharedFileModel.class);
        } catch (Exception ex) {
        }
    }

    /**
     * A folder whose name is null or "" counts the same as no folder, so upload refuses it with
     * the same prompt.
     */
    private String retriveBtnText() {
        return (parentModel == null || TextUtils.isEmpty(parentModel.getName())) ? "请选择文件夹" : parentModel.getName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored, so the previously chosen folder stays.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == REQUEST_SELECT_FOLDER)) {
            // A missing "source" extra becomes 0. upload later maps source 2 to tag 0 and every
            // other value to tag 1.
            mParamEntity.setSource(data.getIntExtra("source", 0));

            parentModel = (FolderBean) data.getSerializableExtra("bean");
            mBtnUpPos.setText(retriveBtnText());
        }
    }

    @Event(value = {R.id.btn_addbook})
    private void choosePos(View view) {
        Intent intent = new Intent(getApplicationContext(), ChooseFileActivity.class);
        // The chooser's reply carries "source" and a FolderBean under "bean", both read in
        // onActivityResult.
        intent.putExtra("tag",2);
        startActivityForResult(intent, REQUEST_SELECT_FOLDER);
    }

    @Event(value = {R.id.btn_addbook2})
    private void upload(View view) {
        // The folder check runs first, so with neither a folder nor files chosen, only the folder
        // prompt is shown.
        if (parentModel == null || TextUtils.isEmpty(parentModel.getName())) {
            ToastUtil.info("请选择文件夹");
            return;
        }
        if (mListNumbers==null || mListNumbers.size() == 0) {
            ToastUtil.info("请选择文件");
            return;
        }
        List<LocalMedia> list = new ArrayList<>();
        // Each LocalMedia gets only its path set, and the order follows the order in which files
        // were chosen.
        for (String path:mListNumbers){
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            list.add(media);
        }
        Intent intent = new Intent(getApplicationContext(), DownLoadActivity.class);
        intent.putExtra("mode", 1);
        intent.putExtra("tag", mParamEntity.getSource() == 2? 0: 1);
        intent.putExtra("bean", parentModel == null? new FolderBean():parentModel);
        intent.putExtra("upLoad", new Gson().toJson(list));
        startActivity(intent);
        // Finishing here means that going back from DownLoadActivity skips this picker.
        finish();
    }

    /**
     * 设置右边文字内容
     *
     * @param mIsAllSelected 是否已全选
     */
    public void setRightText(boolean mIsAllSelected) {
        // Called by the fragments with their own select-all flag, so the label follows whichever
        // fragment changed it last.
        if (mIsAllSelected)
            txtRight.setText("取消全选");
        else
            txtRight.setText("全选");
    }

    /**
     * 改变全选状态
     */
    private void changeSelect() {
        // The last fragment in the list is taken as the one on screen. The cast assumes every
        // hosted fragment is an LFilePickerFrag.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        final LFilePickerFrag fragment = (LFilePickerFrag) fragments.get(fragments.size() - 1);
        fragment.changeSelect();
    }

    /**
     * 设置自定义的actionbar
     */
    private void setCustomActionBar() {
        ActionBar.LayoutParams lp1 = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        // Inflated without a parent, so its size and gravity come from lp1 when setCustomView
        // attaches it.
        View mActionBarView = LayoutInflater.from(this).inflate(R.layout.view_actionbar_file_chooser, null);

        imgLeft = mActionBarView.findViewById(R.id.view_actionbar_left);
        txtTitle = mActionBarView.findViewById(R.id.view_actionbar_title);

        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  隐藏键盘
                KeyBoardUtil.hintKeyBoard(LFilePickerActivity.this);
                finish();
            }
        });

        txtRight = mActionBarView.findViewById(R.id.view_actionbar_right);
        txtRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelect();
            }
        });
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setCustomView(mActionBarView, lp1);
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        //这句话能去除掉Toolbar兹generate的内边距
        Toolbar parent = (Toolbar) mActionBarView.getParent(); //first get parent toolbar of current action bar
        parent.setBackground(mActionBarView.getBackground());
        parent.setContentInsetsAbsolute(0, 0);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            getSupportActionBar().setElevation(0);
    }

    /**
     * 检查SD卡是否存在
     *
     * @return 是否已挂载
     */
    private boolean checkSDState() {
        // Only the fully mounted state passes. A read-only mount returns false, and onCreate then
        // stops early.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 加入到待选数组容器
     *
     * @param list
     */
    public void addChoosed(List<File> list) {
        // Directories in the list are skipped, and the count is refreshed once after the loop
        // rather than once per file.
        for (File file : list) {
            if (!file.isDirectory() && !mListNumbers.contains(file.getAbsolutePath())) {
                mListNumbers.add(file.getAbsolutePath());
            }
        }
        updateNumsText();
    }

    /**
     * 加入到待选数组容器
     *
     * @param file
     */
    public void addChoosed(File file) {
        if (!file.isDirectory() && !mListNumbers.contains(file.getAbsolutePath())) {
            mListNumbers.add(file.getAbsolutePath());
        }
        updateNumsText();
    }

    /**
     * 删除待选数组容器
     *
     * @param file
     */
    public void removeChoosed(File file) {
        // A path that was never chosen is left alone, but the count is still refreshed.
        if (!file.isDirectory() && mListNumbers.contains(file.getAbsolutePath())) {
            mListNumbers.remove(file.getAbsolutePath());
        }
        updateNumsText();
    }

    /**
     * 删除待选数组容器
     *
     * @param list
     */
    public void removeChoosed(List<File> list) {
        for (File file : list) {
            if (!file.isDirectory() && mListNumbers.contains(file.getAbsolutePath())) {
                mListNumbers.remove(file.getAbsolutePath());
            }
        }
        updateNumsText();
    }

    private void updateNumsText() {
        // With three files chosen, the button reads the lfile_Selected string followed by "( 3 )".
        mBtnUpload.setText(getString(R.string.lfile_Selected) + "( " + mListNumbers.size() + " )");
    }

    /**
     * Returns the live list, not a copy. Each fragment hands it to its PathAdapter, so choices
     * made in one folder are visible to the next.
     */
    public List<String> getChoosed() {
        return mListNumbers;
    }

}
