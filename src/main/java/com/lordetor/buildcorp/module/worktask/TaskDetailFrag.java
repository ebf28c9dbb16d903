/*
 * Shows the detail of one task, picked by a work id and a template field id. The factory puts both
 * ids in the arguments, and onCreate reads them back. onViewCreated builds the attachment grid,
 * and each onVisible call fetches GetTaskDetail and fills the views. showData writes the status,
 * the result, the planned and actual dates and a comma-joined owner list. It then turns each task
 * result into a QsAttachModel inside the same list the grid adapter was built with. Tapping a cell
 * marks that attachment for preview and hands it, with the whole list, to AttachUtil.
 */
package com.lordetor.buildcorp.module.worktask;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.QsAttachModel;
import com.lordetor.buildcorp.model.worktask.TaskDetailModel;
import com.lordetor.buildcorp.model.worktask.TaskOwnerModel;
import com.lordetor.buildcorp.model.worktask.WorkTaskAttachModel;
import com.lordetor.buildcorp.module.worktask.adapter.QTestAttachAdapter;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.AttachUtil;
import com.lordetor.buildcorp.view.GridAverageGapItemDecoration;
import com.lordetor.common.base.BaseFragment;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_task_detail)
public class TaskDetailFrag extends BaseFragment {

    @ViewInject(R.id.frag_task_detail_attach)
    RecyclerView lstFiles;

    @ViewInject(R.id.frag_task_detail_actual)
    TextView txtActualDate;
    @ViewInject(R.id.frag_task_detail_owner)
    TextView txtOwners;
    @ViewInject(R.id.frag_task_detail_plan)
    TextView txtPlanDate;
    @ViewInject(R.id.frag_task_detail_result)
    TextView txtResult;
    @ViewInject(R.id.frag_task_detail_status)
    TextView txtStatus;

    @ViewInject(R.id.frag_task_detail_sep)
    View viewSep;
    /**
     * Day-level pattern: four-digit year, month and day joined by hyphens. It is created in
     * onCreate, so showData depends on onCreate having run first.
     */
    private SimpleDateFormat format;

    /**
     * Use this instead of the plain constructor, because onCreate reads both ids from the
     * arguments Bundle under exactly these keys.
     */
    public static TaskDetailFrag getInstance(String workId, String templateFieldId) {
        TaskDetailFrag frag = new TaskDetailFrag();
        Bundle args = new Bundle();
        args.putString("workId", workId);
        args.putString("templateFieldId", templateFieldId);
        frag.setArguments(args);
        return frag;
    }

