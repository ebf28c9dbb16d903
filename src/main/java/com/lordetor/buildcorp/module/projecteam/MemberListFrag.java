/*
 * Browses a project team's org tree one level per fragment. Each instance holds one unit, pm, and
 * lists that unit's child units and people under section headers. Opening a unit replaces this
 * fragment with a new one for that unit in the activity's frag_p_t_container and pushes it onto
 * the back stack; opening a person starts MemberDetailActivity instead. An optional path of units,
 * passed as JSON in the arguments, lets a caller jump deep into the tree: each fragment pops the
 * last unit, opens it, and hands the rest on. Loading starts from onVisible.
 */
package com.lordetor.buildcorp.module.projecteam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.event.GetTopMemberEvent;
import com.lordetor.buildcorp.model.member.DeptMember;
import com.lordetor.buildcorp.model.member.DeptMembers;
import com.lordetor.buildcorp.model.member.Member;
import com.lordetor.buildcorp.model.member.MemberSection;
import com.lordetor.buildcorp.model.member.ProjectMember;
import com.lordetor.buildcorp.model.member.ProjectMembers;
import com.lordetor.buildcorp.module.projecteam.adapter.SectionAdapter;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseFragment;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_member_list)
public class MemberListFrag extends BaseFragment {

    private static final String KEY_PM = "PM";

