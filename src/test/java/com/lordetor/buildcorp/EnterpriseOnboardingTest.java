/*
 * Drives the enterprise onboarding screens against the stub server. Each test reaches the
 * type-selection screen, creates, joins or recovers an enterprise, then checks the JSON body the
 * app sent and the screen it landed on. setUp gives default answers for the success-check,
 * examine-count and create routes, and a test may replace an answer before the call that needs it.
 * A later answer for the same path serves the requests that follow, which createEnterprise relies
 * on when it flips the name check from taken to free.
 */
package com.lordetor.buildcorp;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordetor.buildcorp.module.enterprise.CreateEnterpriseActivity;
import com.lordetor.buildcorp.module.enterprise.JoinEnterpriseActivity;
import com.lordetor.buildcorp.module.enterprise.SelectTypeActivity;
import com.lordetor.buildcorp.module.enterprise.SubmitSuccessActivity;
import com.lordetor.buildcorp.utils.SpUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EnterpriseOnboardingTest extends AppTestHelper {

    private static final String IS_EXIST = "/Api/Auth/Account/IsExistEnterpriseName";
    private static final String CREATE = "/Api/BaseInfo/EnterpriseInfo/CreateEnterprise";

    @Before
    public void setUp() {
        // The default is an empty list; entersEnterpriseOnceConfigured replaces it with a
        // configured enterprise before it submits.
        server.answer("/Api/BaseInfo/EnterpriseInfo/IsCreateSuccess", "{\"Code\":200,\"Data\":[]}");
        server.answer("/Api/BaseInfo/EnterpriseInfo/ExamineCount", "{\"Code\":200,\"Data\":0}");
        server.answer(CREATE, "{\"Code\":200,\"Data\":{}}");
    }

    /** J15, J125: an enterprise is created under a free name; a taken name is refused. */
    @Test
    public void createEnterprise() throws Exception {
        // Data true makes the name check report the name as taken, so the submit must stop at a
        // toast and send no create request.
        server.answer(IS_EXIST, "{\"Code\":200,\"Data\":true}");
        SelectTypeActivity select = SelectTypeActivityTest.openSelectType();
        click(select, R.id.act_e_select_create);
        CreateEnterpriseActivity create = next(select, CreateEnterpriseActivity.class);
        type(create, R.id.act_ce_name, "示例建设集团");
        click(create, R.id.act_ce_submit);
        waitFor(() -> "该企业名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        // The assertion expects null here because no request to the create path has been recorded
        // yet, which shows creation was never sent.
        assertNull(server.last(CREATE));

        // Flipping the same route to false lets a second tap on the same create screen go through
        // without reopening it.
        server.answer(IS_EXIST, "{\"Code\":200,\"Data\":false}");
        click(create, R.id.act_ce_submit);
        SubmitSuccessActivity success = next(create, SubmitSuccessActivity.class);

        assertEquals("示例建设集团", new JSONObject(server.last(CREATE).body).getString("Name"));
        assertEquals("创建成功", ((TextView) success.findViewById(R.id.act_success_title)).getText().toString());
        assertTrue(create.isFinishing());
    }

    /** J18: after creating, the screen waits for the configuration, then enters the enterprise. */
    @Test
    public void entersEnterpriseOnceConfigured() throws Exception {
        server.answer(IS_EXIST, "{\"Code\":200,\"Data\":false}");
        SelectTypeActivity select = SelectTypeActivityTest.openSelectType();
        click(select, R.id.act_e_select_create);
        CreateEnterpriseActivity create = next(select, CreateEnterpriseActivity.class);
        type(create, R.id.act_ce_name, "示例建设集团");
        // the server has configured the enterprise by the time the success screen asks
        server.answer("/Api/BaseInfo/EnterpriseInfo/IsCreateSuccess",
                "{\"Code\":200,\"Data\":[{\"Id\":\"e-9\",\"Name\":\"示例建设集团\",\"InitStatus\":10}]}");
        click(create, R.id.act_ce_submit);
        SubmitSuccessActivity success = next(create, SubmitSuccessActivity.class);

        // The success screen shows its dialog some time after it starts, so the test waits for a
        // showing dialog before tapping its confirm button.
        waitFor(() -> dialog() != null && dialog().isShowing());
        Dialog dialog = dialog();
        dialog.findViewById(R.id.dlg_confirm).performClick();

        next(success, MainActivity.class);
        // The InitStatus of 10 from the stubbed success-check answer is expected in the stored
        // token once the main screen opens.
        assertEquals(10, SpUtil.getInstance().getToken().getInitStatus());
    }

    /**
     * Used by both the join and recover tests: it stubs a search returning two enterprises, e-3
     * with Status 2 and e-4 with Status 0, then waits until both rows are laid out before checking
     * the keyword sent.
     */
    private JoinEnterpriseActivity searchAndPick() throws Exception {
        server.answer("/Api/BaseInfo/EnterpriseInfo/SearchEnterprise",
                "{\"Code\":200,\"Data\":[{\"Id\":\"e-3\",\"Name\":\"示例路桥公司\",\"Status\":2},{\"Id\":\"e-4\",\"Name\":\"示例路桥二公司\",\"Status\":0}]}");
        SelectTypeActivity select = SelectTypeActivityTest.openSelectType();
        click(select, R.id.act_e_select_join);
        JoinEnterpriseActivity join = next(select, JoinEnterpriseActivity.class);
        type(join, R.id.act_je_keyword, "路桥");
        click(join, R.id.act_je_search);
        RecyclerView rv = join.findViewById(R.id.act_je_rv);
        // getChildCount counts rows laid out on screen, so the later getChildAt(0) and
        // getChildAt(1) taps depend on this wait.
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals("路桥", new JSONObject(server.last("/Api/BaseInfo/EnterpriseInfo/SearchEnterprise").body).getString("KeyWord"));
        return join;
    }

    /** J16, J126, J19: a found enterprise is picked and asked to join; the request is confirmed. */
    @Test
    public void joinEnterprise() throws Exception {
        server.answer("/Api/BaseInfo/EnterpriseInfo/JoinEnterprise", "{\"Code\":200,\"Data\":{}}");
        JoinEnterpriseActivity join = searchAndPick();
        click(join, R.id.act_je_join);
        // Tapping join before any row is picked is refused with a toast and opens no new screen.
        assertEquals("请选择企业", ShadowToast.getTextOfLatestToast());

        RecyclerView rv = join.findViewById(R.id.act_je_rv);
        // Row 0 is e-3, the enterprise whose id the join request must carry.
        rv.getChildAt(0).performClick();
        click(join, R.id.act_je_join);
        SubmitSuccessActivity success = next(join, SubmitSuccessActivity.class);

        assertEquals("e-3", new JSONObject(server.last("/Api/BaseInfo/EnterpriseInfo/JoinEnterprise").body).getString("EnterpriseId"));
        assertEquals("您加入该项目的申请已经提交，请耐心等待短信通知",
                ((TextView) success.findViewById(R.id.act_success_content)).getText().toString());
        click(success, R.id.act_success_back);
        assertTrue(success.isFinishing());
    }

    /** J126, J19: a found enterprise is asked to be recovered. */
    @Test
    public void recoverEnterprise() throws Exception {
        server.answer("/Api/BaseInfo/EnterpriseInfo/AddFindEnterpriseDeatil", "{\"Code\":200,\"Data\":{}}");
        JoinEnterpriseActivity join = searchAndPick();
        RecyclerView rv = join.findViewById(R.id.act_je_rv);
        // Row 1 is e-4, the enterprise named in the recovery request.
        rv.getChildAt(1).performClick();
        click(join, R.id.act_je_find);
        SubmitSuccessActivity success = next(join, SubmitSuccessActivity.class);

        assertEquals("e-4", new JSONObject(server.last("/Api/BaseInfo/EnterpriseInfo/AddFindEnterpriseDeatil").body).getString("EnterpriseId"));
        assertEquals("您找回企业的申请已经提交，请耐心等待短信通知",
                ((TextView) success.findViewById(R.id.act_success_content)).getText().toString());
    }
}
