/*
 * Shows the signed-in user's account, phone number and password state, all read from the token
 * that SpUtil returns, and opens the screens that edit them. The rows are filled in onResume
 * rather than onCreate, so a value changed on a sub-screen shows up as soon as the user comes
 * back. Tapping a row opens the phone, account or password screen. The password screen gets a
 * "type" extra telling it whether to set a first password (1) or change the existing one (2).
 */
package com.lordetor.buildcorp.module.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.LoginToken;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.common.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_pinfo)
public class PInfoActivity extends BaseActivity {

    @ViewInject(R.id.act_pinfo_account)
    TextView txtAccount;

    @ViewInject(R.id.act_pinfo_phone)
    TextView txtPhone;

    @ViewInject(R.id.act_pinfo_pwd)
    TextView txtPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The listener reacts only to the left back button; any other view id falls through the
        // switch and does nothing.
        setCustomActionBar(R.drawable.header_icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.view_actionbar_left:
                        finish();
                        break;

                }
            }
        });

        setTitle("账户信息");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token is re-read on every resume, because the phone screen saves a new token and
        // then finishes.
        showData();
    }

    private void showData() {
        LoginToken token = SpUtil.getInstance().getToken();
        // With no account yet, the row stays enabled so it can be tapped to set one. Once an
        // account exists, the row is disabled and shows the account; a disabled view gets no
        // clicks, so it no longer opens the account screen.
        if (TextUtils.isEmpty(token.getAccount())) {
            txtAccount.setEnabled(true);
        } else {
            txtAccount.setEnabled(false);
            txtAccount.setText(token.getAccount());
        }

        if (token.isSetPassword()) {
            txtPwd.setText("修改密码");
        } else {
            txtPwd.setText("请设置密码");
        }

        txtPhone.setText(token.getPhone());
    }


    @Event(R.id.act_pinfo_phone)
    private void moveToPPhone(View view) {
        Intent intent = new Intent(getApplicationContext(), PInfoPhoneActivity.class);
        startActivity(intent);
    }

    @Event(R.id.act_pinfo_account)
    private void moveToPAccount(View view) {
        Intent intent = new Intent(getApplicationContext(), PInfoAccountActivity.class);
        startActivity(intent);
    }

    @Event(R.id.act_pinfo_pwd)
    private void moveToPPwd(View view) {
        // The token is read again at click time, so the mode always reflects the latest saved
        // state.
        LoginToken token = SpUtil.getInstance().getToken();
        Intent intent = new Intent(getApplicationContext(), PInfoPwdActivity.class);
        // These values must match PInfoPwdActivity.type, where 1 shows the set-password fields and
        // 2 shows the change-password fields.
        if (token.isSetPassword()) {
            intent.putExtra("type", 2);
        } else {
            intent.putExtra("type", 1);
        }

        startActivity(intent);
    }

}
