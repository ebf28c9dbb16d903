/*
 * Searches a cloud-disk folder tree by keyword and acts on the results. Each edit of the search
 * field calls loadData, which posts the keyword, current folder scope and space type to the
 * folder-list endpoint and replaces the adapter's rows. Tapping a folder narrows later searches to
 * it. Tapping a file fetches preview info and routes it to an image, video, web-preview or
 * download screen. The fields tag, keyWord, parentId and projectId are shared state that every
 * request reads, and successful rename, delete and FolderAddSuc events reload the list.
 */
package com.lordetor.buildcorp.module.clouddisk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.event.FolderAddSuc;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.model.FolderBean;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.Constants;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.KeyBoardUtil;
import com.lordetor.common.utils.PopupMenuHelper;
import com.lordetor.common.utils.StringUtils;
import com.lordetor.common.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_search_disk)
public class SearchDiskActivity extends BaseActivity {
    @ViewInject(R.id.data_rv)
    RecyclerView dataRv;
    @ViewInject(R.id.type_tv)
    TextView typeTv;
    @ViewInject(R.id.search_ev)
    EditText searchEv;

    /**
     * Indexed directly by bean.getRourceType() in showDesc, so slot 0 is blank and real source
     * types start at 1.
     */
    private String[] rourceName = new String[]{"", "自建", "项目团队", "工程WBS部位", "工序质检", "质量缺陷", "安全隐患", "进度填报", "其他"};
    /**
     * Trimmed search text. When it is empty the list is cleared and no request is sent.
     */
    private String keyWord;
    /**
     * Folder scope for searches, set when a folder row is tapped. Empty means top level, and
     * loadData then sends Constants.EMPTY_ID instead.
     */
    private String parentId;
    /**
     * Project of the tapped folder. Like parentId, an empty value becomes Constants.EMPTY_ID in
     * the request.
     */
    private String projectId;

