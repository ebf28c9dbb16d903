/*
 * Shows a member list for one member, carrying along a list of members already chosen. The page is
 * titled with the user's first enterprise and has a breadcrumb bar, an invite button and a search
 * button. start sends the member as a Serializable extra and the chosen list as a Gson JSON
 * string; onCreate decodes both the same way and places a MemberListFrag built from them in the
 * container. Invite takes the value from the last fragment the manager reports and passes it to
 * the invite screen.
 */
package com.lordetor.buildcorp.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.LoginToken;
import com.lordetor.buildcorp.model.member.Member;
import com.lordetor.buildcorp.module.projecteam.MemberListFrag;
import com.lordetor.buildcorp.module.projecteam.MemberSearchActivity;
import com.lordetor.buildcorp.module.projecteam.ProjectTeamInviteNewActivity;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.view.CrumbView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_project_team)
public class ProjectTrayActivity extends BaseActivity {
    @ViewInject(R.id.frag_p_t_crumb)
    CrumbView crumbView;

    @ViewInject(R.id.frag_p_t_container)
    View viewContainer;

    @ViewInject(R.id.frag_p_t_search_clear)
    ImageView imgClear;

    private Member member;
    private List<Member> chooseList = new ArrayList<>();

    /**
     * The chosen list travels as JSON, so only Gson-serialisable fields survive the trip. A null
     * list is sent as the string "null" and decodes back to null.
     */
    public static void start(Context context, Member member, List<Member> chooseList) {
        Intent intent = new Intent(context, ProjectTrayActivity.class);
        intent.putExtra("bean", member);
        intent.putExtra("chooseList", new Gson().toJson(chooseList));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();

        member = (Member) getIntent().getSerializableExtra("bean");
        chooseList = new Gson().fromJson(getIntent().getStringExtra("chooseList"), new TypeToken<List<Member>>() {
        }.getType());

        LoginToken token = SpUtil.getInstance().getToken();
        // Assumes a logged-in token; an account without an enterprise gets a blank title and crumb.
        String name = token.getEnterprise() == null || token.getEnterprise().isEmpty() ? "" : token.getEnterprise().get(0).getName();
        setTitle(name);

        // The breadcrumb's root entry uses the same enterprise name as the title, with the home
        // icon and the light and gray crumb colours.
        crumbView.setActivity(ProjectTrayActivity.this, name,
                R.drawable.icon_crumb_home, R.layout.item_crumb,
                R.color.colorCrumbLight, R.color.colorCrumbGray, null);

        // commitAllowingStateLoss lets the replace go through even if the state was already saved,
        // at the cost of losing this transaction if the activity is restored.
        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frag_p_t_container, MemberListFrag.getInstance(member, chooseList));
        ft.commitAllowingStateLoss();
    }

    FragmentTransaction ft;

    @Event(R.id.frag_p_t_invite)
    private void invite(View v) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // The last entry from getFragments is taken as the list on screen, and its getPm value is
        // passed to the invite screen under "data".
        MemberListFrag lastFrag = (MemberListFrag) fragments.get(fragments.size() - 1);
        Intent intent = new Intent(ProjectTrayActivity.this, ProjectTeamInviteNewActivity.class);
        intent.putExtra("data", lastFrag.getPm());
        startActivity(intent);
    }

    @Event(R.id.frag_p_t_search)
    private void search(View v) {
        // Search opens with no extras, so it does not receive the member or the chosen list.
        startActivity(new Intent(ProjectTrayActivity.this, MemberSearchActivity.class));
    }
}
