/*
 * Shows the safety-management menu and opens a sub-screen for each entry. Four entries open
 * StaticFaguiActivity with the same 6 and their own title and category key. Two entries pass the
 * tapped view's tag to a level-three screen, and onClick only shows an in-development toast.
 */
package com.lordetor.buildcorp.module.statics;

import android.os.Bundle;
import android.view.View;

import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.module.statics.sub.DynamicActivity;
import com.lordetor.buildcorp.module.statics.sub.StaticFaguiActivity;
import com.lordetor.buildcorp.module.statics.sub.StaticLevel3Activity;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.utils.ToastUtil;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.act_static_anquan)
public class StaticAnquanActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAsBack();
        setTitle("安全管理");
    }

    @SuppressWarnings("unused")
    public void onClickToFagui(View v){
        // Only the title and the key string differ among these four handlers. The key picks which
        // category the shared list screen shows.
        StaticFaguiActivity.open(this, "法规制度", 6,  "LawsAndRegulations");
    }

    @SuppressWarnings("unused")
    public void onClickToJihua(View v){
        StaticFaguiActivity.open(this, "安全计划", 6,  "SafePlan");
    }

    @SuppressWarnings("unused")
    public void onClickToDudao(View v){
        StaticFaguiActivity.open(this, "督导检查", 6,  "Inspect");
    }

    @SuppressWarnings("unused")
    public void onClickToKaohe(View v){
        StaticFaguiActivity.open(this, "安全考核", 6,  "SafetyAssessment");
    }

    @SuppressWarnings("unused")
    public void onClickToStaticLevel3(View v){
        // The tapped view must carry a tag. A view without one makes getTag() return null, and
        // toString() then throws.
        StaticLevel3Activity.open(this, v.getTag().toString());
    }

    @SuppressWarnings("unused")
    public void onClickToLevel3(View v){
        DynamicActivity.open(this, v.getTag().toString());
    }

    public void onClick(View v) {
        ToastUtil.info("开发中");
    }
}