    private List<FolderBean> folderBeanList = new ArrayList<>();
    private CloudDiskAdapter mAdapter;
    /**
     * Labels shown in typeTv, indexed by tag.
     */
    private String[] type = {"项目", "企业", "共享"};
    /**
     * Space type: 0 project, 1 enterprise, 2 shared. It comes from the "tag" extra (default 0) and
     * can be changed from the type popup. It drives BelongingType, row-menu visibility and the
     * download extras.
     */
    private int tag;
    /**
     * Kept as a field so clear() can detach and reattach the same watcher instance.
     */
    private TextWatcher textWatcher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so FolderAddSuc events can trigger a
        // reload while the screen exists.
        EventBus.getDefault().register(this);
        initView();
    }


    /**
     * Runs on the main thread because loadData ends in adapter updates. It repeats the search with
     * the current keyword, scope and type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFolderAddSuc(FolderAddSuc event) {
        loadData();
    }


    /**
     * Switching space resets parentId and projectId, because folder ids from the previous space
     * would not apply to the new one. It only re-queries when a keyword is present; otherwise the
     * list stays as it is.
     */
    @Event(R.id.type_tv)
    private void type(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        PopupMenuHelper.showIcons(popup);
        popup.inflate(R.menu.menu_type);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_project) {
                    tag = 0;
                } else if (item.getItemId() == R.id.menu_enterprise) {
                    tag = 1;
                } else if (item.getItemId() == R.id.menu_shared) {
                    tag = 2;
                }
                parentId = "";
                projectId = "";
                typeTv.setText(type[tag]);
                if (!TextUtils.isEmpty(keyWord)) {
                    loadData();
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * The watcher is removed before setText("") so that clearing the field does not fire
     * onTextChanged. The list is then emptied directly, and the folder scope in parentId is kept.
     */
    @Event(R.id.clear_iv)
    private void clear(View view) {
        searchEv.removeTextChangedListener(textWatcher);
        searchEv.setText("");
        keyWord = "";
        searchEv.addTextChangedListener(textWatcher);
        setData(new ArrayList<>());
    }

    private void initView() {
        // Must be read before typeTv and the adapter are set up, since both use tag.
        tag = getIntent().getIntExtra("tag", 0);
        setCustomActionBar(R.drawable.header_icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.view_actionbar_left) {
                    KeyBoardUtil.hintKeyBoard(SearchDiskActivity.this);
                    finish();
                }
            }
        });
        setTitle("搜索");

        typeTv.setText(type[tag]);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        dataRv.addItemDecoration(itemDecoration);
        dataRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with folderBeanList, but setData later hands it whole new lists, so
        // that field only holds the initial empty data.
        mAdapter = new CloudDiskAdapter(R.layout.item_doc, folderBeanList, tag);
        dataRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 1 marks a folder throughout this class. Tapping a folder re-runs the same
                // keyword search scoped to that folder. Only picking a type in the popup resets
                // the scope back to the top level.
                FolderBean bean = mAdapter.getData().get(position);
                if (bean.getType() == 1) {
                    parentId = bean.getId();
                    projectId = bean.getSProjectId();
                    loadData();
                } else {
                    getDetail(bean);
                }
            }
        });

        // Child clicks open the per-row action menu for that row's bean.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FolderBean bean = mAdapter.getData().get(position);
                showDirMenu(view, bean);
            }
        });

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty because of trim(), so it clears the list
                // instead of sending a request.
                SearchDiskActivity.this.keyWord = s.toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    setData(new ArrayList<>());
                } else {
                    loadData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        searchEv.addTextChangedListener(textWatcher);
    }

    /**
     * Shows a progress dialog, asks the preview endpoint for the file's kind, name and url, and
     * closes the dialog on both success and failure. On success it hands the result to
     * showOrOpenFile.
     */
    private void getDetail(final FolderBean folderBean) {
        showPgDialog("加载中....");
        Map<String, Object> map = new HashMap<>();
        map.put("Id", folderBean.getId());
        new BuildCorpApiCaller("/Api/Doc/FileMobile/FileWPSPreview", new TypeToken<ReponseModel<FileDetailBean>>() {
        }.getType()).call(map, new ApiCallback<FileDetailBean>() {
            @Override
            public void onSuccess(FileDetailBean fileDetailBean) {
                dismissPgDialog();
                showOrOpenFile(folderBean, fileDetailBean);
            }


            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                dismissPgDialog();
            }
        });
    }

    /**
     * Move, delete and rename are visible when the space is shared (tag 2) or the row's rourceType
     * is 1, and never in the enterprise space (tag 1). For example, tag 0 with rourceType 3 hides
     * them, tag 2 shows them for any row, and tag 1 with rourceType 1 hides them. Download is
     * hidden for folders, copy is hidden in the enterprise space, and details are always shown.
     */
    private void showDirMenu(View view, final FolderBean bean) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.inflate(R.menu.menu_file);
        popup.getMenu().findItem(R.id.menu_mobile).setVisible((tag == 2 || bean.getRourceType() == 1) && tag != 1);
        popup.getMenu().findItem(R.id.menu_delete).setVisible((tag == 2 || bean.getRourceType() == 1) && tag != 1);
        popup.getMenu().findItem(R.id.menu_download).setVisible(bean.getType() != 1);
        popup.getMenu().findItem(R.id.menu_edit).setVisible((tag == 2 || bean.getRourceType() == 1) && tag != 1);
        popup.getMenu().findItem(R.id.menu_copy).setVisible(tag != 1);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // These are separate ifs, but each item id matches only one branch, so each click
                // runs one action.
                if (item.getItemId() == R.id.menu_detail) {
                    showDesc(bean);
                }
                if (item.getItemId() == R.id.menu_download) {
                    getDownloadFileOssUrl(bean);
                }
                if (item.getItemId() == R.id.menu_mobile) {
                    // The menu_mobile item passes mode 1 and the copy item passes mode 0, together
                    // with the current space as the source.
                    chooseFile(bean, 1, tag);
                }
                if (item.getItemId() == R.id.menu_copy) {
                    chooseFile(bean, 0, tag);
                }
                if (item.getItemId() == R.id.menu_edit) {
                    showEdit(bean);
                }
                if (item.getItemId() == R.id.menu_delete) {
                    showDelDialog(bean);
                }
                return false;
            }
        });
        popup.show();
    }


    /**
     * Asks for confirmation first. A folder gets a message about all the files inside it being
     * removed, and a file gets a plain prompt.
     */
    private void showDelDialog(final FolderBean model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除");
        if (model.getType() == 1) {
            builder.setMessage("该操作将删除此文件夹及文件夹下所有文件，是否继续？");
        } else {
            builder.setMessage("是否删除该文件？");
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                del(model);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Folders go to the folder endpoint under FolderIds, and files go to the file endpoint under
     * Ids. Each list holds just this one id, and SProjectId is sent either way.
     */
    private void del(FolderBean bean) {
        showPgDialog("正在删除，请等待...");
        String url;
        Map<String, Object> map = new HashMap<>();
        List<String> ids = new ArrayList<>();
        List<String> folderIds = new ArrayList<>();
        map.put("SProjectId", bean.getSProjectId());
        if (bean.getType() == 1) {
            folderIds.add(bean.getId());
            url = "/Api/Doc/RepositoryMobile/FolderFileDel";
            map.put("FolderIds", folderIds);
        } else {
            ids.add(bean.getId());
            url = "/Api/Doc/RepositoryMobile/FileDel";
            map.put("Ids", ids);
        }
        new BuildCorpApiCaller(url, new TypeToken<ReponseModel<List<EmptyModel>>>() {
        }.getType()).call(map, new ApiCallback<List<EmptyModel>>() {
            @Override
            public void onSuccess(List<EmptyModel> data) {
                dialog.dismiss();
                ToastUtil.info("删除成功");
                // The list is reloaded so the deleted row disappears under the current keyword and
                // scope.
                loadData();
            }


            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                dialog.dismiss();
            }
        });
    }

    /**
     * Pre-fills the current name and opens the keyboard after 200 ms, once the dialog is on
     * screen. The text is passed to modifyName untrimmed.
     */
    private void showEdit(FolderBean bean) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        View view = mLayoutInflater.inflate(R.layout.dlg_input, null);
        final EditText et = view.findViewById(R.id.dlg_input_edit);
        et.setText(bean.getName());
        et.requestFocus();
        et.postDelayed(new Runnable() {

            @Override
            public void run() {
                KeyBoardUtil.openKeyBoard(SearchDiskActivity.this, et);
            }
        }, 200);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("重命名").setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                modifyName(bean, et.getText().toString(), dialog);
            }
        }).setNegativeButton("取消", null).show();
        // let the input field in the dialog bring up the soft keyboard
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the keyboard however the dialog closes, whether by confirm, cancel or
                // touching outside.
                KeyBoardUtil.hintKeyBoard(SearchDiskActivity.this);
            }
        });
    }

    /**
     * Closes the input dialog before showing the progress dialog. As in del, type 1 selects the
     * folder endpoint, while both endpoints take the same NewName, RffId and SProjectId fields.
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
        new BuildCorpApiCaller(url, new TypeToken<ReponseModel<FolderBean>>() {
        }.getType()).call(map, new ApiCallback<FolderBean>() {
            @Override
            public void onSuccess(FolderBean folderBean) {
                SearchDiskActivity.this.dialog.dismiss();
                ToastUtil.info("修改成功");
                // The reload shows the new name, and it also drops the row if the new name no
                // longer matches the keyword.
                loadData();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                SearchDiskActivity.this.dialog.dismiss();
            }
        });
    }

    /**
     * Opens the picker for a destination. The copy or move mode goes in the "tag" extra and the
     * current space in "source".
     */
    private void chooseFile(FolderBean bean, int mode, int source) {
        Intent intent = new Intent(this, ChooseFileActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("tag", mode);
        intent.putExtra("source", source);
        startActivity(intent);
    }

    /**
     * Confirmation step shown before download when a file cannot be previewed in-app.
     */
    private void showDownload(final FolderBean model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载");
        builder.setMessage("确认下载查看？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getDownloadFileOssUrl(model);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Collapses the space type for the download screen: project (0) sends 0, while enterprise (1)
     * and shared (2) both send 1. The mode extra is always 0.
     */
    private void getDownloadFileOssUrl(FolderBean bean) {
        Intent intent = new Intent(this, DownLoadActivity.class);
        intent.putExtra("mode", 0);
        intent.putExtra("tag", tag == 0 ? 0 : 1);
        intent.putExtra("bean", bean);
        startActivity(intent);
    }

    private void showDesc(FolderBean bean) {
        // Missing edit or create times are shown as blank text instead of being formatted.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        View view = mLayoutInflater.inflate(R.layout.dlg_show_desc, null);
        ((TextView) view.findViewById(R.id.dlg_folder_name)).setText(bean.getName());
        ((TextView) view.findViewById(R.id.dlg_folder_modify_time)).setText(bean.getEditTime() == null ? "" : formatter.format(bean.getEditTime()));
        ((TextView) view.findViewById(R.id.dlg_folder_type)).setText(rourceName[bean.getRourceType()]);
        ((TextView) view.findViewById(R.id.dlg_folder_size)).setText(bean.getSize());
        ((TextView) view.findViewById(R.id.dlg_folder_create_time)).setText(bean.getCreateTime() != null ? formatter.format(bean.getCreateTime()) : "");
        ((TextView) view.findViewById(R.id.dlg_folder_creator)).setText(bean.getCreateUserName());
        ((TextView) view.findViewById(R.id.dlg_folder_desc)).setText(bean.getDescribe());
        // The dialog has no buttons, so it is closed by touching outside or pressing back.
        new AlertDialog.Builder(this).setView(view).show();
    }

    /**
     * Routing order: "img" and "video" open their own screens. Otherwise the file gets the web
     * preview only when its suffix appears in the stored FILE_EXT string and its size is under
     * MAX_FILE_SIZE; every other case asks to download. Note that contains() is a substring test
     * on the stored string.
     */
    private void showOrOpenFile(FolderBean bean, FileDetailBean fileDetailBean) {
        if (fileDetailBean.getType().equals("img")) {
            Intent intent = new Intent(this, FileDetailActivity.class);
            intent.putExtra("flag", tag);
            intent.putExtra("doc", bean);
            startActivity(intent);
        } else if (fileDetailBean.getType().equals("video")) {
            Intent intent = new Intent(this, VideoDetailActivity.class);
            intent.putExtra("flag", tag);
            intent.putExtra("doc", bean);
            startActivity(intent);
        } else if (SpUtil.getInstance().getString(Constants.FILE_EXT).contains(bean.getSuffixName())) {
            // An empty size goes to download. For example, with a max of 10, a size of "5" is
            // previewed and "12" or "10" goes to download.
            if (TextUtils.isEmpty(bean.getSize()) || Double.parseDouble(bean.getSize()) >= (SpUtil.getInstance().getInteger(Constants.MAX_FILE_SIZE))) {
                showDownload(bean);
                return;
            }
            // The file id comes from the list row, not the preview response, before the URL is
            // built.
            fileDetailBean.setFileId(bean.getId());
            // The file name (name plus "." plus type) and the file url are each encoded twice, and
            // the session token is appended raw.
            String path = "https://file.preview.example/Office/PreviewSimple?fileid=" + fileDetailBean.getFileId() +
                    "&filename=" + StringUtils.encodeURIComponent(StringUtils.encodeURIComponent(fileDetailBean.getName() + "." +
                    fileDetailBean.getType())) + "&url=" + StringUtils.encodeURIComponent(StringUtils.encodeURIComponent(fileDetailBean.getUrl())) +
                    "&token=" + SpUtil.getInstance().getToken().getToken();
            HtmlActivity.start(this, path, fileDetailBean.getName());
        } else {
            showDownload(bean);
        }
    }

    /**
     * Captures the keyword at call time so the response handler can tell whether the user has
     * typed since the request was sent.
     */
    private void loadData() {
        final String asked = keyWord;
        Map<String, Object> map = new HashMap<>();
        map.put("ParentId", TextUtils.isEmpty(parentId) ? Constants.EMPTY_ID : parentId);
        // The shared space maps to BelongingType 4, while project and enterprise both send 2.
        map.put("BelongingType", tag == 2 ? 4 : 2);
        map.put("KeyWord", keyWord);
        map.put("ProjectId", !TextUtils.isEmpty(projectId) ? projectId : Constants.EMPTY_ID);
        new BuildCorpApiCaller("/Api/Doc/RepositoryMobile/GetFolderList", new TypeToken<ReponseModel<List<FolderBean>>>() {
        }.getType()).call(map, new ApiCallback<List<FolderBean>>() {
            @Override
            public void onSuccess(List<FolderBean> docFolderModels) {
                // a late answer for a keyword since changed or cleared does not replace the list
                if (TextUtils.equals(asked, keyWord)) {
                    setData(docFolderModels);
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure the current list stays on screen unchanged.
                super.onFailure(msg);
            }
        });
    }

    /**
     * Replaces the adapter's whole data list with the given list, which may be empty to clear the
     * results.
     */
    private void setData(List<FolderBean> docFolderModels) {
        mAdapter.setNewData(docFolderModels);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity no longer receives
        // FolderAddSuc events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Entry point for callers. Passing tag 0, 1 or 2 picks the space the search starts in, and it
     * is also the index into type.
     */
    public static void start(Activity activity, int tag) {
        Intent intent = new Intent(activity, SearchDiskActivity.class);
        intent.putExtra("tag", tag);
        activity.startActivity(intent);
    }

}
