/*
 * Confirms a QR-code login using the code key that ScanActivity passes in the "key" extra. xUtils
 * annotations bind the views and click handlers. Submitting sends the key and the saved login
 * token to the login endpoint. Success closes the screen, and failure swaps the buttons for a
 * rescan button and a failure image. Rescan reopens the scanner and closes this screen.
 */
package com.lordetor.buildcorp.module.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.EmptyModel;
import com.lordetor.buildcorp.model.LoginToken;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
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

@ContentView(R.layout.act_qrlogin)
public class QRLoginActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.act_qrlogin_submit)
    private Button btnSubmit;

    @ViewInject(R.id.act_qrlogin_cancel)
    private  TextView txtCancel;

    @ViewInject(R.id.act_qrlogin_rescan)
    private Button btnRescan;

    @ViewInject(R.id.act_qrlogin_img)
    private ImageView img;

    /**
     * Stays null if the starting intent carries no "key" extra.
     */
    String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.grey));
        // The rescan button only appears after a failed login, so it starts hidden.
        btnRescan.setVisibility(View.GONE);
        getSupportActionBar().hide();
        key = getIntent().getStringExtra("key");
    }

    /**
     * Only the left action-bar control is handled here, and it closes the screen the same way
     * close does.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_actionbar_left) {
            finish();

        }
    }

    @Event(R.id.act_qrlogin_submit)
    private void login(View view) {
        Map<String,Object> params = new HashMap<>();
        params.put("QrCodeString",key);
        LoginToken loginToken = SpUtil.getInstance().getToken();
        // Without a saved token only a notice is shown, and the request is still sent without the
        // token parameter.
        if(loginToken!=null){
            params.put("TenantMobileToken",loginToken.getToken());
        }else{
            ToastUtil.info("\u5c1a\u672a\u767b\u5f55");
        }
        showPgDialog("\u6b63\u5728\u626b\u7801\u767b\u5f55\uff0c\u8bf7\u7b49\u5f85");
        // The anonymous TypeToken subclass keeps the full generic type ReponseModel<EmptyModel> at
        // runtime, which type erasure would otherwise drop, so the response can be parsed into
        // that shape.
        BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/Auth/Account/Mobile/LoginBuildCorpQrcode",new TypeToken<ReponseModel<EmptyModel>>(){}.getType());
        caller.call(params, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel data) {
                // The progress dialog is dismissed first in both callbacks so it never outlives
                // the request.
                dismissPgDialog();
                finish();
            }

            @Override
            public void onFailure(String message) {
                dismissPgDialog();
                // After a failure the submit and cancel controls are removed, leaving rescan with
                // a fresh code as the way forward.
                btnSubmit.setVisibility(View.GONE);
                txtCancel.setVisibility(View.GONE);
                btnRescan.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.code_login_fail_icon);
            }
        });
    }

    @Event(R.id.act_qrlogin_rescan)
    private void rescan(View view){
        // Finishing after starting the scanner keeps this screen and its used key off the back
        // stack.
        startActivity(new Intent(getApplicationContext(),ScanActivity.class));
        finish();
    }

    @Event({R.id.act_qrlogin_cancel,R.id.view_actionbar_left})
    private void close(View view){
        finish();
    }
}
