/*
 * Shows a two-tab progress-warning screen whose title carries a year, starting at the current
 * calendar year. The pager's adapter builds the output-value fragment and the node fragment on
 * first request, passes each that year and keeps them in fields. The activity registers on the
 * default EventBus at the end of onCreate and unregisters in onDestroy. In between, a
 * ProjectFilterEvent delivered on the main thread replaces the year and the title.
 */
package com.lordetor.buildcorp.module.statics.sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.event.ProjectFilterEvent;
import com.lordetor.buildcorp.module.statics.frag.ChanzhiYujingFrag;
import com.lordetor.buildcorp.module.statics.frag.JiedianYujingFrag;
import com.lordetor.common.base.BaseActivity;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 进度预警
 */
@ContentView(R.layout.act_static_yujing)
public class JinduYujingActivity extends BaseActivity {

    /**
     * No extras are passed, so the screen always opens on the current calendar year.
     */
    public static void open(Activity activity){
        Intent intent=new Intent(activity,JinduYujingActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Its length (2) sets the page count, and indexes 0 and 1 match the two branches of getItem.
     */
    private String[] mTitles = {"产值预警", "节点预警"};

    @ViewInject(R.id.act_qtest_pager)
    ViewPager pager;

    @ViewInject(R.id.act_qtest_tab)
    TabLayout tabLayout;

    private ChanzhiYujingFrag chanzhiFrag;
    private JiedianYujingFrag jiedianFrag;
    /**
     * Year shown in the title and given to each fragment when it is created; for example, 2024
     * gives the title "2024年进度预警".
     */
    private int mCurYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the title and the adapter so that both fragments are created with this year.
        mCurYear = Calendar.getInstance().get(Calendar.YEAR);
        setAsBack();
        setTitle(mCurYear + "年进度预警");
        // The null checks keep exactly one instance per tab in the fields, even if the adapter
        // asks again for a position.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 goes to the node fragment; with a count of 2, only
                // position 1 reaches it.
                if (position == 0) {
                    if (chanzhiFrag == null)
                        chanzhiFrag = ChanzhiYujingFrag.getInstance(mCurYear);
                    return chanzhiFrag;
                } else {
                    if (jiedianFrag == null)
                        jiedianFrag = JiedianYujingFrag.getInstance(mCurYear);
                    return jiedianFrag;
                }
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
        tabLayout.setTabIndicatorFullWidth(false);
        // Tabs are built from getPageTitle, so this must come after setAdapter.
        tabLayout.setupWithViewPager(pager);
        pager.setCurrentItem(0, true);
        // Pairs with the unregister in onDestroy; without it the bus would keep delivering to a
        // finished activity.
        EventBus.getDefault().register(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProjectFlterEvent(ProjectFilterEvent event) {
        // The event's year is a string; a non-numeric value makes parseInt throw
        // NumberFormatException.
        mCurYear = Integer.parseInt(event.getYear());
        setTitle(mCurYear + "年进度预警");
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event arrives while the activity is being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void chooseYear() {
        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(JinduYujingActivity.this, new MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {
                mCurYear = selectedYear;
                setTitle(mCurYear + "年进度预警");
                chanzhiFrag.setYear(mCurYear);
                jiedianFrag.setYear(mCurYear);
            }
        }, mCurYear, 1);
        builder.setActivatedMonth(6)
                .setMinYear(1900)
                .setActivatedYear(mCurYear)
                .setMaxYear(2999)
                .setMinMonth(0)
                .setTitle("选择年份")
                .setMonthRange(0, 11)
                .showYearOnly()
                .build().show();
    }

}
