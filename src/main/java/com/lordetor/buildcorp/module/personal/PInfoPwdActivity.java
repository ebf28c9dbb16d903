/*
 * One screen either sets a first password or changes the existing one, depending on the "type"
 * extra. That value decides which input group is visible, which fields submit() checks, which
 * endpoint and parameter names are used, and which success toast appears. Checks run in a fixed
 * order; the first one that fails shows a toast and returns before any request is made. A
 * successful request closes the screen.
 */
package com.lordetor.buildcorp.module.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.Constants;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_pinfo_pwd)
public class PInfoPwdActivity extends BaseActivity {

    @ViewInject(R.id.act_pinfo_pwd_set)
    View viewSet;

    @ViewInject(R.id.act_pinfo_pwd_update)
    View viewUpdate;

    @ViewInject(R.id.act_pinfo_pwd_1)
    EditText edtPwd1;

    @ViewInject(R.id.act_pinfo_pwd_2)
    EditText edtPwd2;

    @ViewInject(R.id.act_pinfo_pwd_old)
    EditText edtOld;

    @ViewInject(R.id.act_pinfo_pwd_new1)
    EditText edtNew1;

    @ViewInject(R.id.act_pinfo_pwd_new2)
    EditText edtNew2;

    // 1: set a first password, 2: change the existing password
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra defaults to 1, the set-password mode.
        type = getIntent().getIntExtra("type", 1);

        // The two ifs are independent. A value other than 1 or 2 changes neither group, so both
        // keep the visibility set in the layout.
        if (type == 1) {
            viewSet.setVisibility(View.VISIBLE);
            viewUpdate.setVisibility(View.GONE);
        }
        if (type == 2) {
            viewSet.setVisibility(View.GONE);
            viewUpdate.setVisibility(View.VISIBLE);
        }

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));

        setCustomActionBar(R.drawable.header_icon_back_white, R.drawable.header_icon_save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.view_actionbar_left:
                        finish();
                        break;
                    case R.id.view_actionbar_right:
                        submit();
                        break;

                }
            }
        });
        setTitle("修改密码");


    }


    private void submit() {
        // All five fields are read whatever the mode, but only the visible group's values reach
        // the checks and the request.
        String oldPwd = edtOld.getText().toString();
        String newPwd1 = edtNew1.getText().toString();
        String newPwd2 = edtNew2.getText().toString();

        String pwd1 = edtPwd1.getText().toString();
        String pwd2 = edtPwd2.getText().toString();

        Map<String, Object> params = new HashMap<>();

        String url = "";
        if (type == 1) {
            if (TextUtils.isEmpty(pwd1)) {
                ToastUtil.info("请填写密码");
                return;
            }
            // The minimum length comes from Constants.LENGTH_PWD, which is also put into the
            // message. A password one character shorter than that value is rejected here.
            if (pwd1.length() < Constants.LENGTH_PWD) {
                ToastUtil.info(String.format(getString(R.string.info_pwd_short), Constants.LENGTH_PWD));
                return;
            }
            if (TextUtils.isEmpty(pwd2)) {
                ToastUtil.info("请再次填写密码");
                return;
            }
            // TextUtils.equals compares the text content, so two separately typed strings with the
            // same characters count as a match.
            if (!TextUtils.equals(pwd1, pwd2)) {
                ToastUtil.info(getString(R.string.info_password_noequal));
                return;
            }

            url = "/Api/BaseInfo/PersonalCenter/SetPassWord";
            // Setting a password sends both entries; the server receives the confirmation as well.
            params.put("Password", pwd1);
            params.put("ConfirmPassword", pwd2);
        }
        if (type == 2) {
            if (TextUtils.isEmpty(oldPwd)) {
                ToastUtil.info(getString(R.string.info_password_old));
                return;
            }
            // The old password must also meet the minimum length, and it is checked before any of
            // the new-password fields.
            if (oldPwd.length() < Constants.LENGTH_PWD) {
                ToastUtil.info(String.format(getString(R.string.info_pwd_short), Constants.LENGTH_PWD));
                return;
            }
            if (TextUtils.isEmpty(newPwd1)) {
                ToastUtil.info(getString(R.string.info_password_new1));
                return;
            }
            if (newPwd1.length() < Constants.LENGTH_PWD) {
                ToastUtil.info(String.format(getString(R.string.info_pwd_short), Constants.LENGTH_PWD));
                return;
            }
            if (TextUtils.isEmpty(newPwd2)) {
                ToastUtil.info(getString(R.string.info_password_new2));
                return;
            }
            if (!TextUtils.equals(newPwd1, newPwd2)) {
                ToastUtil.info(getString(R.string.info_password_noequal));
                return;
            }
            url = "/Api/Auth/Account/UpdatePwd";
            // Only the first new entry is sent; the repeat entry is checked on the device only.
            params.put("OriginalPassword", oldPwd);
            params.put("NewPassword", newPwd1);
        }

        // The url and params come from whichever mode branch ran above, so they always describe
        // the same operation.
        new BuildCorpApiCaller(url,
                new TypeToken<ReponseModel<EmptyModel>>() {
                }.getType()).call(params, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel response) {
                if (type == 1) {
                    ToastUtil.info("设置成功");
                }

                if (type == 2) {
                    ToastUtil.info("修改成功");
                }

                // The screen closes only on success; on failure it stays open with the entered
                // values.
                finish();
            }

            @Override
            public void onFailure(String errMsg) {
                super.onFailure(errMsg);

            }
        });

    }

}
