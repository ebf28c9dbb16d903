package com.lordetor.buildcorp.module.clouddisk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.event.ChooseEvent;
import com.lordetor.buildcorp.model.FolderBean;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.Constants;
import com.lordetor.common.base.BaseFragment;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One folder level of the folder picker (ChooseFileActivity): lists the folder given as crumbs on
 * the disk given by flag. A tapped folder opens in its place (on the parent fragment's back stack,
 * which the breadcrumb and the picker's button follow); a folder's menu button picks it as the
 * target at once (ChooseEvent).
 */
@ContentView(R.layout.frag_choose_file)
public class ChooseFileFrag extends BaseFragment {

    @ViewInject(R.id.choose_file_rv)
    RecyclerView mRecyclerView;

    /**
     * The folder listed here. A FolderBean with no id stands for the disk's root.
     */
    private FolderBean crumbs;
    private int flag;
    private ChooseFileAdapter mAdapter;

    /**
     * Values are passed as arguments so that a fragment rebuilt by the framework gets them again.
     */
    public static ChooseFileFrag getInstance(FolderBean crumbs, int flag) {
        ChooseFileFrag fragment = new ChooseFileFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putSerializable("crumbs", crumbs);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read only here, so crumbs and flag are unset before the view exists.
        flag = getArguments().getInt("flag");
        crumbs = (FolderBean) getArguments().getSerializable("crumbs");
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list starts with no data; getData fills it when the request succeeds.
        mAdapter = new ChooseFileAdapter(R.layout.item_doc, null);
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            FolderBean bean = mAdapter.getItem(position);
            // Only items of type 1 open. A tap on any other item does nothing here.
            if (bean.getType() == 1) {
                // This uses the parent's child manager, not this fragment's own, so the new level
                // takes this one's place in content_rl and Back returns to it.
                FragmentTransaction ft = getParentFragment().getChildFragmentManager().beginTransaction();
                ft.setBreadCrumbTitle(bean.getName());
                ft.replace(R.id.content_rl, getInstance(bean, flag));
                ft.addToBackStack(null);
                // The step goes through even after state is saved, but it can then be lost if the
                // activity is recreated.
                ft.commitAllowingStateLoss();
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, v, position) -> {
            FolderBean bean = mAdapter.getItem(position);
            if (bean.getType() == 1) {
                // The event goes to whoever listens; this fragment does not close the picker
                // itself.
                EventBus.getDefault().post(new ChooseEvent(bean));
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        getData();
    }

    /**
     * Asks for the level as ProjectTrayFrag does: the all-zero GUID stands for the root, flag 0
     * is BelongingType 2 and any other flag 4.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("ParentId", getParentId());
        map.put("BelongingType", flag == 0 ? 2 : 4);
        map.put("SiteType", 60);
        // The project id is sent only for a flag other than 0 and only when the folder has one;
        // otherwise Constants.EMPTY_ID is sent. For example, flag 0 always sends
        // Constants.EMPTY_ID.
        map.put("ProjectId", flag != 0 && !TextUtils.isEmpty(crumbs.getSProjectId()) ? crumbs.getSProjectId() : Constants.EMPTY_ID);
        new BuildCorpApiCaller<ReponseModel<List<FolderBean>>>("/Api/Doc/RepositoryMobile/GetFolderList", new TypeToken<ReponseModel<List<FolderBean>>>() {
        }.getType()).call(map, new ApiCallback<List<FolderBean>>() {
            @Override
            public void onSuccess(List<FolderBean> data) {
                // Only success is handled here. On failure this fragment leaves the list as it
                // was.
                mAdapter.setNewData(data);
            }
        });
    }

    /**
     * The id of the folder listed here; the all-zero GUID at the root.
     */
    public String getParentId() {
        return TextUtils.isEmpty(crumbs.getId()) ? Constants.EMPTY_ID : crumbs.getId();
    }

    public FolderBean getCrumbs() {
        return crumbs;
    }
}
