/*
 * Robolectric tests of the onboarding screen shown to a signed-in user without an enterprise, and
 * of the list of enterprises the user applied to. `setUp` answers the pending-application count
 * with 2 for every test. Each test answers the enterprise-creation poll, and the `InitStatus` in
 * that answer picks the behaviour: an empty list shows nothing, 1 refuses a new creation, and 10
 * offers to enter the enterprise. `openSelectType` signs in with a token whose claims have no
 * `eid` and follows the launch to the onboarding screen.
 */
package com.lordetor.buildcorp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lordetor.buildcorp.module.auth.LoginActivity;
import com.lordetor.buildcorp.module.enterprise.JoinedEnterpriseListActivity;
import com.lordetor.buildcorp.module.enterprise.SelectTypeActivity;
import com.lordetor.buildcorp.utils.SpUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SelectTypeActivityTest extends AppTestHelper {

    /**
     * Poll endpoint that reports enterprises the user created and their configuration status.
     */
    private static final String IS_CREATE_SUCCESS = "/Api/BaseInfo/EnterpriseInfo/IsCreateSuccess";

    @Before
    public void setUp() {
        // The count of 2 appears in the pending-applications message.
        server.answer("/Api/BaseInfo/EnterpriseInfo/ExamineCount", "{\"Code\":200,\"Data\":2}");
    }

    /** A signed-in user whose enterprise isn't set up lands on the onboarding screen. */
    static SelectTypeActivity openSelectType() throws Exception {
        // The claims carry no `eid`, which is why the launch routes to onboarding rather than the
        // main screen.
        signIn(jwt("{\"guid\":\"a-b\",\"site\":70}"), 0);
        Activity login = launch();
        return next(login, SelectTypeActivity.class);
    }

    /** J13: the screen polls for the pending applications and shows their count. */
    @Test
    public void showsPendingApplications() throws Exception {
        server.answer(IS_CREATE_SUCCESS, "{\"Code\":200,\"Data\":[]}");
        SelectTypeActivity select = openSelectType();

        TextView count = select.findViewById(R.id.act_e_select_ExamineCount);
        // The count arrives asynchronously, so the test waits for the full sentence.
        waitFor(() -> count.getText().toString().equals("您有2个企业已申请加入，正在等待管理员审核"));
        // The poll carries the stored token as a Bearer header.
        assertEquals("Bearer " + SpUtil.getInstance().getToken().getToken(), server.last(IS_CREATE_SUCCESS).header("Authorization"));
    }

    /** J13: while an enterprise is still being configured, creating another is refused. */
    @Test
    public void createRefusedWhileBuilding() throws Exception {
        server.answer(IS_CREATE_SUCCESS, "{\"Code\":200,\"Data\":[{\"Id\":\"e-9\",\"Name\":\"新企业\",\"InitStatus\":1}]}");
        SelectTypeActivity select = openSelectType();
        // Waits for the poll so the building status is known before the create tap.
        waitFor(() -> server.last(IS_CREATE_SUCCESS) != null);

        click(select, R.id.act_e_select_create);
        assertEquals("系统正在生成配置，请稍等", ShadowToast.getTextOfLatestToast());
        // The refusal only shows a toast; no screen is started.
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    /** J14: a configured enterprise is offered; entering it switches the token and opens the main screen. */
    @Test
    public void entersConfiguredEnterprise() throws Exception {
        server.answer(IS_CREATE_SUCCESS, "{\"Code\":200,\"Data\":[{\"Id\":\"e-9\",\"Name\":\"新企业\",\"InitStatus\":10}]}");
        // The switched token adds the enterprise id; the switch endpoint returns it through a
        // login-style answer.
        String switched = jwt("{\"guid\":\"a-b\",\"site\":70,\"eid\":\"e-9\"}");
        server.answer("/Api/BaseInfo/ProjectInfo/SetAppCurrentProjectOrEnterprise", loginAnswer(switched, 10));
        SelectTypeActivity select = openSelectType();

        // A configured enterprise makes the screen raise the dialog by itself, without any tap.
        waitFor(() -> dialog() != null && dialog().isShowing());
        Dialog dialog = dialog();
        assertEquals("您创建的企业：新企业企业已经配置成功，是否前往该企业首页？",
                ((TextView) dialog.findViewById(R.id.dlg_content)).getText().toString());
        dialog.findViewById(R.id.dlg_confirm).performClick();

        next(select, MainActivity.class);
        JSONObject body = new JSONObject(server.last("/Api/BaseInfo/ProjectInfo/SetAppCurrentProjectOrEnterprise").body);
        assertEquals("e-9", body.getString("TargetId"));
        // The switch request names the enterprise as its target, with `Type` 2.
        assertEquals(2, body.getInt("Type"));
        // The stored token is replaced by the one from the switch answer.
        assertEquals(switched, SpUtil.getInstance().getToken().getToken());
    }

    /** J12: back from onboarding asks to log out, then forgets the user. */
    @Test
    public void backLogsOut() throws Exception {
        server.answer(IS_CREATE_SUCCESS, "{\"Code\":200,\"Data\":[]}");
        SelectTypeActivity select = openSelectType();

        // The action bar's left button acts as back here and asks before logging out.
        click(select, R.id.view_actionbar_left);
        AlertDialog dialog = (AlertDialog) dialog();
        assertEquals("是否退出登录？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        next(select, LoginActivity.class);
        // Confirming clears the stored token and returns to login.
        assertNull(SpUtil.getInstance().getToken());
    }

    /** J17: the enterprises applied to are listed with their status. */
    @Test
    public void listsAppliedEnterprises() throws Exception {
        server.answer(IS_CREATE_SUCCESS, "{\"Code\":200,\"Data\":[]}");
        server.answer("/Api/BaseInfo/EnterpriseInfo/GetAuditingEnt", "{\"Code\":200,\"Data\":[{\"Id\":\"e-2\",\"Name\":\"示例路桥公司\",\"Status\":1}]}");
        SelectTypeActivity select = openSelectType();
        click(select, R.id.act_e_select_joined);

        JoinedEnterpriseListActivity list = next(select, JoinedEnterpriseListActivity.class);
        RecyclerView rv = list.findViewById(R.id.data_rv);
        // Waits for the one row to be bound before reading its views.
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals("示例路桥公司", ((TextView) rv.getChildAt(0).findViewById(R.id.item_enterprise_name)).getText().toString());
        // Status 1 is shown as 审核中.
        assertEquals("审核中", ((TextView) rv.getChildAt(0).findViewById(R.id.item_enterprise_status)).getText().toString());
    }

    /** J17: a tap on an application under review reminds the reviewer; an approved one sends nothing. */
    @Test
    public void remindsReviewer() throws Exception {
        String remind = "/Api/BaseInfo/ProjectInfo/ReminderAudit";
        server.answer(IS_CREATE_SUCCESS, "{\"Code\":200,\"Data\":[]}");
        server.answer("/Api/BaseInfo/EnterpriseInfo/GetAuditingEnt",
                "{\"Code\":200,\"Data\":[{\"Id\":\"e-1\",\"Name\":\"甲公司\",\"Status\":2},{\"Id\":\"e-2\",\"Name\":\"乙公司\",\"Status\":1}]}");
        server.answer(remind, "{\"Code\":200,\"Data\":{}}");
        SelectTypeActivity select = openSelectType();
        click(select, R.id.act_e_select_joined);
        JoinedEnterpriseListActivity list = next(select, JoinedEnterpriseListActivity.class);
        RecyclerView rv = list.findViewById(R.id.data_rv);
        waitFor(() -> rv.getChildCount() == 2);

        // Tapping the status of the first row (`Status` 2) sends nothing; only the second row
        // (`Status` 1) sends a reminder.
        rv.getChildAt(0).findViewById(R.id.item_enterprise_status).performClick();
        rv.getChildAt(1).findViewById(R.id.item_enterprise_status).performClick();
        waitFor(() -> "已提醒管理员审核".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one reminder was sent, and it carried the id of the row under review.
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals(remind)).count());
        assertEquals("e-2", new JSONObject(server.last(remind).body).getString("Id"));

        // When the server refuses a reminder, its message is shown as the toast.
        server.answer(remind, "{\"Code\":500,\"Message\":\"今日已提醒\"}");
        rv.getChildAt(1).findViewById(R.id.item_enterprise_status).performClick();
        waitFor(() -> "今日已提醒".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J17: with no applications the list says so. */
    @Test
    public void noAppliedEnterprises() throws Exception {
        server.answer(IS_CREATE_SUCCESS, "{\"Code\":200,\"Data\":[]}");
        server.answer("/Api/BaseInfo/EnterpriseInfo/GetAuditingEnt", "{\"Code\":200,\"Data\":[]}");
        SelectTypeActivity select = openSelectType();
        click(select, R.id.act_e_select_joined);

        JoinedEnterpriseListActivity list = next(select, JoinedEnterpriseListActivity.class);
        // The empty-hint view exists only after the empty answer is handled, so the test waits for
        // it.
        waitFor(() -> list.findViewById(R.id.view_search_empty_hint) != null);
        assertEquals("暂无申请的企业", ((TextView) list.findViewById(R.id.view_search_empty_hint)).getText().toString());
    }
}
