/*
 * Runs the login screen in two modes, switched by the txtUP and txtMC tabs: name with password, or
 * phone number with a code requested from the server. The tab handlers flip isUP and reshape both
 * input fields, and login() dispatches on isUP. On success, either login path stores the returned
 * LoginToken as JSON and the entered name through SpUtil, then calls moveToMain. moveToMain reads
 * the stored token back, so onCreate can also call it and leave the form at once when a token is
 * already saved. A 60-second MyCountDownTimer starts only after a code request succeeds. While it
 * runs it sets timerRuning, locks the username field and blocks switching back to the UP tab.
 */
package com.lordetor.buildcorp.module.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.MainActivity;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.model.LoginToken;
import com.lordetor.buildcorp.module.enterprise.SelectTypeActivity;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.Constants;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.JWTUtils;
import com.lordetor.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_login)
public class LoginActivity extends BaseActivity {

    /**
     * True from the first onTick until onFinish; selectUP refuses to switch tabs while it is set.
     */
    private boolean timerRuning = false;
    @ViewInject(R.id.act_login_username)
    EditText edtUsername;
    @ViewInject(R.id.act_login_username_clear)
    ImageView imgClear;
    @ViewInject(R.id.act_login_password)
    EditText edtPassword;
    @ViewInject(R.id.act_login_password_visible)
    ImageView imgVisible;
    @ViewInject(R.id.act_login_up)
    TextView txtUP;
    @ViewInject(R.id.act_login_mc)
    TextView txtMC;
    @ViewInject(R.id.act_login_code)
    TextView txtCode;
    /**
     * getCode creates a new timer on each successful code request; onDestroy cancels the latest
     * one.
     */
    private MyCountDownTimer timer;
    /**
     * Chooses which request login() sends: true for name and password, false for phone and code.
     */
    private boolean isUP = true;
    /**
     * Password visibility flag; selectUP resets it to false to match the masked input type it
     * sets.
     */
    private boolean isPwdVisible = false;
    private TextWatcher textWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the clear icon only while the username has text and the field is enabled, so the
        // icon stays hidden during the countdown lock.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    if (edtUsername.isEnabled()) {
                        imgClear.setVisibility(View.VISIBLE);
                    } else {
                        imgClear.setVisibility(View.GONE);
                    }
                } else {
                    imgClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.grey));
        getSupportActionBar().hide();
        // Called with a null view to put the form into UP mode first; timerRuning is still false
        // here, so the guard cannot stop it.
        selectUP(null);
        // Prefills the name saved after the last successful login. This runs before the watcher is
        // attached, so the prefill does not trigger it.
        edtUsername.setText(SpUtil.getInstance().getString(Constants.KEY_LOGIN_NAME));
        edtUsername.addTextChangedListener(textWatcher);
        // Runs last, so a saved token can send the user on at once; when no usable token is
        // stored, it returns and the form stays.
        moveToMain();
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen, so it no longer holds it or touches its views.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Event(R.id.act_login_username_clear)
    private void clearText(View view) {
        edtUsername.setText("");
    }

    @Event(R.id.act_login_password_visible)
    private void changeVisible(View view) {
        isPwdVisible = !isPwdVisible;
        // The text length is read before the input type changes and used again afterwards, so the
        // caret sits at the end of the text in either mode.
        int length = edtPassword.length();
        imgVisible.setImageResource(isPwdVisible ? R.drawable.login_password_visible : R.drawable.login_password_invisible);
        edtPassword.setInputType(isPwdVisible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edtPassword.setSelection(length);
    }

    @Event(R.id.act_login_up)
    private void selectUP(View view) {
        // Refuses to leave code mode while a countdown runs, because the running timer keeps
        // disabling the username field on every tick.
        if (timerRuning) {
            ToastUtil.info("正在获取验证码，请耐心等待");
            return;
        }
        isUP = true;
        txtMC.setBackgroundResource(R.drawable.bg_tab1);
        txtMC.setTextColor(getResources().getColor(R.color.colorText999));
        txtUP.setBackgroundResource(R.drawable.bg_tab2);
        txtUP.setTextColor(getResources().getColor(R.color.colorPrimary));
        imgVisible.setVisibility(View.VISIBLE);
        txtCode.setVisibility(View.GONE);
        edtUsername.setHint(R.string.login_username);
        edtUsername.setInputType(InputType.TYPE_CLASS_TEXT);
        // Clears the second field on each switch, so a code typed in MC mode is not sent as a
        // password, or the reverse.
        edtPassword.setText("");
        edtPassword.setHint(R.string.login_password);
        edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        isPwdVisible = false;
        imgVisible.setImageResource(R.drawable.login_password_invisible);
    }

    @Event(R.id.act_login_mc)
    private void selectMC(View view) {
        // Unlike selectUP there is no timerRuning guard, so switching into code mode is allowed at
        // any time.
        isUP = false;
        txtMC.setBackgroundResource(R.drawable.bg_tab2);
        txtMC.setTextColor(getResources().getColor(R.color.colorPrimary));
        txtUP.setBackgroundResource(R.drawable.bg_tab1);
        txtUP.setTextColor(getResources().getColor(R.color.colorText999));
        imgVisible.setVisibility(View.GONE);
        txtCode.setVisibility(View.VISIBLE);
        edtUsername.setHint(R.string.login_mobile);
        // Numeric keyboard for the phone number; getCode accepts only exactly 11 characters.
        edtUsername.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtPassword.setText("");
        edtPassword.setHint(R.string.login_code);
        edtPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Event(R.id.act_login_code)
    private void getCode(View view) {
        String phone = edtUsername.getText().toString();
        // Length is the only check: a 10-character entry stops here with a toast, and no request
        // or progress dialog happens.
        if (phone.length() != 11) {
            ToastUtil.info("请填写正确的手机号");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("PhoneNumber", phone);
        params.put("BusinessFlag", "login");
        showPgDialog("正在发送验证码，请等待...");
        new BuildCorpApiCaller("/Api/Common/ValidCode/GetAppPhoneValidCodeLogin", new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType()).call(params, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel result) {
                ToastUtil.info("验证码发送成功");
                dismissPgDialog();
                // 60 000 ms with 1 000 ms ticks. With integer division in onTick, the button
                // counts down from about "60s" until onFinish re-enables it.
                timer = new MyCountDownTimer(60 * 1000, 1000);
                timer.start();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                ToastUtil.info(error);
                dismissPgDialog();
            }
        });
    }

    @Event(R.id.act_login_regist)
    private void regist(View view) {
        startActivity(new Intent(getApplicationContext(), RegistActivity.class));
    }

    @Event(R.id.act_login_login)
    private void login(View view) {
        // Both paths post to the same endpoint. They differ in LoginType ("1" or "2") and in
        // sending Pwd or PhoneValidCode.
        if (isUP) loginByUP();
        else loginByMC();
    }


    private void loginByMC() {
        String name = edtUsername.getText().toString().trim();
        String pwd = edtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.info("请填写手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.info("请填写验证码");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("Name", name);
        params.put("PhoneValidCode", pwd);
        params.put("LoginType", "2");
        showPgDialog("正在登录，请等待...");
        new BuildCorpApiCaller("/Api/Auth/Account/Mobile/LoginBulidCorpMobile", new TypeToken<ReponseModel<LoginToken>>() {
        }.getType()).call(params, new ApiCallback<LoginToken>() {
            @Override
            public void onSuccess(LoginToken result) {
                dismissPgDialog();
                // moveToMain takes its token from SpUtil rather than from this result, so the
                // token is stored before moveToMain is called.
                SpUtil.getInstance().saveString(Constants.KEY_USER, new Gson().toJson(result));
                // Kept so that onCreate can prefill the username on the next visit.
                SpUtil.getInstance().saveString(Constants.KEY_LOGIN_NAME, name);
                moveToMain();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                ToastUtil.info(error);
                dismissPgDialog();
            }
        });
    }

    /**
     * Registers this device with JPush. It resumes push if push was stopped, sets the alias to the
     * token's guid claim with dashes removed, and sets the single tag "BuildCorpMobile". If the
     * guid cannot be read or any call in the try block throws, control lands in the empty catch
     * and the remaining calls are skipped.
     */
    private void registerPush(String token) {
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        Set<String> tags = new LinkedHashSet<>();
        tags.add("BuildCorpMobile");
        try {
            String dtoken = JWTUtils.decoded(token);
            JSONObject obj = new JSONObject(dtoken);
            String guid = obj.getString("guid");
            // Example: a guid "1a2b-3c4d" becomes the alias "1a2b3c4d".
            JPushInterface.setAlias(this, guid.replaceAll("-", ""), new TagAliasCallback() {
                @Override
                public void gotResult(int resultCode, String s, Set<String> set) {
                    // On a non-zero result, one more call is made through the overload that takes
                    // a sequence number (0 here, 1 for tags). That call has no callback, so there
                    // is no further retry.
                    if (resultCode == 0) {
                        return;
                    }
                    JPushInterface.setAlias(LoginActivity.this, 0, guid.replaceAll("-", ""));
                }
            });
            JPushInterface.setTags(LoginActivity.this, tags, new TagAliasCallback() {
                @Override
                public void gotResult(int resultCode, String s, Set<String> set) {
                    if (resultCode == 0) {
                        return;
                    }
                    JPushInterface.setTags(LoginActivity.this, 1, tags);
                }
            });
        } catch (Exception e) {

        }
    }

    private void loginByUP() {
        String name = edtUsername.getText().toString().trim();
        // Both fields are trimmed, so input made only of spaces counts as empty and stops with a
        // toast.
        String pwd = edtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.info(getString(R.string.info_username));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.info(getString(R.string.info_password));
            return;
        }
        showPgDialog("正在登录，请等待...");
        Map<String, Object> params = new HashMap<>();
        params.put("Name", name);
        params.put("Pwd", pwd);
        params.put("LoginType", "1");
        new BuildCorpApiCaller("/Api/Auth/Account/Mobile/LoginBulidCorpMobile", new TypeToken<ReponseModel<LoginToken>>() {
        }.getType()).call(params, new ApiCallback<LoginToken>() {
            @Override
            public void onSuccess(LoginToken result) {
                dismissPgDialog();
                SpUtil.getInstance().saveString(Constants.KEY_USER, new Gson().toJson(result));
                SpUtil.getInstance().saveString(Constants.KEY_LOGIN_NAME, name);
                moveToMain();
            }

            @Override
            public void onFailure(String error) {
                dismissPgDialog();
                ToastUtil.info(error);
                super.onFailure(error);
            }
        });
    }

    /**
     * Decides where to go once a token is stored. A null or empty token leaves this screen as it
     * is. An InitStatus other than 10 opens SelectTypeActivity with type 0 and finishes. Otherwise
     * the token is written back, push is registered, and this screen finishes. MainActivity opens
     * only when the token's site claim equals 70. If decoding the token or reading site throws,
     * nothing further happens and this screen stays open.
     */
    private void moveToMain() {
        LoginToken token = SpUtil.getInstance().getToken();
        if (token == null || TextUtils.isEmpty(token.getToken())) return;
        if (10 != token.getInitStatus()) {
            startActivity(new Intent(getApplicationContext(), SelectTypeActivity.class).putExtra("type", 0));
            finish();
        } else {
            SpUtil.getInstance().saveString(Constants.KEY_USER, new Gson().toJson(token));
            try {
                String dtoken = JWTUtils.decoded(token.getToken());
                JSONObject obj = new JSONObject(dtoken);
                int site = obj.getInt("site");
                // Push registration comes before the site check, so it runs for every site value
                // that was read successfully.
                registerPush(token.getToken());
                if (70 == site)
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                // The if above has no braces, so finish() runs whatever the site value is.
                finish();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Inner class, so it can reach the activity's views and timerRuning; each tick reapplies the
     * locked state, and onFinish undoes it.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timerRuning = true;
            txtCode.setTextColor(getResources().getColor(R.color.colorText999));
            txtCode.setEnabled(false);
            // Integer division: 59 500 ms remaining shows as "59s".
            txtCode.setText(millisUntilFinished / 1000 + "s后重新获取");
            edtUsername.setEnabled(false);
            // Hidden on each tick; once the field is disabled, the TextWatcher also keeps the icon
            // hidden on any text change.
            imgClear.setVisibility(View.GONE);
        }

        @Override
        public void onFinish() {
            timerRuning = false;
            txtCode.setTextColor(getResources().getColor(R.color.colorPrimary));
            txtCode.setText("获取验证码");
            txtCode.setEnabled(true);
            // Re-enabling does not bring the clear icon back; it returns with the next text
            // change.
            edtUsername.setEnabled(true);
        }
    }
}
