/*
 * Shows the stored transfer records of one type and runs each record that is still waiting when
 * the view is created. A record holds its state (0 waiting, 1 running, 2 done, 3 failed) and its
 * percentage, and the same DownLoadBean object is shared by the list and by the storage callbacks.
 * transfer marks a record as running and sends it to the activity's storage client. The client
 * reports progress and completion on its own threads, and the handler moves every state change to
 * the main thread. update writes the record to the database and redraws the list, and an upload
 * only counts as done after addToFolder's server call succeeds.
 */
package com.lordetor.buildcorp.module.clouddisk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.JqtApplication;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.event.FolderAddSuc;
import com.lordetor.buildcorp.model.DownLoadBean;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.FileOpenUtils;
import com.lordetor.buildcorp.utils.FileUtil;
import com.lordetor.common.base.BaseFragment;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.common.util.IOUtil;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One tab of the transfer list (DownLoadActivity): the stored downloads (position 0) or uploads
 * (1), newest first, each with its progress and result. The waiting ones start here, through the
 * activity's object-store client: a download writes the object to its local file, an upload sends
 * the local file under its key and then files it into its folder on the disk. A finished download
 * opens on a tap.
 */
@ContentView(R.layout.frag_down_load)
public class DownLoadFrag extends BaseFragment {

    @ViewInject(R.id.frag_down_load_rv)
    RecyclerView mRecyclerView;

    /**
     * Indexed by state: 0 waiting, 2 done, 3 failed, 4 a file with the same name is already there.
     * Slot 1 is blank because convert shows the percentage for a running record instead, and a
     * state outside 0..4 would throw in convert.
     */
    private static final String[] STATES = {"等待中", "", "完成", "失败", "此位置已经包含同名文件"};
    /**
     * Storage callbacks arrive off the main thread, so every change to a bean or to the adapter is
     * posted through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseQuickAdapter<DownLoadBean, BaseViewHolder> mAdapter;

    /**
     * The position goes into the arguments, which survive the fragment being recreated, and
     * onViewCreated reads it back as the record type to list.
     */
    public static DownLoadFrag getInstance(int position) {
        DownLoadFrag fragment = new DownLoadFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the query throws, list stays null and the adapter starts without data.
        List<DownLoadBean> list = null;
        try {
            list = JqtApplication.getApplication().getDB().selector(DownLoadBean.class)
                    .where("type", "=", getArguments().getInt("position")).orderBy("id", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        mAdapter = new BaseQuickAdapter<DownLoadBean, BaseViewHolder>(R.layout.item_down_load, list) {
            @Override
            protected void convert(BaseViewHolder holder, DownLoadBean bean) {
                FileUtil.updateFileIconStyle(holder.getView(R.id.item_down_icon), bean.getFileName());
                holder.setText(R.id.item_down_name, bean.getFileName());
                ((ProgressBar) holder.getView(R.id.item_down_progress)).setProgress(bean.getBegin());
                // A running record shows its begin value as a percentage, for example 42 becomes
                // "42%"; every other state shows its STATES text.
                holder.setText(R.id.item_down_state, bean.getState() == 1 ? bean.getBegin() + "%" : STATES[bean.getState()]);
            }
        };
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            DownLoadBean bean = mAdapter.getItem(position);
            // Only a download that has finished opens; taps on uploads and on unfinished downloads
            // do nothing.
            if (bean.getType() == 0 && bean.getState() == 2) {
                FileOpenUtils.openFile(getContext(), new File(bean.getFile()));
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // This runs after the adapter is set, because transfer calls update, which redraws through
        // mAdapter. Only state 0 starts here, so a record already stored as 1 stays as it is.
        for (DownLoadBean bean : mAdapter.getData()) {
            if (bean.getState() == 0) {
                transfer(bean);
            }
        }
    }

    private void transfer(final DownLoadBean bean) {
        // The record is marked running and stored before the request goes out, so the row shows a
        // percentage from the first redraw.
        update(bean, 1);
        // The cast needs the fragment to be hosted by DownLoadActivity, whose client performs the
        // transfer.
        DownLoadActivity activity = (DownLoadActivity) getActivity();
        if (bean.getType() == 0) {
            // The record's url field serves as the object key inside its bucket.
            GetObjectRequest get = new GetObjectRequest(bean.getBucket(), bean.getUrl());
            get.setProgressListener((request, current, total) -> progress(bean, current, total));
            activity.getOss().asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                    // runs on the client's thread, which may read the body
                    try (InputStream in = result.getObjectContent(); OutputStream out = new FileOutputStream(bean.getFile())) {
                        // The whole body is written to the record's local path, and any
                        // IOException while opening or writing marks the record failed.
                        IOUtil.copy(in, out);
                        handler.post(() -> update(bean, 2));
                    } catch (IOException e) {
                        handler.post(() -> update(bean, 3));
                    }
                }

                @Override
                public void onFailure(GetObjectRequest request, ClientException ce, ServiceException se) {
                    handler.post(() -> update(bean, 3));
                }
            });
        } else {
            // The upload reads the local file at bean.getFile() and stores it under the key in
            // bean.getUrl().
            PutObjectRequest put = new PutObjectRequest(bean.getBucket(), bean.getUrl(), bean.getFile());
            put.setProgressCallback((request, current, total) -> progress(bean, current, total));
            activity.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // A stored object is not yet the end: the record stays in state 1 until the
                    // folder call in addToFolder answers.
                    handler.post(() -> addToFolder(bean));
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException ce, ServiceException se) {
                    handler.post(() -> update(bean, 3));
                }
            });
        }
    }

    /**
     * Files the stored object into the upload's folder under the key the server gave for it, and
     * has the open listings reload.
     */
    private void addToFolder(final DownLoadBean bean) {
        Map<String, Object> params = new HashMap<>();
        // The storage key of the uploaded object is what the server is given to find the stored
        // file.
        params.put("OssServiceFileId", bean.getUrl());
        params.put("FileName", bean.getFileName());
        params.put("BelongingType", bean.getBelongingType());
        params.put("BizId", bean.getFileId());
        params.put("ProjectId", bean.getProjectId());
        new BuildCorpApiCaller<ReponseModel<EmptyModel>>("/Api/Doc/RepositoryMobile/FolderUploadFileByOssSerivecId", new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType()).call(params, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel data) {
                // This callback runs without going through the handler, and it calls update
                // directly to set state 2 and redraw.
                update(bean, 2);
                EventBus.getDefault().post(new FolderAddSuc());
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // On failure the record becomes 3 and no FolderAddSuc is posted, so the listings
                // do not reload.
                update(bean, 3);
            }
        });
    }

    /**
     * Computed on the client's thread in long arithmetic, for example 512 of 2048 bytes gives 25.
     * A total of 0 or less gives 0, which avoids a division by zero.
     */
    private void progress(final DownLoadBean bean, long current, long total) {
        final int percent = total > 0 ? (int) (current * 100 / total) : 0;
        // The percentage changes only the bean in memory; it reaches the database on the next
        // update call.
        handler.post(() -> {
            bean.setBegin(percent);
            mAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Must run on the main thread, since it redraws the adapter.
     */
    private void update(DownLoadBean bean, int state) {
        bean.setState(state);
        if (state == 2) {
            // Done forces 100, so the bar is full even when the last progress report came in below
            // 100.
            bean.setBegin(100);
        }
        DbManager db = JqtApplication.getApplication().getDB();
        try {
            // A database failure is only printed; the in-memory state still changes and the list
            // still shows it.
            db.update(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
    }
}
