/*
 * Lets the user set an account name. The save button in the action bar checks that the input is
 * not empty and meets the minimum length, then posts it to the server. Only after the server
 * reports success is the cached login token's account updated. The token is then saved back as
 * JSON under Constants.KEY_USER and the screen closes. On failure the screen stays open and the
 * stored token is unchanged.
 */
package com.lordetor.buildcorp.module.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_pinfo_account)
public class PInfoAccountActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the status bar colour to the white colour resource for this screen.
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        setCustomActionBar(R.drawable.header_icon_back_white, R.drawable.header_icon_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.view_actionbar_left:
                        finish();
                        break;
                    case R.id.view_actionbar_right:
                        submit();
                        break;
                }
            }
        });
        setTitle("账号");
    }

    private void submit() {
        // Declared final so the success callback can write the same value into the token.
        final String account = edtAccount.getText().toString();
        // The empty check runs before the length check, so blank input gets its own message
        // instead of the too-short one.
        if (TextUtils.isEmpty(account)){
            ToastUtil.info("请填写账号");
            return;
        }

        // The minimum length, Constants.LENGTH_ACCOUNT (3), is also passed into the message
        // format, so the check and the message agree.
        if (account.length() < Constants.LENGTH_ACCOUNT) {
            ToastUtil.info(String.format(getString(R.string.info_account_short), Constants.LENGTH_ACCOUNT));
            return;
        }

        Map<String,Object> map = new HashMap<>();
        // The new account name is sent under the "Id" key.
        map.put("Id",account);
        Type type = new TypeToken<ReponseModel<EmptyModel>>() {}.getType();
        BuildCorpApiCaller apiCaller = new BuildCorpApiCaller("/Api/BaseInfo/PersonalCenter/SetAccountName",type);
        apiCaller.call(map, new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel model) {
                ToastUtil.info("设置成功");
                // The stored token is changed only inside onSuccess, so a rejected name never
                // reaches local storage.
                LoginToken token = SpUtil.getInstance().getToken();
                token.setAccount(account);
                // The whole token is re-serialised with Gson, so the saved JSON holds the new
                // account along with all other fields.
                SpUtil.getInstance().saveString(Constants.KEY_USER,new Gson().toJson(token));
                finish();
            }

            @Override
            public void onFailure(String err) {
                // Failures use the base ApiCallback handling, and the activity stays open for
                // another try.
                super.onFailure(err);
            }
        });
    }

    /**
     * Injected by xUtils from the layout id and read by submit().
     */
    @ViewInject(R.id.act_pinfo_account)
    EditText edtAccount;
}
