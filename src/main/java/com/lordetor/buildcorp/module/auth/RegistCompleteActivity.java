/*
 * Collects a name, an account and a password entered twice for the phone number passed in the
 * launching Intent's "phone" extra. It checks them one by one and posts them to the PerfectInfo
 * endpoint. On success the returned LoginToken is stored as JSON under Constants.KEY_USER,
 * SelectTypeActivity is opened and this screen closes. onCreate must run before submit, because
 * submit reads the phone field it sets.
 */
package com.lordetor.buildcorp.module.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.LoginToken;
import com.lordetor.buildcorp.module.enterprise.SelectTypeActivity;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.Constants;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_regist_complete)
public class RegistCompleteActivity extends BaseActivity {

    /**
     * Set once from the "phone" extra in onCreate; submit checks only its length.
     */
    private String phone;

    @ViewInject(R.id.act_rc_name)
    EditText edtName;

    @ViewInject(R.id.act_rc_account)
    EditText edtAccount;

    @ViewInject(R.id.act_rc_pwd1)
    EditText edtPwd1;

    @ViewInject(R.id.act_rc_pwd2)
    EditText edtPwd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.phone = getIntent().getStringExtra("phone");

        StatusBarCompat.setStatusBarColor(RegistCompleteActivity.this, getResources().getColor(R.color.grey));
        // The listener closes the screen only when the left action bar view is clicked; clicks on
        // any other view do nothing.
        setCustomActionBarGray(R.drawable.header_icon_back, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.view_actionbar_left) {
                    RegistCompleteActivity.this.finish();
                }
            }
        });
        setTitle("");
    }

    @Event(R.id.act_rc_btn_submit)
    private void submit(View view){
        String name = edtName.getText().toString();
        String account = edtAccount.getText().toString();
        String pwd1 = edtPwd1.getText().toString();
        String pwd2 = edtPwd2.getText().toString();
        // Only the length is tested: any 11-character string passes, whether or not it is all
        // digits.
        if (phone.length() != 11) {
            ToastUtil.info("请填写正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.info("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(account)) {
            ToastUtil.info("请填写帐号");
            return;
        }
        // The minimum, Constants.LENGTH_ACCOUNT (3), is also passed into the info_account_short
        // format string, so the check and the message agree.
        if (account.length() < Constants.LENGTH_ACCOUNT) {
            ToastUtil.info(String.format(getString(R.string.info_account_short), Constants.LENGTH_ACCOUNT));
            return;
        }
        if (TextUtils.isEmpty(pwd1)) {
            ToastUtil.info("请填写密码");
            return;
        }
        // Works like the account check: Constants.LENGTH_PWD is both the minimum and the number
        // put into info_pwd_short.
        if (pwd1.length() < Constants.LENGTH_PWD) {
            ToastUtil.info(String.format(getString(R.string.info_pwd_short), Constants.LENGTH_PWD));
            return;
        }
        if(TextUtils.isEmpty(pwd2)) {
            ToastUtil.info("请确认密码");
            return;
        }
        // Compares the contents of the two strings, so a mismatch stops the request before
        // anything is sent.
        if(!TextUtils.equals(pwd1, pwd2)) {
            ToastUtil.info("两次密码不一致，请检查后重新填写");
            return;
        }
        // The map keys are the request field names. Both passwords are sent, and RegisterType is
        // always "2".
        Map<String, Object> parms = new HashMap<>();
        parms.put("Phone", phone);
        parms.put("Name", name);
        parms.put("Account", account);
        parms.put("Password", pwd1);
        parms.put("ConfirmPassword", pwd2);
        parms.put("RegisterType", "2");

        // The anonymous TypeToken subclass captures the full generic type
        // ReponseModel<LoginToken>, which the caller is given for reading the reply.
        BuildCorpApiCaller caller = new BuildCorpApiCaller(
                "/Api/Auth/Account/PerfectInfo",
                new TypeToken<ReponseModel<LoginToken>>() {}.getType());
        caller.call(parms, new ApiCallback<LoginToken>() {
            @Override
            public void onSuccess(LoginToken item) {
                ToastUtil.info("注册成功");

                // The user JSON is saved before the next activity starts.
                SpUtil.getInstance().saveString(Constants.KEY_USER, new Gson().toJson(item));
                startActivity(new Intent(getApplicationContext(), SelectTypeActivity.class));
                RegistCompleteActivity.this.finish();
            }

            @Override
            public void onFailure(String message) {
                // The failure is left to ApiCallback's default handling, and the entered fields
                // stay filled for another try.
                super.onFailure(message);
            }
        });
    }
}
