/*
 * Robolectric tests of the login screen: automatic sign-in from a stored token, password login,
 * requesting and using an SMS code, and a refused login. Each test stubs the server answer first,
 * launches the app, drives the form and then checks the JSON sent, the stored state through SpUtil
 * and the screen opened next. LoginType is "1" for the password form and "2" for the SMS form.
 */
package com.lordetor.buildcorp;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lordetor.buildcorp.module.auth.LoginActivity;
import com.lordetor.buildcorp.module.enterprise.SelectTypeActivity;
import com.lordetor.buildcorp.utils.SpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestHelper {

    /**
     * Stubbed for the form logins and read back with server.last to check the sent body.
     */
    private static final String LOGIN = "/Api/Auth/Account/Mobile/LoginBulidCorpMobile";

    /** J4: a stored token of a configured enterprise on site 70 skips the login form. */
    @Test
    public void storedTokenLogsInAutomatically() throws Exception {
        String token = jwt("{\"guid\":\"a-b\",\"site\":70}");
        // signIn stores a token with initStatus 10, and RefreshToken returns the same token, so
        // the login screen forwards without showing the form.
        signIn(token, 10);
        server.answer("/Api/Auth/Account/RefreshToken", "{\"Code\":200,\"Data\":\"" + token + "\"}");

        Activity login = launch();

        assertTrue(login instanceof LoginActivity);
        MainActivity main = next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        // Five tabs show the main screen was fully built for the signed-in user.
        assertEquals(5, ((TabLayout) main.findViewById(R.id.act_main_tabs)).getTabCount());
    }

    /** J5: account and password, with a message for each empty field; the name is kept for next time. */
    @Test
    public void loginWithPassword() throws Exception {
        // initStatus 10 in the answer leads to the main screen, unlike 0 in the SMS test.
        server.answer(LOGIN, loginAnswer(jwt("{\"guid\":\"a-b\",\"site\":70}"), 10));
        LoginActivity login = (LoginActivity) launch();

        click(login, R.id.act_login_login);
        assertEquals("请填写账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.act_login_username, "zhangsan");
        click(login, R.id.act_login_login);
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
        // Neither empty-field case sends a request.
        assertNull(server.last(LOGIN));

        type(login, R.id.act_login_password, "secret1");
        click(login, R.id.act_login_login);
        next(login, MainActivity.class);

        JSONObject body = new JSONObject(server.last(LOGIN).body);
        assertEquals("zhangsan", body.getString("Name"));
        assertEquals("secret1", body.getString("Pwd"));
        assertEquals("1", body.getString("LoginType"));
        assertEquals(10, SpUtil.getInstance().getToken().getInitStatus());
        // The account name is kept under KEY_LOGIN_NAME for the next start.
        assertEquals("zhangsan", SpUtil.getInstance().getString("KEY_LOGIN_NAME"));
    }

    /** J6: the SMS code needs an 11-digit number, then the button counts down and the number is locked. */
    @Test
    public void requestSmsCode() throws Exception {
        server.answer("/Api/Common/ValidCode/GetAppPhoneValidCodeLogin", "{\"Code\":200,\"Data\":{}}");
        LoginActivity login = (LoginActivity) launch();
        // Switches the form to phone number and SMS code.
        click(login, R.id.act_login_mc);

        // Seven digits fail the 11-digit check, so no code is requested.
        type(login, R.id.act_login_username, "1380000");
        click(login, R.id.act_login_code);
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.act_login_username, "13800000000");
        click(login, R.id.act_login_code);
        TextView code = login.findViewById(R.id.act_login_code);
        // The button text ends with the countdown suffix once the code request succeeded.
        waitFor(() -> code.getText().toString().endsWith("s后重新获取"));

        JSONObject body = new JSONObject(server.last("/Api/Common/ValidCode/GetAppPhoneValidCodeLogin").body);
        assertEquals("13800000000", body.getString("PhoneNumber"));
        // BusinessFlag login marks the code as one for signing in.
        assertEquals("login", body.getString("BusinessFlag"));
        assertFalse(code.isEnabled());
        assertFalse(login.findViewById(R.id.act_login_username).isEnabled());
        // switching back to password mode is refused while the countdown runs
        click(login, R.id.act_login_up);
        assertEquals("正在获取验证码，请耐心等待", ShadowToast.getTextOfLatestToast());
    }

    /** J7: phone and code; an enterprise not yet set up leads to onboarding. */
    @Test
    public void loginWithSmsCode() throws Exception {
        // initStatus 0 means an enterprise not yet set up, so onboarding opens instead of the main
        // screen.
        server.answer(LOGIN, loginAnswer(jwt("{\"guid\":\"a-b\",\"site\":70}"), 0));
        LoginActivity login = (LoginActivity) launch();
        click(login, R.id.act_login_mc);
        type(login, R.id.act_login_username, "13800000000");
        type(login, R.id.act_login_password, "123456");
        click(login, R.id.act_login_login);

        next(login, SelectTypeActivity.class);
        JSONObject body = new JSONObject(server.last(LOGIN).body);
        assertEquals("13800000000", body.getString("Name"));
        assertEquals("123456", body.getString("PhoneValidCode"));
        assertEquals("2", body.getString("LoginType"));
    }

    /** J5: the server's refusal is shown and nothing is stored. */
    @Test
    public void loginRefused() throws Exception {
        server.answer(LOGIN, "{\"Code\":500,\"Message\":\"密码错误\"}");
        LoginActivity login = (LoginActivity) launch();
        type(login, R.id.act_login_username, "zhangsan");
        ((EditText) login.findViewById(R.id.act_login_password)).setText("wrong");
        click(login, R.id.act_login_login);

        // The toast shows only after the answer arrives, so the test waits for it.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login stores no token and keeps the form open.
        assertNull(SpUtil.getInstance().getToken());
        assertFalse(login.isFinishing());
    }
}
