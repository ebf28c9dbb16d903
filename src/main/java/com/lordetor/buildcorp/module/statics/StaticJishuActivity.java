/*
 * Shows the technical-management menu with two counts for each of four categories. onCreate calls
 * loadData, which asks for the task counts of all four category codes in one request. showData
 * then writes each returned count into its category's pair of text views. Taps on level-three
 * entries open DynamicActivity with the view's tag, and onClick only shows an in-development
 * toast.
 */
package com.lordetor.buildcorp.module.statics;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.module.statics.model.TaskCountBean;
import com.lordetor.buildcorp.module.statics.sub.DynamicActivity;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_static_jishu)
public class StaticJishuActivity extends BaseActivity {

    /**
     * Each category has a T view for the ledger-type count and a P view for the project count.
     * Both are filled only by showData.
     */
    @ViewInject(R.id.act_static_jishu_nygl_t)
    TextView txtNyglT;

    @ViewInject(R.id.act_static_jishu_nygl_p)
    TextView txtNyglP;

    @ViewInject(R.id.act_static_jishu_rygl_t)
    TextView txtRyglT;

    @ViewInject(R.id.act_static_jishu_rygl_p)
    TextView txtRyglP;

    @ViewInject(R.id.act_static_jishu_fagl_t)
    TextView txtFaglT;

    @ViewInject(R.id.act_static_jishu_fagl_p)
    TextView txtFaglP;

    @ViewInject(R.id.act_static_jishu_kjcx_t)
    TextView txtKjcxT;

    @ViewInject(R.id.act_static_jishu_kjcx_p)
    TextView txtKjcxP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAsBack();
        setTitle("技术管理");

        loadData();
    }

    public void onClickToLevel3(View v){
        // The tapped view must carry a tag, or toString() on the null tag throws.
        DynamicActivity.open(this, v.getTag().toString());
    }

    public void onClick(View v) {
        ToastUtil.info("开发中");
    }

    private void loadData() {
        // These codes must match the strings compared in showData. A code added here without a
        // matching branch there is fetched but never shown.
        List<String> codes = new ArrayList<>();
        codes.add("code_nygl");
        codes.add("code_rygl");
        codes.add("code_fagl");
        codes.add("code_kjcx");

        Map<String, Object> params = new HashMap<>();
        // The whole list goes under the key "Id", so a single request returns the counts for every
        // category.
        params.put("Id", codes);
        BuildCorpApiCaller api = new BuildCorpApiCaller(
                "/Api/Work/WorkTaskApp/GetTaskCountByClass",
                new TypeToken<ReponseModel<List<TaskCountBean>>>() {
                }.getType());

        api.call(params, new ApiCallback<List<TaskCountBean>>() {
            @Override
            public void onSuccess(final List<TaskCountBean> data) {
                showData(data);
            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure no text view is touched, so all eight keep their layout values.
                super.onFailure(errorMsg);
            }
        });
    }

    private void showData(List<TaskCountBean> data) {

        // Rows are matched by code, not by position, so the response order does not matter. A
        // category missing from the response keeps its layout text, and an unknown code is
        // skipped.
        for (TaskCountBean task : data) {

            if ("code_nygl".equals(task.getCode())) {
                // For example, a template count of 5 and a project count of 12 show as "5类台账" and
                // "12项目".
                txtNyglT.setText(task.getTemplateCount() + "类台账");
                txtNyglP.setText(task.getPrjCount() + "项目");
            }

            if ("code_rygl".equals(task.getCode())) {
                txtRyglT.setText(task.getTemplateCount() + "类台账");
                txtRyglP.setText(task.getPrjCount() + "项目");
            }

            if ("code_fagl".equals(task.getCode())) {
                txtFaglT.setText(task.getTemplateCount() + "类台账");
                txtFaglP.setText(task.getPrjCount() + "项目");
            }

            if ("code_kjcx".equals(task.getCode())) {
                txtKjcxT.setText(task.getTemplateCount() + "类台账");
                txtKjcxP.setText(task.getPrjCount() + "项目");
            }
        }
    }
}
