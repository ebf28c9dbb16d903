package com.lordetor.buildcorp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lordetor.buildcorp.model.member.Member;
import com.lordetor.buildcorp.module.clouddisk.HtmlActivity;
import com.lordetor.buildcorp.module.enterprise.SelectTypeActivity;
import com.lordetor.buildcorp.module.home.AddressBookFrag;
import com.lordetor.buildcorp.module.home.ApplyListActivity;
import com.lordetor.buildcorp.module.home.ProjectTrayActivity;
import com.lordetor.buildcorp.module.projecteam.MemberDetailActivity;
import com.lordetor.buildcorp.module.projecteam.MemberSearchActivity;
import com.lordetor.buildcorp.module.projecteam.ProjectTeamInviteNewActivity;
import com.lordetor.buildcorp.module.qrcode.QRLoginActivity;
import com.lordetor.buildcorp.module.qrcode.ScanActivity;
import com.lordetor.buildcorp.utils.SpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The "通讯录" tab: the org card and tree, member search and card, invitations, scan and QR login. */
public class AddressBookTest extends AppTestHelper {

    /**
     * Path prefix shared by the project-team endpoints.
     */
    static final String T = "/Api/BaseInfo/ProjectTeamsInfo/Mobile/";
    /**
     * A success answer with an empty object, for calls whose result is not read.
     */
    static final String OK = "{\"Code\":200,\"Data\":{}}";
    /**
     * The download page. A scanned code starting with it is routed as the app's own, with its
     * query after the '?'.
     */
    static final String DOWNLOAD = "http://appdl.example/static/AppDownload/index.html?";
    /** The department chain of the user's department d-3, from it up to the enterprise. */
    static final String CHAIN = "{\"Code\":200,\"Data\":[" + dept("d-3", "施工一队") + "," + dept("d-2", "工程部") + ","
            + dept("d-1", "示例建设公司") + "]}";
    /**
     * One child department and one member. The list shows the department at row 1 and the member
     * at row 3, for every department asked, since the same answer comes back.
     */
    static final String TREE = "{\"Code\":200,\"Data\":{\"Children\":[{\"Id\":\"d-4\",\"Name\":\"测量组\",\"ExtendName\":\"测量组(3)\","
            + "\"IsMine\":true}],\"DeptMembers\":[{\"Id\":\"u-1\",\"RealName\":\"张三\",\"DutyName\":\"队长\"}]}}";

    MainActivity main;

    /**
     * Plain concatenation, so id and name must hold no quote or backslash.
     */
    static String dept(String id, String name) {
        return "{\"Id\":\"" + id + "\",\"Name\":\"" + name + "\"}";
    }

    /** Signed in with one message sync, the "通讯录" tab once the card has loaded. */
    MainActivity book(String... messages) throws Exception {
        // Answers are registered before the app starts, as the tab asks for them while opening.
        // Empty logo Data leaves the bundled logo.
        server.answer("/Api/BaseInfo/Setting/GetEnterpriseLogo", "{\"Code\":200,\"Data\":\"\"}")
                .answer("/Api/BaseInfo/ProjectTeamsInfoMobile/GetParentDeparts", CHAIN)
                .answer("/Api/BaseInfo/MessageMobile/GetMyMobileAllMessages", MsgTabTest.data(messages));
        // OrganizeId is my department, the one the chain is asked for.
        main = openMain("\"OrganizeId\":\"d-3\",\"Enterprise\":[{\"Id\":\"e-1\",\"Name\":\"示例建设公司\"}]");
        assertTrue(openTab(main, 3) instanceof AddressBookFrag);
        // The enterprise name is filled from the chain, so this waits for that answer.
        waitFor(() -> text(main, R.id.name_tv).length() > 0);
        return main;
    }

    /** Signed in, the tray opened at my department (its path opened level by level). */
    ProjectTrayActivity tray() throws Exception {
        // The tray asks for its level as it opens, so the answer is registered first.
        server.answer(T + "BookGetChildOrgAndDeptMembersById", TREE);
        book();
        click(main, R.id.loc_ll);
        return next(main, ProjectTrayActivity.class);
    }

