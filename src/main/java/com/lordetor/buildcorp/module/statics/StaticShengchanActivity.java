/*
 * Shows the production-management menu and opens a screen for each entry. The entries lead to the
 * output-progress list titled 产值进度, the project list, the assessment screen, the schedule-warning
 * screen, and DynamicActivity with the tapped view's tag. onClick only shows an in-development
 * toast.
 */
package com.lordetor.buildcorp.module.statics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.module.chanzhi.ChanzhiListActivity;
import com.lordetor.buildcorp.module.statics.sub.DynamicActivity;
import com.lordetor.buildcorp.module.statics.sub.JinduYujingActivity;
import com.lordetor.buildcorp.module.statics.sub.KaoheLevel3Activity;
import com.lordetor.buildcorp.module.statics.sub.ProjectsActivity;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.utils.ToastUtil;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.act_static_shengchan)
public class StaticShengchanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAsBack();
        setTitle("生产管理");
    }

    @SuppressWarnings("unused")
    public void onClickToWorklist(View v) {
        ChanzhiListActivity.open(this, "产值进度");
    }

    @SuppressWarnings("unused")
    public void onClickToJiedian(View v) {
        // Unlike the other entries, this builds its own Intent from the application context and
        // passes ProjectsActivity no extras.
        startActivity(new Intent(getApplicationContext(), ProjectsActivity.class));
    }

    @SuppressWarnings("unused")
    public void onClickToKaohe(View v) {
        KaoheLevel3Activity.open(this);
    }

    @SuppressWarnings("unused")
    public void onClickToYuJing(View v) {
        JinduYujingActivity.open(this);
    }

    public void onClick(View v) {
        ToastUtil.info("开发中");
    }

    @SuppressWarnings("unused")
    public void onClickToLevel3(View v){
        // The tapped view must carry a tag, or toString() on the null tag throws before
        // DynamicActivity opens.
        DynamicActivity.open(this, v.getTag().toString());
    }
}
