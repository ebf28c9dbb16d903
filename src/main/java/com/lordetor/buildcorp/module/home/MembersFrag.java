/*
 * Shows the contact list under a breadcrumb header. On view creation it sets up the crumb and puts
 * a fresh MemberListFrag into the child container. From onCreate to onDestroy it listens on the
 * default EventBus: a GetTopMemberEvent renames the crumb root, and a ChangeProjectEvent schedules
 * a delayed rebuild that first clears the activity's back stack. Tapping the header icon opens
 * MemberSearchActivity.
 */
package com.lordetor.buildcorp.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.event.ChangeProjectEvent;
import com.lordetor.buildcorp.event.GetTopMemberEvent;
import com.lordetor.buildcorp.module.projecteam.MemberListFrag;
import com.lordetor.buildcorp.module.projecteam.MemberSearchActivity;
import com.lordetor.buildcorp.view.CrumbView;
import com.lordetor.common.base.BaseFragment;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_project_team)
public class MembersFrag extends BaseFragment {

    @ViewInject(R.id.frag_members_crumb)
    private CrumbView crumbView;

    /**
     * Holds the most recent child transaction; each method that uses it reassigns it first, so no
     * transaction is carried between calls.
     */
    FragmentTransaction ft;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root title passed here is the same default that onMessageEvent falls back to when an
        // event brings no name.
        crumbView.setActivity(getActivity(), "联系人", R.drawable.crumb_home,
                R.layout.item_crumb, R.color.colorCrumbLight, R.color.colorCrumbGray, null);
        // The content container is in this fragment's view, so its list lives in the child
        // manager and goes and comes back with that view.
        ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.frag_members_content, MemberListFrag.getInstance(null));
        ft.commitAllowingStateLoss();
    }

    @Event(R.id.header_icon)
    private void moveToSearch(View view) {
        startActivity(new Intent(getContext(), MemberSearchActivity.class));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetTopMemberEvent event) {
        String topName = event.getTopName();
        // A null or empty name restores the default title, so the crumb root never goes blank.
        if (TextUtils.isEmpty(topName)) {
            topName = "联系人";
        }
        crumbView.setRootTitle(topName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeProject(ChangeProjectEvent event) {
        // The rebuild runs 500 ms after the event on the main thread; by then the fragment may be
        // detached, and then there is nothing to rebuild.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    doChangeProject();
                }
            }
        }, 500);

    }

    private void doChangeProject() {
        FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        // popBackStack is asynchronous, so the count does not drop inside the loop; one pop
        // request is queued per entry present at the start, e.g. 3 entries give 3 requests.
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
        // The list is replaced with a fresh instance, so it reloads for the new project instead of
        // keeping the old one.
        ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.frag_members_content, MemberListFrag.getInstance(null));
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so both subscribers get
        // events for the fragment's whole life, on the main thread as their ThreadMode asks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