    static RecyclerView list(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.frag_member_list);
        // Waiting for row 1 to be bound means the rows the tests read are there.
        waitFor(() -> rv.getAdapter().getItemCount() > 0 && rv.findViewHolderForAdapterPosition(1) != null);
        return rv;
    }

    static List<String> crumbs(Activity activity) {
        idle();
        // The crumb bar's only child is the row, which holds one view per crumb, root first.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.frag_p_t_crumb)).getChildAt(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            names.add(text(row.getChildAt(i), R.id.crumb_name));
        }
        return names;
    }

    /** J46: the card shows the enterprise logo (the bundled one when it has none, its own over https), the top of my chain and my department's path. */
    @Test
    public void orgCard() throws Exception {
        book();
        assertEquals("示例建设公司", text(main, R.id.name_tv));
        // The chain arrives from my department upward. The card shows it top-down, without the
        // enterprise, joined by '-'.
        assertEquals("工程部-施工一队", text(main, R.id.loc_tv));
        assertEquals("d-3", sent("/Api/BaseInfo/ProjectTeamsInfoMobile/GetParentDeparts").getString("Id"));
        waitFor(() -> ((ImageView) main.findViewById(R.id.img)).getDrawable() != null);

        // the enterprise's own logo comes over https, asked for with my token
        server.answer("/Api/BaseInfo/Setting/GetEnterpriseLogo", "{\"Code\":200,\"Data\":\"Api/File/Logo?id=7\"}");
        // Leaving the tab and coming back loads the card again, now with the logo answer above.
        openTab(main, 0);
        openTab(main, 3);
        waitFor(() -> server.last("/Api/File/Logo") != null);
        // The token is appended to the logo's own query.
        assertEquals("id=7&token=" + SpUtil.getInstance().getToken().getToken(), server.last("/Api/File/Logo").query);
        assertTrue(server.last("/Api/File/Logo").secure);
    }

    /** J47: "我的部门" opens the tree at my department through its path; a department drills down, a crumb goes back up, a member opens the card; "组织架构" opens at the top of the path. */
    @Test
    public void browsesTreeAndCrumbs() throws Exception {
        ProjectTrayActivity tray = tray();
        RecyclerView rv = list(tray);
        assertEquals("d-3", sent(T + "BookGetChildOrgAndDeptMembersById").getString("Id"));
        // Only the enterprise and my department are crumbs; 工程部 between them is not shown.
        assertEquals(List.of("示例建设公司", "施工一队"), crumbs(tray));
        View team = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("测量组(3)", text(team, R.id.item_member_content_depart_content));
        assertEquals("张三", text(rv.findViewHolderForAdapterPosition(3).itemView, R.id.item_member_content_user_name));

        team.performClick();
        idle();
        // Waits for a tree request naming d-4.
        MsgTabTest.sent(T + "BookGetChildOrgAndDeptMembersById", "d-4");
        assertEquals(List.of("示例建设公司", "施工一队", "测量组"), crumbs(tray));
        // the invitation goes to the department shown
        click(tray, R.id.frag_p_t_invite);
        Intent invite = shadowOf(tray).getNextStartedActivity();
        assertEquals(ProjectTeamInviteNewActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("d-4", ((Member) invite.getSerializableExtra("data")).getId());

        // the root crumb goes back to the level the tray opened at, which loads its own children
        ((ViewGroup) ((ViewGroup) tray.findViewById(R.id.frag_p_t_crumb)).getChildAt(0)).getChildAt(0).performClick();
        idle();
        assertEquals(List.of("示例建设公司"), crumbs(tray));
        // The request it makes names d-2, the department below the enterprise in CHAIN.
        waitFor(() -> server.last(T + "BookGetChildOrgAndDeptMembersById").body.contains("d-2"));
        // The same TREE answer again, so row 3 is again 张三.
        list(tray).findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("u-1", next(tray, MemberDetailActivity.class).getIntent().getStringExtra("id"));

        // "组织架构" opens with nothing chosen, at 工程部, the top of my path below the enterprise.
        click(main, R.id.team_ll);
        Intent team2 = shadowOf(main).getNextStartedActivity();
        assertEquals("[]", team2.getStringExtra("chooseList"));
        assertEquals("工程部", ((Member) team2.getSerializableExtra("bean")).getName());
    }

    /** "组织架构" of an account without an enterprise opens the tree too, under a blank title. */
    @Test
    public void treeWithoutEnterprise() throws Exception {
        server.answer("/Api/BaseInfo/Setting/GetEnterpriseLogo", "{\"Code\":200,\"Data\":\"\"}")
                .answer("/Api/BaseInfo/ProjectTeamsInfoMobile/GetParentDeparts", CHAIN).answer(T + "BookGetChildOrgAndDeptMembersById", TREE);
        main = openMain("\"OrganizeId\":\"d-3\",\"Enterprise\":[]");
        openTab(main, 3);
        waitFor(() -> text(main, R.id.name_tv).length() > 0);
        click(main, R.id.team_ll);
        ProjectTrayActivity tray = next(main, ProjectTrayActivity.class);
        // Without an enterprise the title is empty, and the tree still loads.
        assertEquals("", tray.getTitle().toString());
        assertEquals("测量组(3)", text(list(tray).findViewHolderForAdapterPosition(1).itemView, R.id.item_member_content_depart_content));
    }

    /** J48: each key searches the server, matches show marked; a key without matches says so; a blank key shows nothing without asking, nor a late answer to a cleared key. */
    @Test
    public void searchesMembers() throws Exception {
        book();
        click(main, R.id.search);
        MemberSearchActivity search = next(main, MemberSearchActivity.class);
        RecyclerView rv = search.findViewById(R.id.act_member_search_results);
        server.answer(T + "BookSerchMember", "{\"Code\":200,\"Data\":[{\"Id\":\"u-1\",\"RealName\":\"张三\",\"CompanyName\":\"示例建设公司\"}]}");
        type(search, R.id.act_member_search_search, "张");
        // The key travels in the Id field.
        assertEquals("张", sent(T + "BookSerchMember").getString("Id"));
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals("张三", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.item_member_result_name));

        server.answer(T + "BookSerchMember", "{\"Code\":200,\"Data\":[]}");
        type(search, R.id.act_member_search_search, "李");
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null
                && rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_member_search_empty_hint) != null);
        assertEquals("没有找到与“李”相关的成员", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.view_member_search_empty_hint));

        // A blank key clears the list and sends nothing, so the request count stays the same.
        int before = server.requests().size();
        type(search, R.id.act_member_search_search, "  ");
        idle();
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(before, server.requests().size());

        // an answer that comes after the box was cleared shows nothing
        server.answer(T + "BookSerchMember", "{\"Code\":200,\"Data\":[{\"Id\":\"u-1\",\"RealName\":\"张三\",\"CompanyName\":\"示例建设公司\"}]}");
        type(search, R.id.act_member_search_search, "张");
        type(search, R.id.act_member_search_search, "");
        // Three searches: "张", "李" and this "张". The cleared box sends none.
        waitFor(() -> count(T + "BookSerchMember") == 3);
        // Ten rounds of 50 ms of real time with idling give the late answer time to arrive and be
        // dropped.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    /** J49: a member's card shows the details and dials the mobile; a member who hides the phone has no dial button. */
    @Test
    public void memberCardDials() throws Exception {
        book();
        String card = "{\"Code\":200,\"Data\":{\"RealName\":\"张三\",\"CompanyName\":\"示例建设公司\",\"DutyName\":\"队长\",\"Mobile\":\"13800000000\","
                + "\"Email\":\"zs@example.com\",\"OrgDetail\":{\"Name\":\"施工一队\"},\"PhoneSet\":";
        // PhoneSet is appended here: 0 shows the dial button and 1 hides it. The two braces close
        // the card.
        server.answer(T + "BookGetMemberDetailById", card + "0}}");
        MemberDetailActivity detail = start(MemberDetailActivity.class, new Intent(main, MemberDetailActivity.class).putExtra("id", "u-1"));
        waitFor(() -> text(detail, R.id.act_member_detail_name).length() > 0);
        assertEquals("u-1", sent(T + "BookGetMemberDetailById").getString("Id"));
        assertEquals("施工一队", text(detail, R.id.act_member_detail_org));
        // The answer has no introduction, so the placeholder shows.
        assertEquals("他还没有个人简介", text(detail, R.id.act_member_detail_desc));
        click(detail, R.id.act_member_detail_mobile_img);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());

        server.answer(T + "BookGetMemberDetailById", card + "1}}");
        MemberDetailActivity hidden = start(MemberDetailActivity.class, new Intent(main, MemberDetailActivity.class).putExtra("id", "u-2"));
        waitFor(() -> text(hidden, R.id.act_member_detail_name).length() > 0);
        assertEquals(View.GONE, hidden.findViewById(R.id.act_member_detail_mobile_img).getVisibility());
    }

    /** J50, J127: "邀请成员" asks for the enterprise's invitation and shows its link as a QR code, its text and validity; it can be copied. */
    @Test
    public void invitesMembers() throws Exception {
        server.answer("/Api/BaseInfo/ProjectInfo/GetInviteInfo", "{\"Code\":200,\"Data\":{\"Uri\":\"https://invite.example/j?c=42\","
                + "\"Content\":\"张三邀请你加入示例建设公司\",\"EndTime\":\"2024-05-08 09:00\",\"ResidueMinute\":90}}");
        book();
        click(main, R.id.invite_rl);
        ProjectTeamInviteNewActivity invite = next(main, ProjectTeamInviteNewActivity.class);
        JSONObject asked = sent("/Api/BaseInfo/ProjectInfo/GetInviteInfo");
        assertEquals("00000000-0000-0000-0000-000000000000", asked.getString("DepartId"));
        waitFor(() -> text(invite, R.id.act_invite_content).length() > 0);
        assertEquals("张三邀请你加入示例建设公司", text(invite, R.id.act_invite_content));
        // Built from EndTime and ResidueMinute.
        assertEquals("有效期至2024-05-08 09:00（剩余90分钟）", text(invite, R.id.act_invite_valid));
        // The QR image is decoded back with ZXing to check that it holds the link.
        Bitmap qr = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.act_invite_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("https://invite.example/j?c=42", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        click(invite, R.id.act_invite_copy);
        // The copy is the text, a line break, then the link.
        assertEquals("张三邀请你加入示例建设公司\nhttps://invite.example/j?c=42", clipboard());
    }

    /** J51: "新成员申请" marks the unread application messages read, here and on the server, and opens the applications. */
    @Test
    public void opensApplicationsMarkingThemRead() throws Exception {
        server.answer("/Api/BaseInfo/MessageMobile/SetMessageLooked", OK);
        book(MsgTabTest.msg("a1", 7, "张三申请加入", "03", false, true));
        // The message must be stored before the tap can mark it read.
        waitFor(() -> MsgTabTest.stored("a1") != null);
        click(main, R.id.apply_rl);
        assertEquals(ApplyListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MsgTabTest.stored("a1").isLook());
        assertEquals("r-a1", sent("/Api/BaseInfo/MessageMobile/SetMessageLooked").getString("MessageReceiverId"));
    }

    /** J52: "创建或加入企业" opens the enterprise choice inside the app. */
    @Test
    public void createsOrJoinsEnterprise() throws Exception {
        book();
        click(main, R.id.company_rl);
        assertTrue(next(main, SelectTypeActivity.class).getIntent().getBooleanExtra("isInApp", false));
    }

    /** The scanner opened from the tab, its camera allowed, once the camera reads the first text. */
    ScanActivity scanner(String first) throws Exception {
        // The camera is granted before the scanner starts, so no permission prompt appears.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        book();
        click(main, R.id.scan_rl);
        ScanActivity scanner = next(main, ScanActivity.class);
        // the permission is checked again in the background before the camera starts
        waitFor(() -> scan(scanner, first));
        return scanner;
    }

    static boolean scan(ScanActivity scanner, String text) {
        boolean read = ((ZXingView) scanner.findViewById(R.id.zxingview)).scan(text);
        idle();
        return read;
    }

    /** J117: a scanned web address opens in the app's web screen. */
    @Test
    public void scanOpensWebAddress() throws Exception {
        ScanActivity scanner = scanner("https://example.org/a");
        Intent web = shadowOf(scanner).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/a", web.getStringExtra("url"));
        assertTrue(scanner.isFinishing());
    }

    /** J118: a login code asks to confirm; confirming sends the code with my token and closes; a refused login offers a new scan. */
    @Test
    public void confirmsDesktopLogin() throws Exception {
        // The login key is the first query member, so this counts as a login code.
        ScanActivity scanner = scanner(DOWNLOAD + "BulidCorpQrCodeLogin=k-1&v=2");
        QRLoginActivity login = next(scanner, QRLoginActivity.class);
        server.answer("/Api/Auth/Account/Mobile/LoginBuildCorpQrcode", OK);
        click(login, R.id.act_qrlogin_submit);
        JSONObject sent = sent("/Api/Auth/Account/Mobile/LoginBuildCorpQrcode");
        assertEquals("k-1", sent.getString("QrCodeString"));
        // The token sent is the stored JWT that openMain saved.
        assertTrue(sent.getString("TenantMobileToken").startsWith("ey"));
        waitFor(login::isFinishing);

        // Started directly with a key, skipping the scanner.
        QRLoginActivity again = start(QRLoginActivity.class, new Intent(main, QRLoginActivity.class).putExtra("key", "k-2"));
        // A failing answer hides the confirm button and shows the rescan one.
        server.answer("/Api/Auth/Account/Mobile/LoginBuildCorpQrcode", "{\"Code\":500,\"Message\":\"二维码已过期\"}");
        click(again, R.id.act_qrlogin_submit);
        waitFor(() -> again.findViewById(R.id.act_qrlogin_rescan).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.act_qrlogin_submit).getVisibility());
        click(again, R.id.act_qrlogin_rescan);
        assertEquals(ScanActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** J119: other scanned text shows in a dialog that copies it. */
    @Test
    public void copiesScannedText() throws Exception {
        ScanActivity scanner = scanner("设备编号 A-17");
        AlertDialog shown = (AlertDialog) dialog();
        assertEquals("设备编号 A-17", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("设备编号 A-17", clipboard());
        assertTrue(scanner.isFinishing());
    }

    /** J117-J119: the camera reads again once the scanner comes back from the background. */
    @Test
    public void scansAfterComingBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        book();
        click(main, R.id.scan_rl);
        // Built here rather than with start(), so the test drives pause, stop, restart and resume
        // itself. It is destroyed by hand, since tearDown does not walk it.
        ActivityController<ScanActivity> screen = Robolectric.buildActivity(ScanActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ScanActivity scanner = screen.get();
        // The download page without a login key is invalid, so scanning goes on.
        waitFor(() -> scan(scanner, DOWNLOAD + "v"));
        screen.pause().stop();
        screen.restart().resume();
        assertTrue(scan(scanner, "设备编号 A-17"));
        assertEquals("设备编号 A-17", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        screen.pause().stop().destroy();
    }

    /** How a scan is routed: the login key counts only first on the download page; a page code without it, or a broken one, is invalid and scanning goes on; a result stops scanning. */
    @Test
    public void scanRouting() throws Exception {
        ScanActivity scanner = scanner(DOWNLOAD + "v");
        // A login key after another member, and no key at all, are both invalid.
        for (String invalid : new String[]{DOWNLOAD + "v=2&BulidCorpQrCodeLogin=k-1", DOWNLOAD + "v"}) {
            assertTrue(scan(scanner, invalid));
            assertEquals("无效二维码，请重新扫描", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(scanner).getNextStartedActivity());
        }
        // Plain text is a result, so scanning stops and the next code is not read.
        assertTrue(scan(scanner, "A-17"));
        assertFalse(scan(scanner, "A-18"));
    }
}
