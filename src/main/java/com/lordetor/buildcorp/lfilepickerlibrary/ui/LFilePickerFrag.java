/*
 * Lists one directory in a RecyclerView, using FileUtils filtered by the caller's suffixes, size
 * limit and search text. Tapping a folder replaces this fragment with a new one for that folder on
 * the back stack. Tapping a file forwards the adapter's selection state to the hosting
 * LFilePickerActivity, which owns the list of chosen paths. On its first view, the fragment
 * follows ParamEntity's default file down the tree, opening folders until it reaches and selects
 * that file.
 */
package com.lordetor.buildcorp.lfilepickerlibrary.ui;

import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.lfilepickerlibrary.adapter.PathAdapter;
import com.lordetor.buildcorp.lfilepickerlibrary.filter.LFileFilter;
import com.lordetor.buildcorp.lfilepickerlibrary.model.ParamEntity;
import com.lordetor.buildcorp.lfilepickerlibrary.utils.FileUtils;
import com.lordetor.buildcorp.lfilepickerlibrary.utils.StringUtils;
import com.lordetor.buildcorp.lfilepickerlibrary.widget.EmptyRecyclerView;
import com.lordetor.common.base.BaseFragment;

import java.io.File;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：文件列表及操作核心fragment
 */
@ContentView(R.layout.activity_lfile_picker_frag)
public class LFilePickerFrag extends BaseFragment {
    @ViewInject(R.id.recylerview)
    EmptyRecyclerView mRecylerView;

    @ViewInject(R.id.empty_view)
    View mEmptyView;

    @ViewInject(R.id.search_et)
    EditText searchEt;

    private Menu mMenu;
    private FragmentManager mFragmentManager;

    /**
     * The current, possibly search-filtered listing. Click positions index into it, so it must
     * match what the adapter shows.
     */
    private List<File> mListFiles;
    private String mPath;
    private boolean mIsAllSelected = false;
    private LFileFilter mFilter;
    /**
     * Keeps the default-file walk to one run per instance. Returning from the back stack recreates
     * the view of the same instance, which would otherwise reopen the subfolder.
     */
    private boolean hasInited = false;

    /**
     * 适配器
     */
    private PathAdapter mPathAdapter;

    private ParamEntity mParamEntity;
    /**
     * Passing the values as arguments lets them survive the fragment being recreated by the
     * system.
     */
    public static LFilePickerFrag getInstance(String path, ParamEntity paramEntity) {
        LFilePickerFrag lFilePickerFragment = new LFilePickerFrag();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putSerializable("param", paramEntity);
        lFilePickerFragment.setArguments(bundle);
        return lFilePickerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPath = getArguments().getString("path");
        if (StringUtils.isEmpty(mPath))
            mPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        mParamEntity = (ParamEntity) (getArguments().getSerializable("param"));

        mFragmentManager = getActivity().getSupportFragmentManager();
        mFilter = new LFileFilter(mParamEntity.getFileTypes());
        // An empty search string loads the whole filtered directory.
        mListFiles = FileUtils.getFileList(mPath, mFilter, mParamEntity.isGreater(), mParamEntity.getFileSize(), "");
        mPathAdapter = new PathAdapter(mListFiles, getContext(), mFilter, mParamEntity.isGreater(), mParamEntity.getFileSize(), getAct().getChoosed());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new fragment starts with nothing selected in bulk, so the action bar is reset to
        // "select all".
        getAct().setRightText(mIsAllSelected);
        mRecylerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecylerView.setAdapter(mPathAdapter);
        mRecylerView.setmEmptyView(mEmptyView);
        initListener();
        if (!hasInited){
            String defaultFile = mParamEntity.getDefaultFile();
            // Walks the path prefix by prefix: an exact match selects the file; a containing
            // folder opens a child fragment, which repeats this step. The check takes whole path
            // segments, so "/a/bc" does not match folder "/a/b".
            if (defaultFile != null && defaultFile.startsWith(mPath)){
                // For example, with mPath "/sdcard" and default "/sdcard/Doc/a.pdf", the entry
                // "/sdcard/Doc" matches, so the walk opens it, and in that fragment the entry
                // "/sdcard/Doc/a.pdf" is equal, so it is chosen.
                for (int i = 0; i < mListFiles.size(); i++){
                    File folderPath = mListFiles.get(i);
                    if ((defaultFile + "/").startsWith(folderPath.getAbsolutePath() + "/")){
                        if (TextUtils.equals(defaultFile, folderPath.getAbsolutePath())){
                            getAct().addChoosed(mListFiles.get(i));
                        } else {
                            chekInDirectory(i);
                        }
                    }
                }
            }
            hasInited = true;
        }
    }

    private LFilePickerActivity getAct() {
        return ((LFilePickerActivity) getActivity());
    }

    /**
     * 全选文件
     */
    public void changeSelect() {
        // The adapter is updated before the activity, and the activity's add skips directories, so
        // folders never end up in the chosen list.
        mIsAllSelected = !mIsAllSelected;
        getAct().setRightText(mIsAllSelected);
        mPathAdapter.updateAllSelelcted(mIsAllSelected);
        if (mIsAllSelected){
            getAct().addChoosed(mListFiles);
        }else {
            getAct().removeChoosed(mListFiles);
        }
    }

    /**
     * 注册监听器
     */
    private void initListener() {
        mPathAdapter.setOnItemClickListener(new PathAdapter.OnItemClickListener() {
            @Override
            public void click(int pos) {
                if (mListFiles.get(pos).isDirectory()) {
                    chekInDirectory(pos);
                } else {
                    // The adapter's selection state for this position decides whether the file is
                    // added to or removed from the activity's list.
                    if (mPathAdapter.isSelected(pos)) {
                        getAct().addChoosed(mListFiles.get(pos));
                    } else {
                        getAct().removeChoosed(mListFiles.get(pos));
                        // Deselecting any single file clears the select-all state, so the next
                        // toggle selects everything again.
                        mIsAllSelected = false;
                        getAct().setRightText(mIsAllSelected);
                    }
                }
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-reads the directory from disk with the trimmed text, and the
                // adapter is given the new list.
                String content = s.toString().trim();
                mListFiles = FileUtils.getFileList(mPath, mFilter, mParamEntity.isGreater(), mParamEntity.getFileSize(), content);
                mPathAdapter.setData(mListFiles);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 进入下级目录
     *
     * @param pos
     */
    private void chekInDirectory(int pos) {
        String newDir = mListFiles.get(pos).getAbsolutePath();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // 添加面包屑
        int index = newDir.lastIndexOf("/");
        ft.setBreadCrumbTitle(newDir.substring(index + 1));
        // The same ParamEntity is passed on, so the subfolder keeps the same filters. Because the
        // transaction is on the back stack, pressing back returns to this folder.
        ft.replace(R.id.act_docs_content, LFilePickerFrag.getInstance(newDir, mParamEntity));
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    private void chooseDone() {
    }

}
