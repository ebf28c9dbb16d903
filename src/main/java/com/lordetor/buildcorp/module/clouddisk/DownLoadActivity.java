/*
 * Sets up transfer records for the transfer-list screen, then shows its download and upload tabs.
 * onCreate reads the mode, the tag, the target FolderBean and a JSON list of local media. It first
 * fetches STS credentials and builds an OSS client, which other code reads through getOss. With no
 * folder it only shows the tabs. In mode 0 it fetches a download URL and creates or resets a
 * DownLoadBean row. Otherwise it checks the local files one by one for name conflicts and records
 * each one as pending (state 0) or conflicting (state 4). initView then builds the pager.
 */
package com.lordetor.buildcorp.module.clouddisk;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.JqtApplication;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.DownLoadBean;
import com.lordetor.buildcorp.model.DownloadMsgBean;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.model.FolderBean;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.Constants;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_down_load)
public class DownLoadActivity extends BaseActivity {
    @ViewInject(R.id.act_tab)
    TabLayout tabLayout;
    @ViewInject(R.id.act_pager)
    ViewPager pager;
    private String[] mTitles = new String[]{"下载列表", "上传列表"};
    //0 下载 1上传
    private int mode;
    /**
     * Stays null until the credential call succeeds, so getOss returns null before then.
     */
    public OSS oss;
    private FolderBean folderBean;
    /**
     * Replaced in onCreate by the parsed "upLoad" extra. Gson returns null for a missing extra, so
     * upload mode needs that extra.
     */
    private List<LocalMedia> mUpList = new ArrayList<>();
    /**
     * Index of the upload item now being checked. It advances only inside getIsUpload callbacks,
     * so the checks run one at a time in list order.
     */
    private int number;

    public OSS getOss() {
        return oss;
    }

