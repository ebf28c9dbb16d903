/*
 * Robolectric tests of the main screen's tab at index 4 and the screens reached from it: the
 * profile card, account name, phone and password changes, the about screen, the update check,
 * version history, sharing, address-book privacy and logout. Each test signs in through openMine
 * or openFromMine. These open the main screen with a stored user built from JSON fields and pick
 * tab 4; openFromMine also taps one control and returns the activity that tap started. Stub
 * answers are registered with server.answer before the screen that calls them opens. The bodies
 * the app sent are then read back with sent or server.last. Toast text, the clipboard and started
 * intents are the other results the tests check.
 */
package com.lordetor.buildcorp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.allenliu.versionchecklib.v2.ui.VersionDialogActivity;
import com.lordetor.buildcorp.module.home.MyFrag;
import com.lordetor.buildcorp.module.personal.AboutActivity;
import com.lordetor.buildcorp.module.personal.AppDownActivity;
import com.lordetor.buildcorp.module.personal.PCActivity;
import com.lordetor.buildcorp.module.personal.PInfoAccountActivity;
import com.lordetor.buildcorp.module.personal.PInfoActivity;
import com.lordetor.buildcorp.module.personal.PInfoPhoneActivity;
import com.lordetor.buildcorp.module.personal.PInfoPwdActivity;
import com.lordetor.buildcorp.module.personal.VersionsActivity;
import com.lordetor.buildcorp.module.settings.contacts.ContactSettingActivity;
import com.lordetor.buildcorp.module.settings.contacts.ContactSettingItemActivity;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.common.base.BaseFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

public class MineTabTest extends AppTestHelper {

    /**
     * A success answer with an empty Data object, for endpoints whose reply content the tests
     * don't inspect.
     */
    private static final String OK = "{\"Code\":200,\"Data\":{}}";
    /**
     * JSON fields of the stored user, without braces, so callers can append more after a comma, as
     * openFromMine does with IsSetPassword. There is one enterprise, a phone and an empty Account;
     * accountInfo expects the empty Account to leave the account row enabled.
     */
    private static final String USER = "\"RealName\":\"张三\",\"Organize\":\"工程部\",\"Duty\":\"项目经理\","
            + "\"Enterprise\":[{\"Id\":\"e-1\",\"Name\":\"示例建设公司\"}],\"Phone\":\"13800000000\",\"Account\":\"\"";

    /**
     * The current test's main screen, set by openMine so the helpers and the test body share it
     * without passing it around.
     */
    private MainActivity main;

    /** Signed in, the main screen, the "我的" tab. */
    private MainActivity openMine(String tokenFields) throws Exception {
        main = openMain(tokenFields);
        // Tab index 4 must hold MyFrag, and every test here rests on that position, so a changed
        // tab order fails here first.
        assertTrue(openTab(main, 4) instanceof MyFrag);
        return main;
    }

    /**
     * Always signs in with IsSetPassword false, so every screen opened this way sees a user
     * without a password. changesPassword needs a password set, so it calls openMine itself.
     */
    private <T extends Activity> T openFromMine(int id, Class<T> type) throws Exception {
        openMine(USER + ",\"IsSetPassword\":false");
        click(main, id);
        return next(main, type);
    }

    /**
     * Polls until the latest toast has exactly this text. It is used where the toast follows an
     * asynchronous server answer, unlike the direct toast asserts after local validation.
     */
    private static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps what shows this text in the topmost window that has it (a popup menu, a share board). */
    private static void tapText(String text) {
        // Runs pending main-looper work first, so a popup opened by the previous click is already
        // attached to the window list.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        // Walks the roots from last to first, so a popup or dialog added after the activity window
        // is searched before it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = find(roots.get(i), text);
            if (view != null) {
                View row = view;
                // Climbs to the child of the nearest AdapterView ancestor, or to the top of the
                // hierarchy if there is none. A list row needs performItemClick, because the
                // list's item listener is not reached by the text view's own performClick.
                while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
                    row = (View) row.getParent();
                }
                if (row.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) row.getParent();
                    // The row's adapter position and item id are passed as a real tap on the row
                    // would pass them.
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
                // Idles again so the tap's effect, such as a clipboard write or a started intent,
                // is visible to the caller.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no window shows the text at all.
        fail("nothing shows " + text);
    }

