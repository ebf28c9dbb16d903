/*
 * Drives the member-application screens against canned server answers: the list reached from the
 * inbox, the review screen opened from one of its rows, and the choose screen behind the
 * department, duty and group pickers. setUp answers the department, duty, group, pass and refusal
 * requests before each test, while permitted and application set the menu permission and the
 * application's status and department before a screen loads them. review sets both answers, then
 * opens the list through applyList and taps its first row, so it returns a filled review screen.
 */
package com.lordetor.buildcorp;

import static com.lordetor.buildcorp.MsgTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lordetor.buildcorp.module.home.ApplyListActivity;
import com.lordetor.buildcorp.module.msg.ApplyChooseActivity;
import com.lordetor.buildcorp.module.msg.ApplyInfoActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Member applications, reached from the inbox's "新成员申请". */
public class ApplyTest extends AppTestHelper {

    /**
     * Path prefix shared by every endpoint answered here.
     */
    static final String B = "/Api/BaseInfo/";
    /**
     * One application's JSON, cut off right after "Status":, so each caller appends a status
     * number, a DepartId and the closing braces; applyList also closes the Data array.
     */
    static final String APPLY = "{\"Id\":\"ap1\",\"SUserId\":\"u-9\",\"SUserName\":\"张三丰\",\"Mobile\":\"13800000000\",\"ApplyType\":1,"
            + "\"ApplyTypeName\":\"扫码申请\",\"ApplyReason\":\"入职\",\"EnterpriseName\":\"示例建设\",\"CreateTimeStr\":\"2024-05-03\",\"Status\":";

    @Before
    public void setUp() {
        // One department d1; the review screen shows its TreeName 综合部, not its Name.
        server.answer(B + "ProjectTeamsInfo/GetDepartListByProjectId", "{\"Code\":200,\"Data\":[{\"Id\":\"d1\",\"Name\":\"综合\",\"TreeName\":\"综合部\"}]}");
        server.answer(B + "ProjectTeamsInfo/GetDutyList", "{\"Code\":200,\"Data\":[{\"Id\":\"j1\",\"Name\":\"施工员\"}]}");
        server.answer(B + "Permission/GetGroupList", "{\"Code\":200,\"Data\":[{\"Id\":\"g1\",\"Name\":\"企业普通用户\",\"Type\":\"1\"},{\"Id\":\"g2\",\"Name\":\"项目经理\",\"Type\":\"2\"}]}");
        // The answer call returns the server, so the two answers chain.
        server.answer(B + "UserApply/Pass", OK).answer(B + "UserApply/Refusal", OK);
    }

    /**
     * Answers the app menu tree with one member menu holding a single permission code: the add
     * code when permitted, otherwise the view code.
     */
    static void permitted(boolean permitted) {
        server.answer(B + "MenuInfo/GetAppMenuTree", "{\"Code\":200,\"Data\":{\"ColumnDataList\":[{\"Id\":\"m\",\"Children\":[{\"Id\":\"fa67919c-8a03-4cda-9924-b93cc1d34d0a\",\"Name\":\"成员\",\"Code\":\"BuildCorp_Org_DeptMember\","
                + "\"Permissions\":[{\"Code\":\"" + (permitted ? "BuildCorp_Org_DeptMember_Add" : "BuildCorp_Org_DeptMember_View") + "\"}]}]}]}}");
    }

    /**
     * Tests call this again just before pressing agree or refuse, so the screen's reload
     * afterwards reads the new status: 2 shows 已同意, 3 shows 已拒绝.
     */
    static void application(int status, String departId) {
        server.answer(B + "UserApply/GetUserApplyInfo", "{\"Code\":200,\"Data\":" + APPLY + status + ",\"DepartId\":\"" + departId + "\"}}");
    }