    /**
     * Without a path, PM_LIST is absent, so onCreate gets null from the bundle, Gson returns null
     * for it, and loadData fetches pm's own members.
     */
    public static MemberListFrag getInstance(Member pm) {
        MemberListFrag frag = new MemberListFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PM, pm);
        frag.setArguments(bundle);
        return frag;
    }

    @ViewInject(R.id.frag_member_list)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.frag_member_list_invite)
    private LinearLayout inviteLl;
    /**
     * Flat adapter data, holding header rows and member rows in display order; the click listener
     * indexes it directly with the adapter position.
     */
    private List<MemberSection> list;
    private SectionAdapter sectionAdapter;

    private Member pm;
    private static final String PM_LIST = "PM_LIST";
    /**
     * Remaining path of units still to open, where the last element is opened next. It is emptied
     * once consumed so that later loads show this level.
     */
    private List<Member> chooseList = new ArrayList<>();
    /**
     * This is the activity's manager rather than the child manager, so each replacement swaps out
     * this fragment itself inside the activity's container.
     */
    private FragmentManager mFragmentManager;

    /**
     * The path is serialized to JSON instead of being stored as a list; onCreate parses it back
     * into fresh Member objects.
     */
    public static Fragment getInstance(Member pm, List<Member> chooseList) {
        MemberListFrag frag = new MemberListFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PM, pm);
        bundle.putString(PM_LIST, new Gson().toJson(chooseList));
        frag.setArguments(bundle);
        return frag;
    }

    public Member getPm() {
        return pm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ArrayList<>();
        if (getArguments() != null) {
            // Parse or cast failures are only logged, leaving any field not yet assigned at its
            // default and pm possibly null.
            try {
                String json = getArguments().getString(PM_LIST);
                chooseList = new Gson().fromJson(json, new TypeToken<List<Member>>() {
                }.getType());
                //主管
                pm = (Member) getArguments().getSerializable(KEY_PM);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mFragmentManager = getActivity().getSupportFragmentManager();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        loadData();
    }

    private void loadData() {
        // With a pending path, the last unit is forced to be a team so cilck navigates into it
        // instead of opening a detail screen, and this fragment's own members are not fetched.
        // Trace: path [A, B, C] opens C with [A, B]; that fragment opens B with [A]; B's fragment
        // opens A with an empty path, and only A's fragment calls getMemberData.
        if (chooseList != null && chooseList.size() > 0) {
            Member projectMember = chooseList.get(chooseList.size() - 1);
            //标记为部门
            projectMember.setTeam(true);
            cilck(projectMember);
        } else {
            getMemberData();
        }
    }

    @Event(R.id.frag_member_list_invite)
    private void invite(View view) {
        Intent intent = new Intent(getContext(), ProjectTeamInviteNewActivity.class);
        // The invite screen receives this fragment's unit pm as the "data" extra.
        intent.putExtra("data", pm);
        startActivity(intent);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sectionAdapter = new SectionAdapter(R.layout.item_member_content, R.layout.item_member_head, list);
        sectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MemberSection projectMemberSection = list.get(position);
                // Header rows are ignored; only member rows navigate.
                if (!projectMemberSection.isHeader) {
                    Member projectMember = projectMemberSection.t;
                    cilck(projectMember);
                }
            }
        });
        sectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        mRecyclerView.setAdapter(sectionAdapter);
    }

    /**
     * Units push a new level onto the back stack, while people open the detail screen by id.
     */
    private void cilck(Member projectMember) {
        if (projectMember.isTeam()) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.setBreadCrumbTitle(projectMember.getName());
            List<Member> restOfPath = new ArrayList<>();
            // The last entry is the unit being opened, so it is dropped. The rest is copied into a
            // new list for the next fragment, and chooseList is cleared so the next loadData here
            // fetches this level instead of replaying the path. After a path has been consumed the
            // list is empty, so taps skip this block.
            if (chooseList != null && chooseList.size() > 0) {
                //移除当前点击的
                chooseList.remove(chooseList.size() - 1);
                restOfPath.addAll(chooseList);
                chooseList.clear();
            }
            transaction.replace(R.id.frag_p_t_container, getInstance(projectMember, restOfPath));
            // addToBackStack lets Back return to this level. commitAllowingStateLoss avoids an
            // exception when the commit lands after the activity has saved its state, at the cost
            // of the transaction being absent from that saved state.
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } else {
            moveToMember(projectMember.getId());
        }
    }

    private void moveToMember(String id) {
        Intent intent = new Intent(getContext(), MemberDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Loads the project's top-level groups. It posts the project name on the default EventBus as a
     * GetTopMemberEvent, then builds one titled header per group followed by that group's child
     * units, all marked as teams.
     */
    private void getTopData() {
        new BuildCorpApiCaller(
                "/Api/BaseInfo/ProjectTeamsInfo/Mobile/BookGetProjectTeam",
                new TypeToken<ReponseModel<ProjectMembers>>() {
                }.getType()
        ).call(new HashMap<>(), new ApiCallback<ProjectMembers>() {
            @Override
            public void onSuccess(ProjectMembers members) {
                EventBus.getDefault().post(new GetTopMemberEvent(members.getProjectName()));
                retriveData(members);
            }
        });
    }

    private void getMemberData() {
        // The dialog is dismissed at the end of retriveMembers, once the list has been rebuilt.
        showPgDialog("加载中...");
        final Map<String, Object> params = new HashMap<>();
        params.put("Id", pm.getId());
        new BuildCorpApiCaller(
                "/Api/BaseInfo/ProjectTeamsInfo/Mobile/BookGetChildOrgAndDeptMembersById",
                new TypeToken<ReponseModel<DeptMembers>>() {
                }.getType()
        ).call(params, new ApiCallback<DeptMembers>() {
            @Override
            public void onSuccess(DeptMembers members) {
                retriveMembers(members);
            }
        });
    }

    /**
     * Rebuilds the list as up to two untitled sections: child units first (as teams, carrying
     * extend name and the mine flag), then people (real name and duty). Each section is added only
     * when it is non-empty. Example: 2 child units and 3 people give 7 rows (header, 2 units,
     * header, 3 people); with no people, the second header is left out.
     */
    private void retriveMembers(DeptMembers members) {
        list.clear();
        List<DeptMembers> children = members.getChildren();
        List<DeptMember> deptMembers = members.getDeptMembers();
        if (children.size() > 0) {
            list.add(new MemberSection(true, ""));
            for (DeptMembers child : children) {
                Member projectMember = new Member();
                projectMember.setId(child.getId());
                projectMember.setTeam(true);
                projectMember.setName(child.getName());
                projectMember.setExtendName(child.getExtendName());
                projectMember.setMine(child.getIsMine());
                list.add(new MemberSection(projectMember));
            }
        }
        if (deptMembers.size() > 0) {
            list.add(new MemberSection(true, ""));
            for (DeptMember deptMember : deptMembers) {
                Member member = new Member();
                member.setId(deptMember.getId());
                member.setTeam(false);
                member.setName(deptMember.getRealName());
                member.setTypeName(deptMember.getDutyName());
                list.add(new MemberSection(member));
            }
        }
        sectionAdapter.notifyDataSetChanged();
        dismissPgDialog();
    }

    /**
     * Follows the same clear-then-notify pattern as retriveMembers, but each header is titled with
     * its group name and appears even when the group has no children.
     */
    private void retriveData(ProjectMembers members) {
        list.clear();
        for (ProjectMember projectMember : members.getList()) {
            list.add(new MemberSection(true, projectMember.getName()));
            if (projectMember.getChildren() != null && projectMember.getChildren().size() > 0) {
                for (ProjectMember child : projectMember.getChildren()) {
                    Member member = new Member();
                    member.setId(child.getId());
                    member.setTeam(true);
                    member.setExtendName(child.getExtendName());
                    member.setMine(child.isMine());
                    member.setName(child.getName());
                    list.add(new MemberSection(member));
                }
            }
        }
        sectionAdapter.notifyDataSetChanged();
    }
}