    /** J105: the tab shows the signed-in user's card; picking another tab hides the fragment and keeps it. */
    @Test
    public void profileCardAndTabSwitch() throws Exception {
        openMine(USER);
        assertEquals("张三", text(main, R.id.frag_my_name));
        assertEquals("示例建设公司", text(main, R.id.frag_my_company));
        // The duty line joins the organisation and the duty with a tab character.
        assertEquals("工程部\t项目经理", text(main, R.id.frag_my_duty));

        // Switching away must only hide the fragment. Picking tab 4 again must therefore return
        // the same instance, visible again, not a new one.
        Fragment mine = openTab(main, 4);
        openTab(main, 0);
        assertTrue(mine.isHidden());
        assertSame(mine, openTab(main, 4));
        assertFalse(mine.isHidden());
    }

    /** An account without an enterprise gets its card too, with no company. */
    @Test
    public void profileCardWithoutEnterprise() throws Exception {
        // An empty Enterprise array gives an empty company line rather than a failure.
        openMine("\"RealName\":\"张三\",\"Organize\":\"工程部\",\"Duty\":\"项目经理\",\"Enterprise\":[]");
        assertEquals("张三", text(main, R.id.frag_my_name));
        assertEquals("", text(main, R.id.frag_my_company));
    }

    /** A tab's fragment that hears when it shows and hides (no fragment of the joined tabs reacts yet). */
    public static class Probe extends BaseFragment {
        final StringBuilder heard = new StringBuilder();

        @Override
        protected void onVisible() {
            heard.append('V');
        }

        @Override
        protected void onHidden() {
            heard.append('H');
        }
    }

    /** The rule the tabs rest on: switching tabs calls onVisible on the picked tab's fragment and onHidden on the one left. */
    @Test
    public void tabSwitchFiresVisibility() throws Exception {
        openMine(USER);
        Probe probe = new Probe();
        // Added and hidden in one transaction, as an inactive tab's fragment would be, before it
        // takes tab 0's place.
        main.getSupportFragmentManager().beginTransaction().add(R.id.act_main_content, probe).hide(probe).commitNow();
        // Replaces tab 0's fragment through reflection on the private fragments array so the tab
        // switch drives the probe. The field name must match MainActivity.
        Field tabs = MainActivity.class.getDeclaredField("fragments");
        tabs.setAccessible(true);
        ((Fragment[]) tabs.get(main))[0] = probe;
        // Clears anything heard during the add, so only the two switches below count.
        probe.heard.setLength(0);

        openTab(main, 0);
        openTab(main, 4);
        // Picking tab 0 shows the probe, which appends V; picking tab 4 then hides it, which
        // appends H, giving exactly VH.
        assertEquals("VH", probe.heard.toString());
    }

    /** J106: customer service opens the dialler with the service number. */
    @Test
    public void callsService() throws Exception {
        openMine(USER);
        click(main, R.id.frag_my_contact);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // ACTION_DIAL opens the dialler with the number filled in but places no call, so no call
        // permission is involved.
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:4000000000", intent.getDataString());
    }

    /** J107: the account screen shows the account state; an unset account can be set, an unset password is set first. */
    @Test
    public void accountInfo() throws Exception {
        PInfoActivity info = openFromMine(R.id.frag_my_modify, PInfoActivity.class);
        // The account row is tappable because USER has an empty Account. The password row reads as
        // unset because openFromMine passes IsSetPassword false.
        assertTrue(info.findViewById(R.id.act_pinfo_account).isEnabled());
        assertEquals("13800000000", text(info, R.id.act_pinfo_phone));
        assertEquals("请设置密码", text(info, R.id.act_pinfo_pwd));
        click(info, R.id.act_pinfo_pwd);
        // The password screen is started with type 1, the set-first-password mode that
        // passwordChecks also starts directly.
        assertEquals(1, next(info, PInfoPwdActivity.class).getIntent().getIntExtra("type", 0));
    }

    /** J108: an account name is set on the server and in the stored user; an empty or short one is refused. */
    @Test
    public void setsAccountName() throws Exception {
        String path = "/Api/BaseInfo/PersonalCenter/SetAccountName";
        server.answer(path, OK);
        PInfoActivity info = openFromMine(R.id.frag_my_modify, PInfoActivity.class);
        click(info, R.id.act_pinfo_account);
        PInfoAccountActivity account = next(info, PInfoAccountActivity.class);

        // The right action-bar button submits. The first two taps, with an empty entry and then
        // two characters, are refused with toasts, and server.last staying null shows neither
        // reached the server.
        click(account, R.id.view_actionbar_right);
        assertEquals("请填写账号", ShadowToast.getTextOfLatestToast());
        type(account, R.id.act_pinfo_account, "zs");
        click(account, R.id.view_actionbar_right);
        assertEquals("帐号长度不能少于3位", ShadowToast.getTextOfLatestToast());
        assertNull(server.last(path));

        type(account, R.id.act_pinfo_account, "zhangsan");
        click(account, R.id.view_actionbar_right);
        // Waits for the screen to finish after the server answer, then checks the sent Id and the
        // account copied into the stored token.
        waitFor(account::isFinishing);
        assertEquals("zhangsan", sent(path).getString("Id"));
        assertEquals("zhangsan", SpUtil.getInstance().getToken().getAccount());
    }