    /**
     * Answers the list with ap1 pending (status 1) in d1, taps the inbox row at index 3 and
     * returns the list once its adapter holds that one item.
     */
    static ApplyListActivity applyList() throws Exception {
        server.answer(B + "UserApply/List", "{\"Code\":200,\"Data\":[" + APPLY + "1,\"DepartId\":\"d1\"}]}");
        inbox();
        row(list, 3).performClick();
        ApplyListActivity applies = next(main, ApplyListActivity.class);
        // A one-element array lets the lambda store the adapter it reads, since a captured local
        // must be effectively final.
        RecyclerView.Adapter<?>[] adapter = new RecyclerView.Adapter<?>[1];
        // the adapter is set once the menus have answered
        waitFor(() -> (adapter[0] = ((RecyclerView) applies.findViewById(R.id.data_rv)).getAdapter()) != null && adapter[0].getItemCount() == 1);
        return applies;
    }

    /** The review of application ap1, opened from the list. */
    static ApplyInfoActivity review(boolean permitted, String departId) throws Exception {
        // Both answers must be registered before the list opens, because the list and the review
        // screen request them while loading.
        permitted(permitted);
        application(1, departId);
        ApplyListActivity applies = applyList();
        row((RecyclerView) applies.findViewById(R.id.data_rv), 0).performClick();
        ApplyInfoActivity info = next(applies, ApplyInfoActivity.class);
        // the progress dialog closes with the departments' answer; the groups and duties come on their own
        waitFor(() -> !dialog().isShowing() && ((ViewGroup) info.findViewById(R.id.user_group_fl)).getChildCount() > 0
                && !((List<?>) ReflectionHelpers.getField(info, "mDutyList")).isEmpty());
        return info;
    }

    /** J41: the applications of the enterprise; without the member-add permission a pending one can't be reviewed. */
    @Test
    public void listsApplications() throws Exception {
        permitted(false);
        ApplyListActivity applies = applyList();
        JSONObject asked = sent(B + "UserApply/List");
        assertEquals("00000000-0000-0000-0000-000000000000", asked.getString("DepartId"));
        assertTrue(asked.getBoolean("IsGetAll"));
        View item = row((RecyclerView) applies.findViewById(R.id.data_rv), 0);
        // The nickname cell drops the first character of the applicant's name: a three-character
        // name shows its last two.
        assertEquals("三丰", text(item, R.id.nickname_tv));
        assertEquals("同意", text(item, R.id.status_tv));
        // Without the add permission, tapping the status text only toasts; tapping the row still
        // opens the review with ap1 as the id extra.
        item.findViewById(R.id.status_tv).performClick();
        assertEquals("您未获取到审核权限，请联系企业管理员处理", ShadowToast.getTextOfLatestToast());
        item.performClick();
        assertEquals("ap1", shadowOf(applies).getNextStartedActivity().getStringExtra("id"));
    }

    /** J42: an application shows its applicant and state, with the review part for a permitted user; a message opens its application. */
    @Test
    public void showsApplication() throws Exception {
        ApplyInfoActivity info = review(true, "d1");
        assertEquals("ap1", sent(B + "UserApply/GetUserApplyInfo").getString("ApplyId"));
        assertEquals("张三丰", text(info, R.id.name_tv));
        assertEquals("待审核", text(info, R.id.status_tv));
        assertEquals(View.VISIBLE, info.findViewById(R.id.status_ll).getVisibility());
        assertEquals("综合部", text(info, R.id.department_tv));
        // Before any picking the two answered groups give one chip; picks raises this to two.
        assertEquals(1, ((ViewGroup) info.findViewById(R.id.user_group_fl)).getChildCount());

        // Opened with only a msgId extra, the screen still requests an application, and that
        // request carries "ap-a1".
        start(ApplyInfoActivity.class, new Intent().putExtra("msgId", "a1"));
        sent(B + "UserApply/GetUserApplyInfo", "\"ap-a1\"");
    }