    /**
     * Copied unchanged into the tag of every DownLoadBean row this screen writes.
     */
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomActionBar(R.drawable.header_icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_actionbar_left:
                        finish();
                        break;
                }
            }
        });
        setTitle("传输列表");
        mode = getIntent().getIntExtra("mode", 0);
        tag=getIntent().getIntExtra("tag",0);
        folderBean = (FolderBean) getIntent().getSerializableExtra("bean");
        String lists = getIntent().getStringExtra("upLoad");
        // An anonymous TypeToken subclass keeps the generic List<LocalMedia> type for Gson.
        mUpList = new Gson().fromJson(lists, new TypeToken<List<LocalMedia>>() {
        }.getType());
        // The rest of the setup, including initView, waits on this asynchronous credential call.
        getSTSOssClient();
    }

    private void getSTSOssClient() {
        showPgDialog("加载中...");
        HashMap<String, Object> params = new HashMap<>();
        new BuildCorpApiCaller("/Api/Doc/File/GetSTSOssClient", new TypeToken<ReponseModel<DownloadMsgBean>>() {
        }.getType()).call(params, new ApiCallback<DownloadMsgBean>() {
            @Override
            public void onSuccess(DownloadMsgBean data) {
                // The server returns temporary STS credentials, so the client signs requests with
                // a session token and holds no long-term key.
                OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                        data.getAccessKeyId(),
                        data.getAccessKeySecret(),
                        data.getSecurityToken());

                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(30 * 1000); // 连接超时
                conf.setSocketTimeout(30 * 1000); // socket超时
                conf.setMaxConcurrentRequest(20); // 最大并发请求数
                conf.setMaxErrorRetry(5); // 失败后最大重试次数
                oss = new OSSClient(getApplicationContext(), "http://oss-cn-beijing.aliyuncs.com", credentialProvider, conf);
                // The bucket from the same response is passed on, so each download or upload row
                // records which bucket it belongs to.
                if (folderBean == null) {
                    dialog.dismiss();
                    initView();
                } else if (mode == 0)
                    getDownloadFileOssUrl(data.getBucket());
                else
                    getIsUpload(data.getBucket());
                OSSLog.enableLog();
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        });
    }

    //判断有没有重名文件
    private void getIsUpload(final String bucket) {
        // The compressed file is used only when compression happened and left a non-empty path;
        // otherwise the original path is used. For example, "/sdcard/DCIM/a.jpg" gives the name
        // "a.jpg".
        LocalMedia localMedia = mUpList.get(number);
        final String name;
        if (localMedia.isCompressed() && !TextUtils.isEmpty(localMedia.getCompressPath()))
            name = new File(localMedia.getCompressPath()).getName();
        else
            name = new File(localMedia.getPath()).getName();
        Map<String, Object> params = new HashMap<>();
        params.put("FileName", name);
        // A belonging type of 0 is sent as 4, and any other value as is; for example 0 becomes 4
        // and 2 stays 2.
        params.put("BelongingType", folderBean.getBelongingType() == 0 ? 4 : folderBean.getBelongingType());
        // Missing folder and project ids are replaced by Constants.EMPTY_ID, so the request always
        // carries all four keys.
        params.put("BizId", TextUtils.isEmpty(folderBean.getId()) ? Constants.EMPTY_ID : folderBean.getId());
        params.put("ProjectId", !TextUtils.isEmpty(folderBean.getSProjectId()) ? folderBean.getSProjectId() : Constants.EMPTY_ID);
        new BuildCorpApiCaller("/Api/Doc/RepositoryMobile/GetWhetherUploadFile", new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType()).call(params, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel data) {
                // Success means no conflict, so the item is recorded as pending. The next item is
                // checked only after this response. With three items, indexes 0, 1 and 2 are
                // checked and the chain stops once number reaches 2.
                getOssServiceFileId(bucket, number, 0);
                if (number < mUpList.size() - 1) {
                    number++;
                    getIsUpload(bucket);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                // Only this exact duplicate-name message records the item with status 4 and goes
                // on; any other error stops the chain at the current item.
                if (errorMsg.equals("此位置已经包含同名文件")) {
                    getOssServiceFileId(bucket, number, 4);
                    if (number < mUpList.size() - 1) {
                        number++;
                        getIsUpload(bucket);
                    }
                }
            }
        });
    }

    /**
     * Records upload item i for the folder. Status 4 marks a name conflict and gets no server
     * request. Status 0 reuses an existing matching row, or else asks the server for a value that
     * is stored as the row's url. The last index (i == mUpList.size() - 1) closes the dialog and
     * builds the pager.
     */
    private void getOssServiceFileId(final String bucket, final int i, final int status) {
        LocalMedia localMedia = mUpList.get(i);
        final String path;
        final String name;
        if (localMedia.isCompressed() && !TextUtils.isEmpty(localMedia.getCompressPath())) {
            path = localMedia.getCompressPath();
            name = new File(localMedia.getCompressPath()).getName();
        } else {
            path = localMedia.getPath();
            name = new File(localMedia.getPath()).getName();
        }
        final DbManager db = JqtApplication.getApplication().getDB();
        DownLoadBean bean = null;
        try {
            // Existing tasks are matched by file name, kind and target folder, so a download or
            // another folder's upload of the same name keeps its own row.
            bean = db.selector(DownLoadBean.class).where("fileName", "=", name).and("type", "=", mode)
                    .and("fileId", "=", TextUtils.isEmpty(folderBean.getId()) ? Constants.EMPTY_ID : folderBean.getId()).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (status == 4) {
            if (bean == null) {
                bean = new DownLoadBean();
                // The key is a fixed prefix plus System.nanoTime(), so repeated uploads of one
                // name made at different moments get distinct ids.
                bean.setId("上传_" + System.nanoTime());
                bean.setFileId(TextUtils.isEmpty(folderBean.getId())? Constants.EMPTY_ID:folderBean.getId());
                bean.setFileName(name);
                bean.setBucket(bucket);
                bean.setTag(tag);
                bean.setBegin(0);
                bean.setBelongingType(folderBean.getBelongingType() == 0 ? 4 : folderBean.getBelongingType());
                bean.setProjectId(!TextUtils.isEmpty(folderBean.getSProjectId()) ? folderBean.getSProjectId() : Constants.EMPTY_ID);
                bean.setUrl("");
            }
            // An existing row is reused, so these three fields are written on every call, even
            // when the row was created earlier.
            bean.setState(4);
            bean.setType(mode);
            bean.setFile(path);
            try {
                // A bean newly built in this branch has not been saved yet, so it is inserted here.
                db.saveOrUpdate(bean);
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (i == mUpList.size() - 1) {
                dialog.dismiss();
                initView();
            }
        } else {
            if (bean == null) {
                Map<String, Object> params = new HashMap<>();
                params.put("BizCode", "ProjectKnowledgeBase");
                params.put("FileName", name);
                params.put("projectId", !TextUtils.isEmpty(folderBean.getSProjectId()) ? folderBean.getSProjectId() : Constants.EMPTY_ID);
                // BizCode is fixed for every upload, whatever the folder's belonging type.
                new BuildCorpApiCaller("/Api/Doc/File/GetOssServiceFileId", new TypeToken<ReponseModel<String>>() {
                }.getType()).call(params, new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // A new local bean shadows the outer null one. It is built inside the
                        // callback because the server value arrives asynchronously.
                        DownLoadBean bean = new DownLoadBean();
                        bean.setId("上传_" + System.nanoTime());
                        bean.setFileId(TextUtils.isEmpty(folderBean.getId())? Constants.EMPTY_ID:folderBean.getId());
                        bean.setFileName(name);
                        bean.setBucket(bucket);
                        bean.setState(0);
                        bean.setBegin(0);
                        bean.setTag(tag);
                        bean.setType(mode);
                        bean.setBelongingType(folderBean.getBelongingType() == 0 ? 4 : folderBean.getBelongingType());
                        bean.setProjectId(!TextUtils.isEmpty(folderBean.getSProjectId()) ? folderBean.getSProjectId() : Constants.EMPTY_ID);
                        bean.setFile(path);
                        bean.setUrl(data);
                        try {
                            db.save(bean);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        if (i == mUpList.size() - 1) {
                            dialog.dismiss();
                            initView();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                    }
                });
            } else {
                // A reused row keeps its id and stored url. Only its state goes back to 0, and its
                // path and target fields are refreshed.
                bean.setState(0);
                bean.setType(mode);
                bean.setFile(path);
                bean.setFileId(TextUtils.isEmpty(folderBean.getId())? Constants.EMPTY_ID:folderBean.getId());
                bean.setBelongingType(folderBean.getBelongingType() == 0 ? 4 : folderBean.getBelongingType());
                bean.setProjectId(!TextUtils.isEmpty(folderBean.getSProjectId()) ? folderBean.getSProjectId() : Constants.EMPTY_ID);
                try {
                    db.update(bean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                if (i == mUpList.size() - 1) {
                    dialog.dismiss();
                    initView();
                }
            }
        }
    }

    /**
     * Sends the folder id, with the project id or Constants.EMPTY_ID, and passes the returned URL
     * and the bucket on to downLoad.
     */
    private void getDownloadFileOssUrl(final String bucket) {
        Map<String, Object> params = new HashMap<>();
        params.put("Id", folderBean.getId());
        params.put("PId", TextUtils.isEmpty(folderBean.getSProjectId()) ? Constants.EMPTY_ID : folderBean.getSProjectId());
        new BuildCorpApiCaller("/Api/Doc/RepositoryMobile/GetDownloadFileOssUrl", new TypeToken<ReponseModel<DownloadMsgBean>>() {
        }.getType()).call(params, new ApiCallback<DownloadMsgBean>() {
            @Override
            public void onSuccess(DownloadMsgBean data) {
                downLoad(data, bucket);
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        });
    }

    /**
     * Creates or resets the download row for folderBean. The local target is the public download
     * folder plus name and suffix; for example "plan" and "pdf" give "plan.pdf". Any existing
     * local copy is deleted first, so every path ends with a row at begin 0 and state 0.
     */
    private void downLoad(DownloadMsgBean data, String bucket) {
        dialog.dismiss();
        String name = folderBean.getName() + "." + folderBean.getSuffixName();
        File sdcardPublicDirectory = Environment.getExternalStoragePublicDirectory(Constants.DOWNLOAD_FOLDER);
        // mkdirs creates any missing parent folders as well, so the File built next has a folder
        // to be written into.
        if (!sdcardPublicDirectory.exists())
            sdcardPublicDirectory.mkdirs();
        final File file = new File(Environment.getExternalStoragePublicDirectory(Constants.DOWNLOAD_FOLDER), name);
        if (file.exists()) {
            file.delete();
        }
        DbManager db = JqtApplication.getApplication().getDB();

        DownLoadBean bean = null;
        try {
            // Download tasks are matched by fileId. An unchanged existing task is kept, with its
            // stored URL, and starts again, since the local copy was deleted above.
            bean = db.selector(DownLoadBean.class).where("fileId", "=", folderBean.getFileId()).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (bean == null) {
            DownLoadBean downLoadBean = new DownLoadBean();
            downLoadBean.setFile(file.getAbsolutePath());
            downLoadBean.setBelongingType(folderBean.getBelongingType());
            downLoadBean.setId("下载_" + System.nanoTime());
            downLoadBean.setFileId(folderBean.getFileId());
            downLoadBean.setFileName(name);
            downLoadBean.setBucket(bucket);
            downLoadBean.setState(0);
            downLoadBean.setTag(tag);
            downLoadBean.setEditTime(folderBean.getEditTime());
            downLoadBean.setBegin(0);
            downLoadBean.setType(mode);
            downLoadBean.setUrl(data.getUrl());
            try {
                // saveBindingId inserts the row; this is the first download of this fileId.
                db.saveBindingId(downLoadBean);
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            // A changed edit time means the server file changed, so the old row is deleted and a
            // new row is inserted with the new URL. The stored row's editTime must be non-null for
            // this comparison.
            if (!bean.getEditTime().equals(folderBean.getEditTime())) {
                try {
                    db.delete(bean);
                    DownLoadBean downLoadBean = new DownLoadBean();
                    downLoadBean.setId("下载_" + System.nanoTime());
                    downLoadBean.setFile(file.getAbsolutePath());
                    downLoadBean.setFileId(folderBean.getFileId());
                    downLoadBean.setFileName(name);
                    downLoadBean.setBucket(bucket);
                    downLoadBean.setEditTime(folderBean.getEditTime());
                    downLoadBean.setState(0);
                    downLoadBean.setTag(tag);
                    downLoadBean.setBegin(0);
                    downLoadBean.setType(mode);
                    downLoadBean.setUrl(data.getUrl());
                    db.saveBindingId(downLoadBean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {
                // The edit time is unchanged, so the row is reset to start over from offset 0.
                bean.setState(0);
                bean.setBegin(0);
                try {
                    db.update(bean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs on every path, even when a database step failed and only printed its stack trace.
        initView();
    }

    /**
     * Page positions match mTitles: 0 is the download list and 1 is the upload list, each a
     * DownLoadFrag for its position. setCurrentItem(mode) opens the tab for the current mode.
     * Calling this again replaces the adapter, and the pages are rebuilt.
     */
    private void initView() {
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return DownLoadFrag.getInstance(position);
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        // The tab indicator spans only the tab's content, not the full tab width;
        // setupWithViewPager then takes tab titles from getPageTitle.
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setupWithViewPager(pager);
        pager.setCurrentItem(mode, true);
    }
}
