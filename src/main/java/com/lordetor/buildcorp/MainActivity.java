package com.lordetor.buildcorp;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.lordetor.common.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The screen after sign-in: the host of the app's bottom tabs.
 */
@ContentView(R.layout.act_main)
public class MainActivity extends BaseActivity {

    private static final String[] TABS = {"首页", "项目", "消息", "通讯录", "我的"};

    @ViewInject(R.id.act_main_tabs)
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        for (String tab : TABS) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
    }
}