    /** J43: approving sends the department, the typed duty and the groups, then shows the new state. */
    @Test
    public void approves() throws Exception {
        ApplyInfoActivity info = review(true, "d1");
        // A typed duty that matches no answered duty is sent as DutyId -1 with the typed name as
        // DutyName.
        type(info, R.id.job_et, "安全员");
        application(2, "d1");
        click(info, R.id.agree_btn);
        JSONObject pass = sent(B + "UserApply/Pass");
        assertEquals("d1", pass.getString("DepartId"));
        assertEquals(-1, pass.getInt("DutyId"));
        assertEquals("安全员", pass.getString("DutyName"));
        assertEquals("g1", pass.getJSONArray("UserGroups").getJSONObject(0).getString("GroupId"));
        waitFor(() -> "已同意".equals(text(info, R.id.status_tv)));
        assertEquals(View.GONE, info.findViewById(R.id.status_ll).getVisibility());
    }

    /** J44: refusing sends the application's id and shows the new state. */
    @Test
    public void refuses() throws Exception {
        ApplyInfoActivity info = review(true, "d1");
        application(3, "d1");
        click(info, R.id.refuse_btn);
        // Refusal names the application by Id, not by the ApplyId the detail request used.
        assertEquals("ap1", sent(B + "UserApply/Refusal").getString("Id"));
        waitFor(() -> "已拒绝".equals(text(info, R.id.status_tv)));
    }

    /** J45: without a department approving is refused; the pickers set the department, the duty and the groups. */
    @Test
    public void picks() throws Exception {
        // Answered with this department id instead of d1, the screen has no department to approve
        // with until one is picked below.
        ApplyInfoActivity info = review(true, "00000000-0000-0000-0000-000000000000");
        click(info, R.id.agree_btn);
        assertEquals("请选择员工部门", ShadowToast.getTextOfLatestToast());
        assertNull(server.last(B + "UserApply/Pass"));

        // The department and duty pickers both open ApplyChooseActivity, told apart by the tag
        // extra (0 departments, 1 duties); each picks its first row, d1 or j1, and the result is
        // handed back with receiveResult.
        for (int[] pick : new int[][]{{R.id.department_ll, 0}, {R.id.job_ll, 1}}) {
            click(info, pick[0]);
            // Peeked rather than taken, leaving the intent for next to start the chooser.
            Intent asked = shadowOf(info).peekNextStartedActivity();
            assertEquals(pick[1], asked.getIntExtra("tag", -1));
            ApplyChooseActivity choose = next(info, ApplyChooseActivity.class);
            row((RecyclerView) choose.findViewById(R.id.data_rv), 0).performClick();
            shadowOf(info).receiveResult(asked, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        }
        assertEquals("综合部", text(info, R.id.department_tv));
        assertEquals("施工员", text(info, R.id.job_et));

        click(info, R.id.user_group_ll);
        Intent asked = shadowOf(info).peekNextStartedActivity();
        ApplyChooseActivity groups = next(info, ApplyChooseActivity.class);
        RecyclerView rv = groups.findViewById(R.id.data_rv);
        // Tapping g1 only toasts that it is the basic group; tapping g2 adds it, and the right
        // action-bar button returns the choice, giving two chips.
        row(rv, 0).performClick();
        assertEquals("企业普通用户为基本权限组", ShadowToast.getTextOfLatestToast());
        row(rv, 1).performClick();
        click(groups, R.id.view_actionbar_right);
        shadowOf(info).receiveResult(asked, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        assertEquals(2, ((ViewGroup) info.findViewById(R.id.user_group_fl)).getChildCount());

        click(info, R.id.agree_btn);
        // Now the picked duty goes out as its id j1 rather than -1, along with both groups.
        JSONObject pass = sent(B + "UserApply/Pass");
        assertEquals("d1", pass.getString("DepartId"));
        assertEquals("j1", pass.getString("DutyId"));
        assertEquals(2, pass.getJSONArray("UserGroups").length());
    }
}
