/*
 * Lists one level of a cloud-disk folder tree in a RecyclerView and lets the user open, rename,
 * delete, download and upload items, or pass them to a file chooser. Each level is its own
 * fragment, built by getInstance from a parent folder and a flag. Opening a subfolder pushes a new
 * level onto the parent fragment's child back stack. getData asks the server for the folder's
 * children, and setData replaces the local database rows for the same ParentId and BelongingType
 * before reading them back, so a failed request still shows the last saved listing. Deletes and
 * renames reload the list when they succeed, while a new folder is announced through EventBus so
 * that every level with a view reloads.
 */
package com.lordetor.buildcorp.module.clouddisk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.JqtApplication;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.event.FolderAddSuc;
import com.lordetor.buildcorp.lfilepickerlibrary.LFilePicker;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.model.FolderBean;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.Constants;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.common.base.BaseFragment;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ArrayUtils;
import com.lordetor.common.utils.KeyBoardUtil;
import com.lordetor.common.utils.StringUtils;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.common.view.BottomDialog;
import com.lordetor.common.view.CommonDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_project_tray)
public class ProjectTrayFrag extends BaseFragment {

    @ViewInject(R.id.cloud_disk_rv)
    RecyclerView mRecyclerView;

    /**
     * Rows shown by the adapter. setData replaces this reference with the database query result
     * rather than filling the list in place.
     */
    private List<FolderBean> folderBeanList = new ArrayList<>();
    private CloudDiskAdapter mAdapter;
    private PopupMenu mPopupMenu;
    /**
     * Folder whose children this level lists, read from the "crumbs" argument. An empty id means
     * the disk root, which requests send as Constants.EMPTY_ID.
     */
    private FolderBean mParentFolder;
    private String belongingType = "2";
    /**
     * Read from the arguments. 0 selects BelongingType 2 and download/upload tag 0; any other
     * value selects BelongingType 4 and tag 1. The value 2 also unlocks the edit menu items on
     * root-level entries.
     */
    private int flag;

    /**
     * Text for the empty view. getData overwrites it with the server's error message on failure,
     * so the empty list then shows that error.
     */
    private String empty = "文件夹下暂无文件";
    /**
     * Indexed by FolderBean.getRourceType() in showDesc; index 0 maps to an empty label.
     */
    private String[] rourceName = {"", "自建", "项目团队", "工程WBS部位", "工序质检", "质量缺陷", "安全隐患", "进度填报", "其他"};
    /**
     * The three request codes keep the three pickers' results apart in onActivityResult. All three
     * lead to the same upload path.
     */
    protected final int REQUEST_SELECT_IMAGE = 996;
    protected final int REQUEST_SELECT_VIDEO = 998;
    protected final int REQUEST_SELECT_FILE = 995;
    /**
     * The parent fragment's child manager, so pushed levels replace each other inside the parent's
     * content container rather than the activity's.
     */
    private FragmentManager fragmentManager;

    @ViewInject(R.id.add_fab)
    FloatingActionButton fabAdd;

    /**
     * New-folder dialog from showAdd. getData also reads it: the loading dialog is shown only
     * while this field is still null.
     */
    private CommonDialog dialog;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getParentFragment() must be non-null here, so this fragment only works nested inside
        // another fragment.
        fragmentManager = getParentFragment().getChildFragmentManager();
        if (getArguments() != null) {
            flag = getArguments().getInt("flag");
            mParentFolder = (FolderBean) getArguments().getSerializable("crumbs");
        }

        // The add button is hidden only at the root of the flag-0 disk. At any other level, or
        // with any other flag, it is shown.
        fabAdd.setVisibility(TextUtils.isEmpty(mParentFolder.getId()) && flag == 0 ? View.GONE : View.VISIBLE);

