/*
 * Hosts two SummaryFrag pages behind a TabLayout. start() passes the status, template id and code
 * as extras, and onCreate reads them back. onCreate then builds a FragmentPagerAdapter whose page
 * at each position gets ProjectStage position + 2. It links the tabs to the pager and picks the
 * starting page from status.
 */
package com.lordetor.buildcorp.module.worktask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lordetor.buildcorp.R;
import com.lordetor.common.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_summary)
public class SummaryActivity extends BaseActivity {

    @ViewInject(R.id.summary_tl)
    TabLayout summaryTl;
    @ViewInject(R.id.summary_vp)
    ViewPager summaryVp;

    private String status;
    private String TemplateId;
    private String code;

    /**
     * The array length sets the page count, and its order must follow the stage mapping in
     * getItem.
     */
    private String[] mTitles = {"在建项目", "收尾项目"};

    public static void start(Activity context, String status, String TemplateId, String code) {
        Intent intent = new Intent(context, SummaryActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("TemplateId", TemplateId);
        intent.putExtra("code", code);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAsBack();
        setTitle("汇总统计");

        status = getIntent().getStringExtra("status");
        TemplateId = getIntent().getStringExtra("TemplateId");
        code = getIntent().getStringExtra("code");

        summaryVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Position 0 gives stage "2" and position 1 gives stage "3". The template id and
                // code pass through unchanged.
                return SummaryFrag.getInstance(String.valueOf(position + 2), TemplateId, code);
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        summaryTl.setTabIndicatorFullWidth(false);
        // The adapter is set first, so the tabs take their labels from getPageTitle.
        summaryTl.setupWithViewPager(summaryVp);
        // Status "3" opens the second page (stage "3"), and any other value opens the first.
        // equals is called on status, so start() has to receive a non-null status.
        summaryVp.setCurrentItem(status.equals("3") ? 1 : 0);
    }
}