    /** J109: a code goes to the new number, which is then saved with the code. */
    @Test
    public void changesPhone() throws Exception {
        String code = "/Api/Common/ValidCode/GetAppPhoneValidCodeNew", update = "/Api/BaseInfo/PersonalCenter/UpdatePhone";
        server.answer(code, OK).answer(update, OK);
        PInfoActivity info = openFromMine(R.id.frag_my_modify, PInfoActivity.class);
        click(info, R.id.act_pinfo_phone);
        PInfoPhoneActivity phone = next(info, PInfoPhoneActivity.class);

        type(phone, R.id.act_pinfo_phone, "13900000000");
        click(phone, R.id.act_pinfo_get_code);
        // Once the code request succeeds, the get-code button turns into a countdown ending in the
        // resend text, and the number field is locked.
        waitFor(() -> text(phone, R.id.act_pinfo_get_code).endsWith("s后重新获取"));
        assertFalse(phone.findViewById(R.id.act_pinfo_phone).isEnabled());
        assertEquals("13900000000", sent(code).getString("PhoneNumber"));
        assertEquals("regist", sent(code).getString("BusinessFlag"));

        type(phone, R.id.act_pinfo_code, "1234");
        click(phone, R.id.view_actionbar_right);
        waitFor(phone::isFinishing);
        JSONObject body = sent(update);
        assertEquals("13900000000", body.getString("Phone"));
        assertEquals("1234", body.getString("MessageCode"));
        assertEquals("2", body.getString("Type"));
        // After the update succeeds, the stored token also holds the new number.
        assertEquals("13900000000", SpUtil.getInstance().getToken().getPhone());
    }

    /** J109 rules: the number must have 11 characters and the code must be filled; nothing is sent otherwise. */
    @Test
    public void phoneChecks() throws Exception {
        PInfoActivity info = openFromMine(R.id.frag_my_modify, PInfoActivity.class);
        click(info, R.id.act_pinfo_phone);
        PInfoPhoneActivity phone = next(info, PInfoPhoneActivity.class);

        // Ten digits, one short of the eleven required, so both the code button and submit are
        // refused with the same toast.
        type(phone, R.id.act_pinfo_phone, "1390000000");
        click(phone, R.id.act_pinfo_get_code);
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        // The code button stays enabled because no countdown started.
        assertTrue(phone.findViewById(R.id.act_pinfo_get_code).isEnabled());
        click(phone, R.id.view_actionbar_right);
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());