        // Registered while the view exists, paired with the unregister in onDestroyView. The check
        // stops a double registration, because EventBus throws on a duplicate register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The flag is passed to the adapter as well, so rows can render per disk type.
        mAdapter = new CloudDiskAdapter(R.layout.item_doc, folderBeanList, flag);
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            // The row comes from the adapter's own data, which setData keeps in step with
            // folderBeanList.
            FolderBean folderBean = (FolderBean) adapter.getData().get(position);
            selectItem(folderBean);

        });
        // Only the row's menu icon is handled; any other child click is ignored.
        mAdapter.setOnItemChildClickListener((adapter, v, position) -> {
            switch (v.getId()) {
                case R.id.item_doc_menu:
                    FolderBean bean = folderBeanList.get(position);
                    showDirMenu(v, bean);
                    break;
                default:
                    break;
            }

        });
        mRecyclerView.setAdapter(mAdapter);
        fabAdd.setOnClickListener(v -> {
            showBottomDialog();
        });
        // The first load runs as soon as the view and adapter exist. Later loads come from edits
        // and from FolderAddSuc events.
        getData();

    }

    @Override
    public void onDestroyView() {
        // A level on the back stack has no view; it loads again when its view is created again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * Builds a fresh popup for each tap, so the visibility rules are evaluated against the tapped
     * item every time.
     */
    private void showDirMenu(View view, FolderBean bean) {
        mPopupMenu = new PopupMenu(getContext(), view);
        mPopupMenu.inflate(R.menu.menu_file);
        // 状态
        mPopupMenu.getMenu().findItem(R.id.menu_mobile).setVisible(flag == 2 || !bean.getParentId().equals(Constants.EMPTY_ID));
        mPopupMenu.getMenu().findItem(R.id.menu_copy).setVisible(flag == 2 || !bean.getParentId().equals(Constants.EMPTY_ID));
        mPopupMenu.getMenu().findItem(R.id.menu_delete).setVisible(flag == 2 || !bean.getParentId().equals(Constants.EMPTY_ID));
        // Folders (type 1) cannot be downloaded from this menu; only files can.
        mPopupMenu.getMenu().findItem(R.id.menu_download).setVisible(bean.getType() != 1);
        mPopupMenu.getMenu().findItem(R.id.menu_edit).setVisible(flag == 2 || !bean.getParentId().equals(Constants.EMPTY_ID));

        mPopupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.menu_detail) {
                showDesc(bean);
            }
            if (item.getItemId() == R.id.menu_download) {
                Intent intent = new Intent(getContext(), DownLoadActivity.class);
                intent.putExtra("mode", 0);
                // DownLoadActivity gets mode 0 for download, with the tag derived from flag the
                // same way as in showDownload and the upload path.
                intent.putExtra("tag", flag == 0 ? 0 : 1);
                intent.putExtra("bean", bean);
                startActivity(intent);
            }
            if (item.getItemId() == R.id.menu_mobile) {
                // menu_mobile opens the chooser with tag 1 and menu_copy with tag 0. The current
                // flag is forwarded as "source".
                chooseFile(bean, 1, flag);
            }
            if (item.getItemId() == R.id.menu_copy) {
                chooseFile(bean, 0, flag);
            }
            if (item.getItemId() == R.id.menu_edit) {
                showEdit(bean);
            }

            if (item.getItemId() == R.id.menu_delete) {
                showDelDialog(bean);
            }
            // Returning false leaves the click unconsumed; each branch has already started its own
            // action.
            return false;
        });

        mPopupMenu.show();
    }

    private void showDelDialog(FolderBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("删除");
        // The warning differs by type, because deleting a folder also deletes its contents on the
        // server.
        if (bean.getType() == 1) {
            builder.setMessage("该操作将删除此文件夹及文件夹下所有文件，是否继续？");
        } else {
            builder.setMessage("是否删除该文件？");
        }
        builder.setPositiveButton("确定", (dialog, which) -> {
            del(bean);
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Sends a single-id delete. Folders use the FolderIds key and the folder endpoint, files use
     * Ids and the file endpoint; both carry the item's SProjectId. On success the list reloads; on
     * failure the base callback handles the message and only the progress dialog is closed here.
     */
    private void del(FolderBean bean) {
        showPgDialog("正在删除，请等待...");
        String url;
        Map<String, Object> map = new HashMap<>();
        List<String> ids = new ArrayList<>();
        List<String> docids = new ArrayList<>();
        map.put("SProjectId", bean.getSProjectId());
        if (bean.getType() == 1) {//文件夹
            docids.add(bean.getId());
            map.put("FolderIds", docids);
            url = "/Api/Doc/RepositoryMobile/FolderFileDel";
        } else {
            ids.add(bean.getId());
            map.put("Ids", ids);
            url = "/Api/Doc/RepositoryMobile/FileDel";
        }

        BuildCorpApiCaller<ReponseModel<List<EmptyModel>>> apiCaller =
                new BuildCorpApiCaller<>(url, new TypeToken<ReponseModel<List<EmptyModel>>>() {
                }.getType());
        apiCaller.call(map, new ApiCallback<List<EmptyModel>>() {
            @Override
            public void onSuccess(List<EmptyModel> data) {
                dismissPgDialog();
                ToastUtil.info("删除成功");
                getData();
            }

            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                dismissPgDialog();
            }
        });

    }

    /**
     * Shows a rename dialog prefilled with the current name. The name is sent as typed, with no
     * check here.
     */
    private void showEdit(FolderBean bean) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_input, null);
        EditText et = view.findViewById(R.id.dlg_input_edit);
        et.setText(bean.getName());
        et.requestFocus();
        // The keyboard is opened after a 200 ms delay, once the dialog and its EditText are on
        // screen; opening it immediately may not take effect.
        et.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtil.openKeyBoard(getContext(), et);
            }
        }, 200);
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle("重命名")
                .setView(view)
                .setPositiveButton("确定", (dialog1, which) -> {
                    KeyBoardUtil.hintKeyBoard(getContext());
                    modifyName(bean, et.getText().toString(), dialog1);
                })
                .setNegativeButton("取消", null)
                .show();
        // Cleared after show() so the soft keyboard can appear for the EditText inside the
        // AlertDialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Replaces any dismiss handling with a keyboard hide, so the keyboard closes whether the
        // user confirms, cancels or backs out.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyBoardUtil.hintKeyBoard(getContext());
            }
        });
    }

    /**
     * The same RffId and SProjectId body goes to either endpoint; type 1 picks the folder rename
     * endpoint and anything else the file rename endpoint. The input dialog is dismissed before
     * the request starts.
     */
    private void modifyName(FolderBean bean, String newName, DialogInterface dialog) {
        dialog.dismiss();
        showPgDialog("正在修改，请等待...");
        String url;
        Map<String, Object> map = new HashMap<>();
        map.put("NewName", newName);
        map.put("RffId", bean.getId());
        map.put("SProjectId", bean.getSProjectId());
        if (bean.getType() == 1) {
            url = "/Api/Doc/RepositoryMobile/FolderRename";

        } else {
            url = "/Api/Doc/RepositoryMobile/FileRename";
        }
        BuildCorpApiCaller<ReponseModel<FolderBean>> apiCaller =
                new BuildCorpApiCaller<>(url, new TypeToken<ReponseModel<FolderBean>>() {
                }.getType());
        apiCaller.call(map, new ApiCallback<FolderBean>() {
            @Override
            public void onSuccess(FolderBean folderBean) {
                KeyBoardUtil.hintKeyBoard(getContext());
                dismissPgDialog();
                ToastUtil.info("修改成功");
                getData();
            }

            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                dismissPgDialog();
            }
        });
    }

    /**
     * Overload used by the row menu: opens ChooseFileActivity for an existing item, with mode
     * passed as "tag" and the disk flag as "source".
     */
    private void chooseFile(FolderBean bean, int mode, int flag) {
        Intent intent = new Intent(getContext(), ChooseFileActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("tag", mode);
        intent.putExtra("source", flag);

        startActivity(intent);
    }

    private void showDesc(FolderBean bean) {
        // Created on each call, so no formatter instance is shared between dialogs.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_show_desc, null);
        TextView nameTv = view.findViewById(R.id.dlg_folder_name);
        nameTv.setText(bean.getName());
        TextView timeTv = view.findViewById(R.id.dlg_folder_modify_time);
        timeTv.setText(bean.getEditTime() == null ? "" : format.format(bean.getEditTime()));
        TextView typeTv = view.findViewById(R.id.dlg_folder_type);
        // Out-of-range source types show an empty label instead of throwing. Example: type 2 shows
        // the third entry of rourceName, and type 9 shows nothing.
        typeTv.setText(bean.getRourceType() >= rourceName.length ? "" : rourceName[bean.getRourceType()]);
        TextView sizeTv = view.findViewById(R.id.dlg_folder_size);
        // Size arrives as a string; a non-empty value is parsed as a double and formatted by
        // ArrayUtils.getSize.
        sizeTv.setText(TextUtils.isEmpty(bean.getSize()) ? "" : ArrayUtils.getSize(Double.parseDouble(bean.getSize())));
        TextView createTimeLabel = view.findViewById(R.id.name_tv);
        // The same time field is labelled as creation time for folders and as upload time for
        // files.
        createTimeLabel.setText(bean.getType() == 1 ? "创建时间：" : "上传时间：");
        TextView createTime = view.findViewById(R.id.dlg_folder_create_time);
        createTime.setText(bean.getCreateTime() != null ? format.format(bean.getCreateTime()) : "");
        TextView createUserNameTv = view.findViewById(R.id.dlg_folder_creator);
        createUserNameTv.setText(bean.getCreateUserName());
        TextView descTv = view.findViewById(R.id.dlg_folder_desc);
        descTv.setText(bean.getDescribe());
        new AlertDialog.Builder(getContext())
                .setView(view)
                .show();

    }

    /**
     * A folder (type 1) replaces this level with a new ProjectTrayFrag for that folder, keeping
     * the same flag, and adds it to the back stack so Back returns here. Any other item fetches
     * preview details first.
     */
    private void selectItem(FolderBean bean) {
        if (bean.getType() == 1) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setBreadCrumbTitle(bean.getName());
            fragmentTransaction.replace(R.id.content_rl, getInstance(bean, flag));
            fragmentTransaction.addToBackStack(null);
            // commitAllowingStateLoss lets the push go through even after state has been saved, at
            // the cost of losing it if the activity is then recreated.
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            getDetail(bean);
        }
    }


    /**
     * Dispatches on the type returned by the preview call. "img" and "video" open their own viewer
     * activities. Other types open an in-app preview page only when the suffix is in the stored
     * extension list and the size is known and below the stored maximum. Every other case falls
     * back to the download prompt.
     */
    private void showOrOpenFile(FolderBean folderBean, FileDetailBean detailBean) {
        if (detailBean.getType().equals("img")) {
            Intent intent = new Intent(getContext(), FileDetailActivity.class);
            intent.putExtra("flag", flag);
            intent.putExtra("doc", folderBean);
            startActivity(intent);
        } else if (detailBean.getType().equals("video")) {
            Intent intent = new Intent(getContext(), VideoDetailActivity.class);
            intent.putExtra("flag", flag);
            intent.putExtra("doc", folderBean);

            startActivity(intent);
        } else {
            // contains() is a substring test on the stored extension string, not a list lookup.
            if (SpUtil.getInstance().getString(Constants.FILE_EXT).contains(folderBean.getSuffixName())) {
                if (TextUtils.isEmpty(folderBean.getSize())) {
                    showDownload(folderBean);
                } else {
                    // Example: with a stored maximum of 10485760, a size of "2048" opens the
                    // preview, while an empty size never reaches this comparison and goes to the
                    // download prompt.
                    if (Double.parseDouble(folderBean.getSize()) < SpUtil.getInstance().getInteger(Constants.MAX_FILE_SIZE)) {
                        // The preview id is taken from the list row, not from the detail response.
                        detailBean.setFileId(folderBean.getId());
                        // Name and file URL are each percent-encoded twice before being added as
                        // query parameters. The current session token is appended last.
                        String url = "https://file.preview.example/Office/PreviewSimple?fileid=" + detailBean.getFileId() + "&filename=" + StringUtils.encodeURIComponent(StringUtils.encodeURIComponent(detailBean.getName() + "." + detailBean.getType())) + "&url=" + StringUtils.encodeURIComponent(StringUtils.encodeURIComponent(detailBean.getUrl())) + "&token=" + SpUtil.getInstance().getToken().getToken();
                        HtmlActivity.start(getActivity(), url, detailBean.getName());
                    } else {
                        showDownload(folderBean);

                    }
                }
            } else {
                showDownload(folderBean);
            }
        }
    }


    /**
     * Loads preview metadata for a file row and hands it to showOrOpenFile. On failure only the
     * progress dialog is closed, and nothing is opened.
     */
    private void getDetail(FolderBean folderBean) {
        showPgDialog("加载中....");
        BuildCorpApiCaller<ReponseModel<FileDetailBean>> apiCaller = new BuildCorpApiCaller<>("/Api/Doc/FileMobile/FileWPSPreview", new TypeToken<ReponseModel<FileDetailBean>>() {
        }.getType());
        Map<String, Object> map = new HashMap<>();
        map.put("Id", folderBean.getId());
        apiCaller.call(map, new ApiCallback<FileDetailBean>() {
            @Override
            public void onSuccess(FileDetailBean detailBean) {
                dismissPgDialog();
                showOrOpenFile(folderBean, detailBean);
            }

            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                dismissPgDialog();
            }
        });
    }

    /**
     * Asks for confirmation, then starts DownLoadActivity in download mode for this single item.
     */
    private void showDownload(FolderBean folderBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("下载");
        builder.setMessage("确认下载查看？");
        builder.setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
            Intent intent = new Intent(getContext(), DownLoadActivity.class);
            intent.putExtra("mode", 0);
            intent.putExtra("tag", flag == 0 ? 0 : 1);
            intent.putExtra("bean", folderBean);
            startActivity(intent);
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Fired by addFolder after a successful create. Every level whose view exists reloads; pages
     * further back in the stack reload when they are shown again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFolderAddSuc(FolderAddSuc suc) {
        getData();
    }

    /**
     * The request keys on the same ParentId and BelongingType that setData uses for the cache.
     * SiteType is sent as the fixed value 60, and ProjectId is the parent's SProjectId only when
     * flag is non-zero and that id is present. Success calls setData with mode 0 and failure with
     * mode 1.
     */
    private void getData() {
        if (dialog == null) {
            showPgDialog("加载中...");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("ParentId", TextUtils.isEmpty(mParentFolder.getId()) ? Constants.EMPTY_ID : mParentFolder.getId());
        map.put("BelongingType", flag == 0 ? 2 : 4);
        map.put("SiteType", 60);
        map.put("ProjectId", flag != 0 && !TextUtils.isEmpty(mParentFolder.getSProjectId()) ? mParentFolder.getSProjectId() : Constants.EMPTY_ID);
        BuildCorpApiCaller<ReponseModel<List<FolderBean>>> apiCaller = new BuildCorpApiCaller<>("/Api/Doc/RepositoryMobile/GetFolderList", new TypeToken<ReponseModel<List<FolderBean>>>() {
        }.getType());
        apiCaller.call(map, new ApiCallback<List<FolderBean>>() {
            @Override
            public void onSuccess(List<FolderBean> beanList) {
                dismissPgDialog();
                setData(beanList, 0);
            }

            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                empty = errorMessage;
                dismissPgDialog();
                // An empty list is passed because, with mode 1, setData ignores it and reads the
                // cached rows instead.
                setData(new ArrayList<>(), 1);
            }
        });
    }

    /**
     * mode 0 means fresh server data: the cached rows for this level are deleted and the new list
     * saved before reading back. Any other mode skips the write and only reads the cache. The
     * adapter therefore always shows the database result, not beanList directly.
     */
    private void setData(List<FolderBean> beanList, int mode) {
        DbManager db = JqtApplication.getApplication().getDB();
        try {
            if (db != null) {
                Selector<FolderBean> selector = db.selector(FolderBean.class);
                // The cache is keyed by ParentId, with an empty parent id mapped to the all-zero
                // GUID, the same value the request in getData sends, and by the BelongingType it
                // asks for, since every disk's root has that same parent id. Both must use the same
                // key or the delete would miss the rows that were saved.
                List<FolderBean> list = selector.where("ParentId", "=", TextUtils.isEmpty(mParentFolder.getId()) ? Constants.EMPTY_ID : mParentFolder.getId()).and("BelongingType", "=", flag == 0 ? 2 : 4).findAll();
                if (mode == 0) {
                    if (list != null) {
                        db.delete(list);
                    }
                    if (beanList.size() > 0) {
                        db.save(beanList);
                    }
                }
                // If the database is missing or a query throws, folderBeanList keeps its previous
                // value and that is what gets shown.
                folderBeanList = db.selector(FolderBean.class).where("ParentId", "=", !TextUtils.isEmpty(mParentFolder.getId()) ? mParentFolder.getId() : Constants.EMPTY_ID).and("BelongingType", "=", flag == 0 ? 2 : 4).findAll();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (folderBeanList == null || folderBeanList.size() == 0) {
            // Clearing the data lets the adapter show the empty view, which carries the current
            // empty message.
            mAdapter.setNewData(null);
            mAdapter.setEmptyView(getEmptyView());
        } else {
            mAdapter.setNewData(folderBeanList);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Exposes the folder this level lists, for callers holding the fragment.
     */
    public FolderBean getmParentFolder() {
        return mParentFolder;
    }

    /**
     * Gives the same root mapping as the requests: an empty id becomes Constants.EMPTY_ID.
     */
    public String getParentId() {
        return TextUtils.isEmpty(mParentFolder.getId()) ? Constants.EMPTY_ID : mParentFolder.getId();
    }

    /**
     * Inflated against the RecyclerView's parent without attaching, so layout params resolve
     * correctly while the adapter decides where to place it.
     */
    private View getEmptyView() {
        View view;
        view = getLayoutInflater().inflate(R.layout.empty_view2, (ViewGroup) mRecyclerView.getParent(), false);
        TextView textView = view.findViewById(R.id.content_tv);
        textView.setText(empty);
        return view;
    }


    /**
     * Bottom sheet indexes: 1 creates a folder in the current level, 2 picks images, 3 picks
     * videos, 4 picks files. Any other index does nothing.
     */
    private void showBottomDialog() {
        bottomDialog(new BottomDialog.BottomListener() {
            @Override
            public void onClick(View view, int index) {
                if (index == 1) {
                    showAdd(mParentFolder);

                } else if (index == 2) {

                    chooseImage();

                } else if (index == 3) {
                    chooseVideo();
                } else if (index == 4) {
                    // The picker is given the current folder's id (getParentId) and a null filter.
                    chooseFile(getParentId(), null, flag);
                }
            }
        });
    }

    /**
     * Overload used for upload: starts LFilePicker from the activity with REQUEST_SELECT_FILE.
     * With isGreater true and a size of 0, the size limit admits any file; formats is the
     * extension filter.
     */
    private void chooseFile(String parentId, String[] formats, int flag) {

        LFilePicker builder = new LFilePicker()
                .withActivity(getActivity())
                .withSource(flag)
                .withRequestCode(REQUEST_SELECT_FILE)
                .withIsGreater(true)
                .withFileSize(0)
                .withFileFilter(formats);
        builder.start(parentId);
    }

    /**
     * Video picks are compressed and never cropped.
     */
    private void chooseVideo() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .enableCrop(false)
                .compress(true)
                .withAspectRatio(1, 1)
                .isGif(false)
                .forResult(REQUEST_SELECT_VIDEO);
    }

    /**
     * Image picks are left uncompressed and uncropped.
     */
    private void chooseImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .enableCrop(false)
                .compress(false)
                .cropCompressQuality(95)
                .withAspectRatio(1, 1)
                .isGif(false)
                .forResult(REQUEST_SELECT_IMAGE);

    }

    /**
     * Only a successful result with one of the three request codes is handled. File picks are
     * parsed with PictureSelector.obtainMultipleResult just like gallery picks. A non-empty list
     * is serialised to JSON and passed to DownLoadActivity in mode 1, with the current folder as
     * the upload target.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_FILE || requestCode == REQUEST_SELECT_IMAGE || requestCode == REQUEST_SELECT_VIDEO) {
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                if (list.size() > 0) {
                    Intent upIntent = new Intent(getContext(), DownLoadActivity.class);
                    upIntent.putExtra("mode", 1);
                    upIntent.putExtra("tag", flag == 0 ? 0 : 1);
                    upIntent.putExtra("bean", mParentFolder);
                    upIntent.putExtra("upLoad", new Gson().toJson(list));
                    startActivity(upIntent);
                }
            }
        }
    }

    /**
     * Builds the new-folder dialog. An empty name shows a toast and keeps the dialog open, and a
     * non-empty one closes it and calls addFolder.
     */
    private void showAdd(FolderBean bean) {

        dialog = new CommonDialog.Builder(getContext())
                .setTitle("新建文件夹")
                .setInputHint("请填写文件夹名称")
                .setLeftText("取消")
                .setRightText("确定")
                .setRightOnClick(new CommonDialog.Builder.OnRightClickListener() {
                    @Override
                    public void onClick(View view, String content) {
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.info("请填写文件夹名称");
                        } else {
                            dialog.dismiss();
                            addFolder(bean, content);
                        }
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * The new folder's id is generated here as a random UUID. At the root, parent and project
     * default to Constants.EMPTY_ID and BelongingType follows flag; below the root, all three are
     * copied from the parent folder.
     */
    private void addFolder(FolderBean bean, String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("Id", UUID.randomUUID().toString());
        if (bean == null || TextUtils.isEmpty(bean.getId())) {
            map.put("ParentId", Constants.EMPTY_ID);
            map.put("ProjectId", Constants.EMPTY_ID);
            map.put("BelongingType", flag == 0 ? 2 : 4);

        } else {
            map.put("ParentId", bean.getId());
            map.put("ProjectId", bean.getProjectId());
            map.put("BelongingType", bean.getBelongingType());
        }

        map.put("Name", content);
        BuildCorpApiCaller<ReponseModel<FolderBean>> apiCaller = new BuildCorpApiCaller<>("/Api/Doc/RepositoryMobile/FolderAdd", new TypeToken<ReponseModel<FolderBean>>() {
        }.getType());
        apiCaller.call(map, new ApiCallback<FolderBean>() {
            @Override
            public void onSuccess(FolderBean folderBean) {
                ToastUtil.info("添加成功");
                // The list is not reloaded directly here; the FolderAddSuc event triggers the
                // reload through onFolderAddSuc.
                EventBus.getDefault().post(new FolderAddSuc());
            }

            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                ToastUtil.info(errorMessage);
            }
        });
    }

    private void bottomDialog(BottomDialog.BottomListener listener) {
        BottomDialog bottomDialog = new BottomDialog(getActivity(),
                R.style.transparentFrameWindowStyle,
                listener);
        // Skips showing when the activity is finishing, since a dialog shown on a closing window
        // would fail to attach.
        if (!getActivity().isFinishing()) {
            bottomDialog.show();
        }
    }

    /**
     * The only supported way to create a level: the flag and the breadcrumb folder travel as
     * arguments and are read back in onViewCreated. The folder must be Serializable, since it goes
     * into the Bundle with putSerializable.
     */
    public static Fragment getInstance(FolderBean bean, int flag) {
        ProjectTrayFrag fragment = new ProjectTrayFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putSerializable("crumbs", bean);
        fragment.setArguments(bundle);
        return fragment;
    }
}