    private String mWorkId;
    private String mTemplateFieldId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWorkId = getArguments().getString("workId");
        mTemplateFieldId = getArguments().getString("templateFieldId");
        format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAdapter();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        loadData();
    }

    /**
     * Posts WorkId and TemplateFieldId and parses the body as a ReponseModel wrapping
     * TaskDetailModel. The progress dialog shown first is dismissed on both success and failure.
     */
    private void loadData() {
        showPgDialog("加载中...");
        Map<String, Object> param = new HashMap<>();
        param.put("WorkId", mWorkId);
        param.put("TemplateFieldId", mTemplateFieldId);
        BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/Work/WorkTaskApp/GetTaskDetail",
                new TypeToken<ReponseModel<TaskDetailModel>>() {
                }.getType());
        caller.call(param, new ApiCallback<TaskDetailModel>() {
            @Override
            public void onSuccess(TaskDetailModel data) {
                // showData is wrapped so that any exception it throws still lets the dismiss below
                // run, and the dialog closes.
                try {
                    showData(data);
                } catch (Exception ex) {
                }
                dismissPgDialog();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                dismissPgDialog();
            }
        });
    }

    private QTestAttachAdapter mAdapter;
    /**
     * Backing list passed to the adapter in initAdapter. showData clears and refills this same
     * list in place instead of assigning a new one, then notifies the adapter.
     */
    private List<QsAttachModel> mFiles;

    private void initAdapter() {
        mFiles = new ArrayList<>();
        // Three attachments per row.
        lstFiles.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new QTestAttachAdapter(R.layout.item_qtest_file, mFiles);
        lstFiles.addItemDecoration(new GridAverageGapItemDecoration(10, 10, 0, 0), 0);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The audio animation view is looked up inside the tapped cell, so each call works
                // on that cell's own view.
                ImageView imgAudioPlay = view.findViewById(R.id.item_desc_file_play_audio_anim);
                dealAttach(mFiles.get(position), imgAudioPlay, mFiles);
            }
        });
        lstFiles.setAdapter(mAdapter);
    }

    /**
     * The preview flag is set on the model before delegating, so AttachUtil receives it already
     * marked.
     */
    private void dealAttach(QsAttachModel model, ImageView imgAudioPlay, List<QsAttachModel> files) {
        model.setPreview(true);
        AttachUtil.dealAttach(getActivity(), model, imgAudioPlay, files);
    }

    private void showData(TaskDetailModel data) {
        // With no data only the separator is hidden; texts and the grid keep whatever an earlier
        // load put there.
        if (data == null) {
            viewSep.setVisibility(View.GONE);
            return;
        }
        // Status 1 gets the first label in the work_status_3 color; every other value gets the
        // second label in colorPrimary.
        if (data.getStatus() == 1) {
            txtStatus.setText("未完成");
            txtStatus.setTextColor(getResources().getColor(R.color.work_status_3));
        } else {
            txtStatus.setText("已完成");
            txtStatus.setTextColor(getResources().getColor(R.color.colorPrimary));

        }
        txtResult.setText(data.getValue());
        // Each date shows a dash when DateUtil.isEmpty reports it empty; otherwise it is printed
        // with format.
        txtPlanDate.setText(DateUtil.isEmpty(data.getPlanCompleteDate()) ? "-" : format.format(data.getPlanCompleteDate()));
        txtActualDate.setText(DateUtil.isEmpty(data.getActualCompleteDate()) ? "-" : format.format(data.getActualCompleteDate()));
        // A comma follows each name and the last one is removed: names A and B give "A,B," then
        // "A,B". A null or empty list leaves the builder empty, the delete is skipped, and the
        // owners text is cleared.
        StringBuilder sb = new StringBuilder();
        if (data.getLstUser() != null) {
            for (TaskOwnerModel user : data.getLstUser()) {
                sb.append(user.getUserName());
                sb.append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        txtOwners.setText(sb.toString());

        // Cleared first so that a reload replaces the previous attachments instead of appending to
        // them.
        mFiles.clear();
        if (data.getLstTaskResult() != null) {
            for (WorkTaskAttachModel model : data.getLstTaskResult()) {
                QsAttachModel qsAttachModel = new QsAttachModel();
                // Both id setters get the same file id. The download URL is the preview endpoint
                // with that id as the query value, so id 42 gives
                // /Api/Doc/File/PreviewFileDownload?Id=42.
                qsAttachModel.setID(model.getFileId());
                qsAttachModel.setId(model.getFileId());
                qsAttachModel.setFileUrl("/Api/Doc/File/PreviewFileDownload?Id=" + model.getFileId());
                qsAttachModel.setType(model.getFileType());
                qsAttachModel.setDuration(model.getDuration());
                qsAttachModel.setSuffixName(model.getSuffixName());
                qsAttachModel.setSize(model.getSize());
                // Only type 2 gets a thumbnail URL: the same URL plus &isThumb=true, since
                // concatenating the boolean writes the text true.
                if (model.getFileType() == 2) {
                    qsAttachModel.setThumBnailIdUrl("/Api/Doc/File/PreviewFileDownload?Id=" + model.getFileId() + "&isThumb=" + true);
                }
                mFiles.add(qsAttachModel);
            }
        }

        // The separator follows the grid: both are hidden when no attachment was added and both
        // are shown otherwise.
        if (mFiles.size() == 0) {
            viewSep.setVisibility(View.GONE);
            lstFiles.setVisibility(View.GONE);
        } else {
            viewSep.setVisibility(View.VISIBLE);
            lstFiles.setVisibility(View.VISIBLE);
        }

        mAdapter.notifyDataSetChanged();

    }
}
