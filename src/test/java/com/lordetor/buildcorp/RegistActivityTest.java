/*
 * Robolectric tests of registration, each starting from the login screen's register link:
 * requesting a code, the path for an already-registered number, and registering then completing
 * the profile. Every test answers the endpoints it needs before opening the screen. A successful
 * profile submit stores a token and moves on to the onboarding screen.
 */
package com.lordetor.buildcorp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lordetor.buildcorp.module.auth.RegistActivity;
import com.lordetor.buildcorp.module.auth.RegistCompleteActivity;
import com.lordetor.buildcorp.module.enterprise.SelectTypeActivity;
import com.lordetor.buildcorp.utils.SpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegistActivityTest extends AppTestHelper {

    /**
     * Endpoint that sends the phone verification code.
     */
    private static final String CODE = "/Api/Common/ValidCode/GetAppPhoneValidCodeNew";

    private RegistActivity openRegist() throws Exception {
        // No user is signed in, so the launched screen is the login screen.
        Activity login = launch();
        click(login, R.id.act_login_regist);
        return next(login, RegistActivity.class);
    }

    /** J8: the registration code is sent for an 11-digit number and the button counts down. */
    @Test
    public void requestCode() throws Exception {
        server.answer(CODE, "{\"Code\":200,\"Data\":{}}");
        RegistActivity regist = openRegist();
        type(regist, R.id.act_regist_phone, "13900000000");
        click(regist, R.id.act_regist_get_code);

        TextView code = regist.findViewById(R.id.act_regist_get_code);
        // The countdown text on the button shows the code request succeeded.
        waitFor(() -> code.getText().toString().endsWith("s后重新获取"));
        JSONObject body = new JSONObject(server.last(CODE).body);
        // The request is tagged as a registration with action "1".
        assertEquals("regist", body.getString("BusinessFlag"));
        assertEquals("1", body.getString("ActionFlag"));
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
    }

    /** J8: code 302 means the number is registered already; the user is offered to log in instead. */
    @Test
    public void registeredNumberOffersLogin() throws Exception {
        // Code 302 carries a server message to which the screen appends a question offering to log
        // in instead.
        server.answer(CODE, "{\"Code\":302,\"Message\":\"该手机号已注册\"}");
        RegistActivity regist = openRegist();
        type(regist, R.id.act_regist_phone, "13900000000");
        click(regist, R.id.act_regist_get_code);

        waitFor(() -> dialog() instanceof AlertDialog && dialog().isShowing());
        AlertDialog dialog = (AlertDialog) dialog();
        assertEquals("该手机号已注册，是否进行登录？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The code button stays enabled, so no countdown started for the refused number.
        assertTrue(regist.findViewById(R.id.act_regist_get_code).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Confirming finishes registration and hands the typed number back in the `phone` extra.
        waitFor(regist::isFinishing);
        assertEquals("13900000000", shadowOf(regist).getResultIntent().getStringExtra("phone"));
    }

    /** J9 and J10: the verified number leads to the profile form, whose answer signs the user in. */
    @Test
    public void registerAndCompleteProfile() throws Exception {
        server.answer("/Api/Auth/Account/PersonalRegister", "{\"Code\":200,\"Data\":{}}");
        // `PerfectInfo` answers like a login, with a token, which is why completing the profile
        // signs the user in.
        server.answer("/Api/Auth/Account/PerfectInfo", loginAnswer(jwt("{\"guid\":\"a-b\",\"site\":70}"), 0));
        RegistActivity regist = openRegist();
        type(regist, R.id.act_regist_phone, "13900000000");
        type(regist, R.id.act_regist_code, "4321");
        // "Next" sends the number and code to `PersonalRegister` and opens the profile form.
        click(regist, R.id.act_regist_next);

        RegistCompleteActivity complete = next(regist, RegistCompleteActivity.class);
        JSONObject body = new JSONObject(server.last("/Api/Auth/Account/PersonalRegister").body);
        assertEquals("13900000000", body.getString("Phone"));
        assertEquals("4321", body.getString("MessageCode"));

        type(complete, R.id.act_rc_name, "李四");
        type(complete, R.id.act_rc_account, "ls");
        // An account of 2 characters is refused by the minimum of 3.
        click(complete, R.id.act_rc_btn_submit);
        assertEquals("帐号长度不能少于3位", ShadowToast.getTextOfLatestToast());
        type(complete, R.id.act_rc_account, "lisi");
        type(complete, R.id.act_rc_pwd1, "secret1");
        type(complete, R.id.act_rc_pwd2, "secret2");
        click(complete, R.id.act_rc_btn_submit);
        // Mismatched passwords are refused on the device, so nothing reaches `PerfectInfo`.
        assertEquals("两次密码不一致，请检查后重新填写", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/Api/Auth/Account/PerfectInfo"));

        type(complete, R.id.act_rc_pwd2, "secret1");
        click(complete, R.id.act_rc_btn_submit);
        // Matching passwords submit the profile and open the onboarding screen.
        next(complete, SelectTypeActivity.class);
        body = new JSONObject(server.last("/Api/Auth/Account/PerfectInfo").body);
        assertEquals("13900000000", body.getString("Phone"));
        assertEquals("lisi", body.getString("Account"));
        assertNotNull(SpUtil.getInstance().getToken());
    }
}
