/*
 * Static screen that shows the configuration description layout with a back button and a fixed
 * title; it holds no state and loads no data.
 */
package com.lordetor.buildcorp.module.monitor;

import android.os.Bundle;

import com.lordetor.buildcorp.R;
import com.lordetor.common.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.act_monitor_description)
public class MonitorDescriptionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        setTitle("配置说明");
    }
}
