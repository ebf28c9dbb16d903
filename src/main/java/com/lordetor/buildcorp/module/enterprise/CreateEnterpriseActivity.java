/*
 * Creates an enterprise from the typed name in two server calls: it first checks whether the name
 * exists, and only if it does not does it create the enterprise. One progress dialog spans both
 * calls and is closed by whichever step ends the chain. Success moves on to SubmitSuccessActivity
 * with type 1 and closes this screen.
 */
package com.lordetor.buildcorp.module.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.UrlUtil;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Creates an enterprise under a name nobody has taken yet, then waits for its configuration on
 * SubmitSuccessActivity (type 1).
 */
@ContentView(R.layout.act_create_enterprise)
public class CreateEnterpriseActivity extends BaseActivity {

    @ViewInject(R.id.act_ce_name)
    EditText edtName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        setTitle("创建企业");
    }

    @Event(R.id.act_ce_submit)
    private void submit(View view) {
        // The name is trimmed, so a name of only spaces counts as empty and is refused.
        final String name = edtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.info("请填写企业名称");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("Name", name);
        // Left open into create when the name is free; every exit below closes it.
        showPgDialog("正在提交中...");
        new BuildCorpApiCaller(UrlUtil.IsExistEnterpriseName, new TypeToken<ReponseModel<Boolean>>() {
        }.getType()).call(params, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean exist) {
                // Only an explicit true stops here; a null answer is treated as a free name and
                // creation goes ahead.
                if (Boolean.TRUE.equals(exist)) {
                    dismissPgDialog();
                    ToastUtil.info("该企业名称已存在");
                    return;
                }
                // The dialog is still showing and create closes it.
                create(name);
            }

            @Override
            public void onFailure(String message) {
                dismissPgDialog();
                super.onFailure(message);
            }
        });
    }

    private void create(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("Name", name);
        new BuildCorpApiCaller(UrlUtil.EnterpriseInfo.CreateEnterprise, new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType()).call(params, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel result) {
                dismissPgDialog();
                // finish removes the form, so going back does not return to it.
                startActivity(new Intent(getApplicationContext(), SubmitSuccessActivity.class).putExtra("type", 1));
                finish();
            }

            @Override
            public void onFailure(String message) {
                // Closes the dialog before the default failure handling runs.
                dismissPgDialog();
                super.onFailure(message);
            }
        });
    }
}