        type(phone, R.id.act_pinfo_phone, "13900000000");
        click(phone, R.id.view_actionbar_right);
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        // No request whose path contains PersonalCenter or ValidCode went out during any of the
        // refused taps.
        assertTrue(server.requests().stream().noneMatch(r -> r.path.contains("PersonalCenter") || r.path.contains("ValidCode")));
    }

    /** J110: a user without a password sets one. */
    @Test
    public void setsFirstPassword() throws Exception {
        String path = "/Api/BaseInfo/PersonalCenter/SetPassWord";
        server.answer(path, OK);
        PInfoActivity info = openFromMine(R.id.frag_my_modify, PInfoActivity.class);
        click(info, R.id.act_pinfo_pwd);
        PInfoPwdActivity pwd = next(info, PInfoPwdActivity.class);
        // In type 1 the old-password block is hidden; changesPassword checks that type 2 hides the
        // set block instead.
        assertEquals(View.GONE, pwd.findViewById(R.id.act_pinfo_pwd_update).getVisibility());

        type(pwd, R.id.act_pinfo_pwd_1, "secret1");
        type(pwd, R.id.act_pinfo_pwd_2, "secret1");
        click(pwd, R.id.view_actionbar_right);
        waitFor(pwd::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("secret1", sent(path).getString("Password"));
        assertEquals("secret1", sent(path).getString("ConfirmPassword"));
    }

    /** J111: a user with a password changes it, giving the old one. */
    @Test
    public void changesPassword() throws Exception {
        String path = "/Api/Auth/Account/UpdatePwd";
        server.answer(path, OK);
        // IsSetPassword true switches the password row to its change label and opens the password
        // screen in type 2.
        openMine(USER + ",\"IsSetPassword\":true");
        click(main, R.id.frag_my_modify);
        PInfoActivity info = next(main, PInfoActivity.class);
        assertEquals("修改密码", text(info, R.id.act_pinfo_pwd));
        click(info, R.id.act_pinfo_pwd);
        PInfoPwdActivity pwd = next(info, PInfoPwdActivity.class);
        assertEquals(View.GONE, pwd.findViewById(R.id.act_pinfo_pwd_set).getVisibility());

        type(pwd, R.id.act_pinfo_pwd_old, "secret1");
        type(pwd, R.id.act_pinfo_pwd_new1, "secret2");
        type(pwd, R.id.act_pinfo_pwd_new2, "secret2");
        click(pwd, R.id.view_actionbar_right);
        waitFor(pwd::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("secret1", sent(path).getString("OriginalPassword"));
        assertEquals("secret2", sent(path).getString("NewPassword"));
    }

    /** J110/J111 rules: passwords need 6 characters and matching entries; nothing is sent otherwise. */
    @Test
    public void passwordChecks() throws Exception {
        // Starts the password screen directly in each type, without going through the tab.
        PInfoPwdActivity set = start(PInfoPwdActivity.class, new Intent().putExtra("type", 1));
        // Five characters are one under the six-character minimum, so the length rule fails before
        // the match rule is reached.
        type(set, R.id.act_pinfo_pwd_1, "12345");
        click(set, R.id.view_actionbar_right);
        assertEquals("密码长度不能少于6位", ShadowToast.getTextOfLatestToast());
        type(set, R.id.act_pinfo_pwd_1, "123456");
        // Two six-character entries that differ in one digit pass the length rule and fail the
        // match rule.
        type(set, R.id.act_pinfo_pwd_2, "123457");
        click(set, R.id.view_actionbar_right);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        PInfoPwdActivity change = start(PInfoPwdActivity.class, new Intent().putExtra("type", 2));
        // Type 2 checks in this order: the old password is filled, then the new one's length, then
        // the match.
        click(change, R.id.view_actionbar_right);
        assertEquals("请填写原密码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.act_pinfo_pwd_old, "123456");
        type(change, R.id.act_pinfo_pwd_new1, "12345");
        click(change, R.id.view_actionbar_right);
        assertEquals("密码长度不能少于6位", ShadowToast.getTextOfLatestToast());
        type(change, R.id.act_pinfo_pwd_new1, "654321");
        type(change, R.id.act_pinfo_pwd_new2, "654320");
        click(change, R.id.view_actionbar_right);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Not one request reached the stub server across both screens.
        assertTrue(server.requests().isEmpty());
    }

    /** J112: about shows the installed version and the service and privacy links. */
    @Test
    public void about() throws Exception {
        AboutActivity about = openFromMine(R.id.frag_my_about, AboutActivity.class);
        assertEquals("1.0.0", text(about, R.id.act_about_version));
        CharSequence privacy = ((TextView) about.findViewById(R.id.act_about_privacy)).getText();
        // Each text carries exactly one URLSpan, so each link is a single tappable span.
        assertEquals(1, ((Spanned) privacy).getSpans(0, privacy.length(), URLSpan.class).length);
        CharSequence service = ((TextView) about.findViewById(R.id.act_about_service)).getText();
        assertEquals(1, ((Spanned) service).getSpans(0, service.length(), URLSpan.class).length);
    }

    /** J113: no newer version is said so; a newer one is signed on the object store, offered in the update dialog and downloaded. */
    @Test
    public void checksForUpdate() throws Exception {
        String num = "/Api/Auth/Account/GetVersionNum";
        // The app sends its own version number as Id. An answer whose Num equals it, 1 and 1 here,
        // ends with the up-to-date toast.
        server.answer(num, "{\"Code\":200,\"Data\":{\"Num\":\"1\"}}");
        // Temporary object-store credentials. The download link is built from the Bucket and
        // SecurityToken given here.
        server.answer("/Api/Doc/File/GetSTSOssClient", "{\"Code\":200,\"Data\":{\"AccessKeyId\":\"id\","
                + "\"AccessKeySecret\":\"secret\",\"SecurityToken\":\"sts\",\"Bucket\":\"jqt-app\"}}");
        AboutActivity about = openFromMine(R.id.frag_my_about, AboutActivity.class);
        click(about, R.id.act_about_check_container);
        waitToast("已是最新版本");
        assertEquals("1", sent(num).getString("Id"));

        // Num 2 is above the app's 1, so this answer takes the update path with NumName, Url and
        // Content.
        server.answer(num, "{\"Code\":200,\"Data\":{\"Num\":\"2\",\"NumName\":\"1.1.0\",\"Url\":\"apk/jqt.apk\",\"Content\":\"修复问题\"}}");
        click(about, R.id.act_about_check_container);
        // The update activity is started from the application context, so its intent is looked for
        // there rather than on the about screen.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The link's host joins the bucket with the object-store endpoint, its path is the
        // answer's Url, and the STS token travels as the security-token query parameter.
        assertEquals("jqt-app.oss-cn-beijing.aliyuncs.com", intent.getData().getHost());
        assertEquals("/apk/jqt.apk", intent.getData().getPath());
        assertEquals("sts", intent.getData().getQueryParameter("security-token"));

        // Starts the dialog activity with that same intent to check what it shows: the version
        // name with a V prefix, and the release notes.
        VersionDialogActivity update = start(VersionDialogActivity.class, intent);
        assertEquals("V1.1.0", ((TextView) dialog().findViewById(R.id.dlg_update_version)).getText().toString());
        assertEquals("修复问题", ((TextView) dialog().findViewById(R.id.dlg_update_content)).getText().toString());

        // Stubs the APK path so the download can complete. The confirm tap then leads to an intent
        // with the package-archive MIME type, and the request's host shows the download used the
        // signed bucket address.
        server.answer("/apk/jqt.apk", "APK");
        dialog().findViewById(R.id.versionchecklib_confirm).performClick();
        waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(update).getNextStartedActivity().getType());
        assertEquals("jqt-app.oss-cn-beijing.aliyuncs.com", server.last("/apk/jqt.apk").host);
    }

    /** J114: the version history lists each version with its notes. */
    @Test
    public void versionHistory() throws Exception {
        String path = "/Api/Common/Template/AppUpdateHistory";
        // The second entry has no CreateTime, so an entry without a time must still be listed.
        server.answer(path, "{\"Code\":200,\"Data\":[{\"NumberName\":\"1.1.0\",\"Content\":\"修复问题\",\"CreateTime\":\"2020-05-01T10:00:00+08:00\"},"
                + "{\"NumberName\":\"1.0.0\",\"Content\":\"首个版本\"}]}");
        AboutActivity about = openFromMine(R.id.frag_my_about, AboutActivity.class);
        click(about, R.id.act_about_vr_container);
        VersionsActivity versions = next(about, VersionsActivity.class);

        RecyclerView list = versions.findViewById(R.id.act_static_list);
        // Waits until both rows are bound. The ISO time with its offset is shown as
        // year/month/day.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("版本：1.1.0", ((TextView) list.getChildAt(0).findViewById(R.id.item_version_title)).getText().toString());
        assertEquals("2020/05/01", ((TextView) list.getChildAt(0).findViewById(R.id.item_version_time)).getText().toString());
        assertEquals("首个版本", ((TextView) list.getChildAt(1).findViewById(R.id.item_version_content)).getText().toString());
        // The history request asks for site type 70.
        assertEquals("70", sent(path).getString("SiteType"));
    }

    /** J115: the portal address is offered on the share board, whose own button copies it. */
    @Test
    public void sharesPortal() throws Exception {
        AboutActivity about = openFromMine(R.id.frag_my_about, AboutActivity.class);
        click(about, R.id.about_pc);
        PCActivity pc = next(about, PCActivity.class);
        assertEquals("https://portal.example", text(pc, R.id.url_tv));

        // Tapping the address opens a share board dialog listing share targets; tapText then finds
        // the board's copy button by its text.
        click(pc, R.id.url_container);
        assertNotNull(find(dialog().getWindow().getDecorView(), "微信"));
        assertNotNull(find(dialog().getWindow().getDecorView(), "钉钉"));
        tapText("复制链接");
        assertEquals("https://portal.example", clipboard());
    }

    /** J116: the invite goes out by SMS with the user's name, as a copied link, and as a shared card. */
    @Test
    public void invitesToDownload() throws Exception {
        String url = "https://portal.example/static/appdownload/";
        AboutActivity about = openFromMine(R.id.frag_my_about, AboutActivity.class);
        click(about, R.id.act_about_demo_container);
        AppDownActivity down = next(about, AppDownActivity.class);

        // The right action-bar button opens a popup whose item is tapped by text; the popup is
        // opened again before the second item.
        click(down, R.id.view_actionbar_right);
        tapText("短信邀请");
        Intent sms = shadowOf(down).getNextStartedActivity();
        // The SMS intent has an empty smsto: recipient and puts the user's RealName before the
        // download link in sms_body.
        assertEquals("smsto:", sms.getDataString());
        assertEquals("张三邀请你加入建企通，请点击链接进行下载：" + url, sms.getStringExtra("sms_body"));
        click(down, R.id.view_actionbar_right);
        tapText("复制链接");
        assertEquals(url, clipboard());

        click(down, R.id.act_mem_invite_share);
        // Sharing goes through a chooser whose wrapped intent sends a PNG image.
        Intent chooser = shadowOf(down).getNextStartedActivity();
        assertEquals("image/png", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        click(down, R.id.act_mem_invite_save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** J120: a privacy setting shows the server's choice; picking the other choice sends all settings with it changed. */
    @Test
    public void addressBookPrivacy() throws Exception {
        String path = "/Api/BaseInfo/ProjectTeamsInfoMobile/UserBookSet";
        // Loaded settings: RealNameSet 1, PhoneSet 0, DutySet 1, with record Id s-1.
        server.answer("/Api/BaseInfo/ProjectTeamsInfoMobile/GetBookSet", "{\"Code\":200,\"Data\":{\"Id\":\"s-1\",\"RealNameSet\":1,\"PhoneSet\":0,\"DutySet\":1}}");
        server.answer(path, OK);
        ContactSettingActivity settings = openFromMine(R.id.frag_my_contact_setting, ContactSettingActivity.class);
        click(settings, R.id.act_contact_setting_phone);
        ContactSettingItemActivity item = next(settings, ContactSettingItemActivity.class);
        assertEquals("手机号公开显示", text(item, R.id.act_contact_setting_item_public_hint));
        // PhoneSet 0 marks the public choice once the settings have loaded.
        waitFor(() -> item.findViewById(R.id.act_contact_setting_item_public_check).getVisibility() == View.VISIBLE);

        // Choosing private sends the whole record, with PhoneSet changed from 0 to 1 and the other
        // fields and the Id as loaded.
        click(item, R.id.act_contact_setting_item_private);
        JSONObject body = sent(path);
        assertEquals(1, body.getInt("PhoneSet"));
        assertEquals(1, body.getInt("RealNameSet"));
        assertEquals("s-1", body.getString("Id"));
        assertEquals(View.VISIBLE, item.findViewById(R.id.act_contact_setting_item_private_check).getVisibility());
    }

    /** J120: while the settings have not loaded (here the load failed), a tap changes and sends nothing. */
    @Test
    public void addressBookPrivacyWaitsForSettings() throws Exception {
        String path = "/Api/BaseInfo/ProjectTeamsInfoMobile/GetBookSet";
        // A Code 500 answer shows its Message as a toast and leaves the settings unloaded.
        server.answer(path, "{\"Code\":500,\"Message\":\"错误\"}");
        ContactSettingActivity settings = openFromMine(R.id.frag_my_contact_setting, ContactSettingActivity.class);
        click(settings, R.id.act_contact_setting_name);
        ContactSettingItemActivity item = next(settings, ContactSettingItemActivity.class);
        waitToast("错误");
        // The tap comes after the failure toast, so the load has surely ended. The private check
        // stays hidden, and UserBookSet is never called.
        click(item, R.id.act_contact_setting_item_private);
        assertEquals(View.GONE, item.findViewById(R.id.act_contact_setting_item_private_check).getVisibility());
        assertNull(server.last("/Api/BaseInfo/ProjectTeamsInfoMobile/UserBookSet"));
    }

    /** J11: logging out forgets the user, stops push and starts over at the splash, leaving no screen behind. */
    @Test
    public void logsOut() throws Exception {
        openMine(USER);
        // A stored question-type list that logout must clear along with the token.
        SpUtil.getInstance().saveString("KEY_QS_QUESTION_TYPES", "[1]");
        click(main, R.id.frag_my_exit);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(SpUtil.getInstance().getToken());
        assertEquals("", SpUtil.getInstance().getString("KEY_QS_QUESTION_TYPES"));
        // Push is reported stopped through JPush for this context.
        assertTrue(JPushInterface.isPushStopped(main));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK drops every activity of the task, so the splash screen
        // is all that remains.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }
}
