/*
 * Handles registration by phone number: getCode requests an SMS code, and next submits the phone
 * and code to the register endpoint. On success, next opens RegistCompleteActivity with the phone.
 * If the code request fails with code 302, a dialog offers to return the phone to the caller with
 * RESULT_OK and close this screen. A successful code request starts a 60-second MyCountDownTimer
 * that locks the phone field and the code button until it ends. onDestroy cancels the timer.
 */
package com.lordetor.buildcorp.module.auth;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_regist)
public class RegistActivity extends BaseActivity {
    @ViewInject(R.id.act_regist_phone)
    EditText edtPhone;
    @ViewInject(R.id.act_regist_code)
    EditText edtCode;
    @ViewInject(R.id.act_regist_get_code)
    TextView txtCode;
    private boolean timerRuning = false;
    private MyCountDownTimer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.grey));
        // Only the left action-bar view is handled, and it closes this screen.
        setCustomActionBarGray(R.drawable.header_icon_back, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.view_actionbar_left)
                    RegistActivity.this.finish();
            }
        });
        setTitle("");


    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen, so it no longer holds it or touches its views.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Event(R.id.act_regist_get_code)
    private void getCode(View view) {
        // The button is disabled before validation. Each failure path below re-enables it, while
        // on success the timer keeps it disabled until onFinish.
        txtCode.setEnabled(false);
        String phone = edtPhone.getText().toString();
        // Same rule as the login screen: exactly 11 characters, with no other format check.
        if (phone.length() != 11) {
            ToastUtil.info("请填写正确的手机号");
            txtCode.setEnabled(true);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("PhoneNumber", phone);
        params.put("BusinessFlag", "regist");
        params.put("ActionFlag", "1");
        showPgDialog("正在发送验证码，请等待...");
        new BuildCorpApiCaller("/Api/Common/ValidCode/GetAppPhoneValidCodeNew", new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType()).call(params, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel result) {
                ToastUtil.info("验证码发送成功");
                dismissPgDialog();
                timer = new MyCountDownTimer(60 * 1000, 1000);
                timer.start();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
            }

            // This overload, which receives the response code, does the cleanup: dismissing the
            // progress dialog and re-enabling the button.
            @Override
            public void onFailure(int code, String error) {
                super.onFailure(code, error);
                dismissPgDialog();
                txtCode.setEnabled(true);
                // 302: the phone number is already registered
                if (code != 302) {
                    showErrorMsg(error);
                } else {
                    showLogin();
                }
            }
        });
    }

    /**
     * Confirming returns the phone through save. Cancelling clears the phone field so a different
     * number can be entered.
     */
    private void showLogin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("该手机号已注册，是否进行登录？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                save();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                edtPhone.setText("");
            }
        });
        builder.show();
    }

    /**
     * Places the entered phone under "phone" in the result intent with RESULT_OK, then finishes.
     */
    private void save() {
        Intent data = new Intent();
        data.putExtra("phone", edtPhone.getText().toString());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void showErrorMsg(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Event(R.id.act_regist_next)
    private void next(View view) {
        String phone = edtPhone.getText().toString();
        String code = edtCode.getText().toString();
        // Same 11-character check as getCode; the code only has to be non-empty.
        if (phone.length() != 11) {
            ToastUtil.info("请填写正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.info("请填写验证码");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("Phone", phone);
        params.put("MessageCode", code);
        params.put("ImageCode", "0000");
        params.put("RegisterType", "2");
        new BuildCorpApiCaller("/Api/Auth/Account/PersonalRegister", new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType()).call(params, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel result) {
                moveToComplete();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
            }
        });
    }

    /**
     * Passes the phone on to the next step, then finishes, so going back does not return to this
     * form.
     */
    private void moveToComplete() {
        Intent intent = new Intent(this, RegistCompleteActivity.class);
        intent.putExtra("phone", edtPhone.getText().toString());
        startActivity(intent);
        finish();
    }

    /**
     * Same countdown as in LoginActivity, but it locks the phone field instead of a username; this
     * screen has no clear icon to hide.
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
            txtCode.setText(millisUntilFinished / 1000 + "s后重新获取");
            edtPhone.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Restores the button's text and colour and re-enables the button and the phone field
            // together.
            timerRuning = false;
            txtCode.setTextColor(getResources().getColor(R.color.colorPrimary));
            txtCode.setText("获取验证码");
            txtCode.setEnabled(true);
            edtPhone.setEnabled(true);
        }
    }
}
