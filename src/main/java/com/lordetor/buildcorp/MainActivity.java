/*
 * Shows the five bottom tabs and builds each tab's fragment the first time it is picked, keeping
 * it in the fragments array. After that, picking a tab only hides and shows fragments. Through
 * EventBus it switches to the projects tab when a place is picked on the map, and on every touch
 * it posts the last press point. onCreate shows tab 0 and starts the server loads before it
 * registers for events.
 */
package com.lordetor.buildcorp;

import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.lordetor.buildcorp.event.ChooseMapProjectEvent;
import com.lordetor.buildcorp.event.PointEvent;
import com.lordetor.buildcorp.module.home.AddressBookFrag;
import com.lordetor.buildcorp.module.home.HomeFrag;
import com.lordetor.buildcorp.module.home.MsgFrag;
import com.lordetor.buildcorp.module.home.MyFrag;
import com.lordetor.buildcorp.module.home.ProjectFrag;
import com.lordetor.buildcorp.utils.ServerDataUtil;
import com.lordetor.common.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The screen after sign-in: the host of the app's bottom tabs. Picking a tab shows its fragment
 * and hides the others, which are kept.
 */
@ContentView(R.layout.act_main)
public class MainActivity extends BaseActivity {

    private static final String[] TABS = {"首页", "项目", "消息", "通讯录", "我的"};

    @ViewInject(R.id.act_main_tabs)
    TabLayout tabLayout;

    /**
     * One slot per tab, indexed by tab position; a slot stays null until that tab is first shown.
     * Slot 1 must hold the ProjectFrag made by newTab, because onChooseMapProjectEvent reads index
     * 1.
     */
    private final Fragment[] fragments = new Fragment[TABS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        for (String tab : TABS) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first tab added is selected before the listener is attached, so no callback fires
        // for it; tab 0 is shown here instead.
        showTab(0);
        ServerDataUtil.loadFileSetting();
        ServerDataUtil.loadMsgData(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A place picked on the home page's map shows the projects tab, which filters by it. A tab not
     * made yet gets the event again once it is there to hear it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseMapProjectEvent(ChooseMapProjectEvent e) {
        // This is read before select(), because select() runs showTab, which fills slot 1 at once;
        // checked afterwards it would never be null.
        boolean made = fragments[1] != null;
        tabLayout.getTabAt(1).select();
        if (!made) {
            // Runs the add that showTab committed now, so the new projects fragment is created
            // before the event is posted again. The repost comes back here with slot 1 filled, so
            // it is not posted a third time.
            getSupportFragmentManager().executePendingTransactions();
            EventBus.getDefault().post(e);
        }
    }

    /**
     * One Point is reused and posted by reference, so subscribers see later presses through the
     * same object.
     */
    private final Point mPoint = new Point();

    /**
     * Tells the tabs where the finger went down last, for menus opened at a long press.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mPoint.set((int) ev.getRawX(), (int) ev.getRawY());
        }
        // Posted for every touch event, moves included, always carrying the last down position.
        EventBus.getDefault().post(new PointEvent(mPoint));
        return super.dispatchTouchEvent(ev);
    }

    private Fragment newTab(int position) {
        switch (position) {
            case 0:
                return new HomeFrag();
            case 1:
                return new ProjectFrag();
            case 2:
                return new MsgFrag();
            case 3:
                return new AddressBookFrag();
            // Position 4, and any larger value, gives the "my" tab.
            default:
                return new MyFrag();
        }
    }

    private void showTab(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null && i != position) {
                ft.hide(fragments[i]);
            }
        }
        if (fragments[position] != null) {
            ft.show(fragments[position]);
        } else {
            fragments[position] = newTab(position);
            ft.add(R.id.act_main_content, fragments[position]);
        }
        // commit() only queues the transaction; the fragment is added later unless pending
        // transactions are executed.
        ft.commit();
    }
}
