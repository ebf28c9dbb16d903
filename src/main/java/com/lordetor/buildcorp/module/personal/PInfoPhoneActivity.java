/*
 * Changes the user's phone number in two steps. First an SMS code is requested for the entered
 * number, then the number and code are submitted together. When the code is sent, a 60-second
 * MyCountDownTimer starts; while it runs, the resend button and the phone field stay disabled.
 * When the change succeeds, the cached token gets the new phone and is saved as JSON under
 * Constants.KEY_USER, and PInfoActivity shows it on resume. The timer field is created in the send
 * callback and cancelled in onDestroy.
 */
package com.lordetor.buildcorp.module.personal;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.model.LoginToken;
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

@ContentView(R.layout.act_pinfo_phone)
public class PInfoPhoneActivity extends BaseActivity {

    @ViewInject(R.id.act_pinfo_phone)
    EditText edtPhone;

    @ViewInject(R.id.act_pinfo_code)
    EditText edtCode;

    @ViewInject(R.id.act_pinfo_get_code)
    TextView txtGetCode;

    private MyCountDownTimer timer;
    private boolean timerRuning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));

        // The left icon closes the screen and the right (save) icon submits. The code does not
        // have to be requested first; any non-empty code is sent.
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
        setTitle("修改手机号");


    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen, so it no longer holds it or touches its views.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Event(R.id.act_pinfo_get_code)
    private void getCode(View view) {
        // The button is disabled before any check so repeat taps can't start a second request. It
        // is re-enabled on a bad number or a failed request. After a successful send it stays
        // disabled, and the countdown re-enables it when it finishes.
        txtGetCode.setEnabled(false);
        String mobileNum = edtPhone.getText().toString();

        // Only the length is checked: exactly 11 characters passes. For example, a 10-character
        // entry gets the toast and no request is made.
        if (mobileNum.length() != 11) {
            ToastUtil.info("请填写正确的手机号");
            txtGetCode.setEnabled(true);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("PhoneNumber", mobileNum);
        params.put("BusinessFlag", "regist");

        showPgDialog("正在发送验证码，请等待...");

        new BuildCorpApiCaller("/Api/Common/ValidCode/GetAppPhoneValidCodeNew",
                new TypeToken<ReponseModel<EmptyModel>>() {
                }.getType()).call(params, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel response) {
                ToastUtil.info("验证码发送成功");

                dismissPgDialog();

                // The countdown runs for 60 seconds total, ticking each second. The label uses
                // integer division, so 45,700 ms left shows "45s后重新获取".
                timer = new MyCountDownTimer(60 * 1000, 1000);
                timer.start();
            }

            @Override
            public void onFailure(String errMsg) {
                super.onFailure(errMsg);
                dismissPgDialog();

                txtGetCode.setEnabled(true);
            }
        });

    }


    /**
     * Drives the resend button and phone field from the countdown. Both callbacks run on the main
     * thread, so they can touch views directly.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            timerRuning = true;
            txtGetCode.setTextColor(getResources().getColor(R.color.colorText999));
            txtGetCode.setEnabled(false);
            txtGetCode.setText(millisUntilFinished / 1000 + "s后重新获取");

            // The phone field is locked while the countdown runs, so the number in the field stays
            // the one the code was sent to.
            edtPhone.setEnabled(false);
        }

        @Override
        public void onFinish() {
            timerRuning = false;
            // This restores the normal look, text and enabled state that onTick changed.
            txtGetCode.setTextColor(getResources().getColor(R.color.colorPrimary));
            txtGetCode.setText("获取验证码");
            txtGetCode.setEnabled(true);

            edtPhone.setEnabled(true);
        }

    }

    /**
     * This applies the same 11-character rule as getCode and also requires a non-empty code; the
     * first failed check shows a toast and sends nothing.
     */
    private void submit() {
        String mobileNum = edtPhone.getText().toString();
        String code = edtCode.getText().toString();

        if (mobileNum.length() != 11) {
            ToastUtil.info("请填写正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.info("请填写验证码");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("Phone", mobileNum);
        params.put("MessageCode", code);
        params.put("ImageCode", "0000");
        params.put("Type", "2");

        new BuildCorpApiCaller("/Api/BaseInfo/PersonalCenter/UpdatePhone",
                new TypeToken<ReponseModel<EmptyModel>>() {
                }.getType()).call(params, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel response) {
                ToastUtil.info("修改成功");
                // The saved token is updated with the new number and written back as JSON. Without
                // this, PInfoActivity would keep showing the old phone after finish().
                LoginToken token = SpUtil.getInstance().getToken();
                token.setPhone(mobileNum);
                SpUtil.getInstance().saveString(Constants.KEY_USER, new Gson().toJson(token));
                finish();
            }

            @Override
            public void onFailure(String errMsg) {
                super.onFailure(errMsg);
            }
        });

    }

}
