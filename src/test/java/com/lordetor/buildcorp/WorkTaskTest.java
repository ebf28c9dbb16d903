/*
 * Robolectric tests of the work-task screens: the work list and its filter, the type and checklist
 * pickers, the work detail, its task results, and the summary. Each test queues JSON replies for
 * endpoint paths built from the constants below, then opens screens through helpers. Each helper
 * waits for a view that exists only once the screen's data is bound. Replies must be queued before
 * the screen that requests them opens. Checks read the last JSON body sent to a path through
 * sent(...) and the number of calls through count(...). Each list reload adds one call to LIST, so
 * waiting for the next count is how a test knows a picker's choice took effect.
 */
package com.lordetor.buildcorp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lordetor.buildcorp.module.clouddisk.HtmlActivity;
import com.lordetor.buildcorp.module.common.ImagesActivity;
import com.lordetor.buildcorp.module.worktask.SummaryActivity;
import com.lordetor.buildcorp.module.worktask.WorkDetailActivity;
import com.lordetor.buildcorp.module.worktask.WorkFilterActivity;
import com.lordetor.buildcorp.module.worktask.WorkListActivity;
import com.lordetor.buildcorp.module.worktask.WorkTaskFilterActivity;
import com.lordetor.buildcorp.module.worktask.WorkTemplateListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

public class WorkTaskTest extends AppTestHelper {

    /**
     * Shared prefix of the work-task endpoints; TYPES and PREVIEW live under other paths.
     */
    private static final String P = "/Api/Work/WorkTaskApp/";
    private static final String LIST = P + "GetAppWorkByTemplate", COUNT = P + "GetAppTemplateWorkCount",
            SEARCH = P + "GetTemplateSearch", FIELDS = P + "GetAppWorkField", TASK = P + "GetTaskDetail",
            SUMMARY = P + "GetWorkAppCount", TEMPLATES = P + "GetProjectTemplateStatistics",
            TYPES = "/Api/Work/WorkTemplate/GetTempTypeList", PREVIEW = "/Api/Doc/File/FileWPSPreviewByFileId";

    /** A project's work list as its board (templateId "") or a ledger opens it, for a signed-in user. */
    private WorkListActivity openList(String templateId, String code) throws Exception {
        // Count reply for the open checklist: 3 finished and 2 unfinished, later shown as the
        // list's count line.
        server.answer(COUNT, "{\"Code\":200,\"Data\":{\"Id\":\"t-1\",\"Name\":\"质量检查\",\"ComplateCount\":3,\"NoComplateCount\":2}}");
        // Row w-1 has two main-title configs and one plain field, so it is drawn from its configs.
        // Row w-2 has none, so it falls back to name, owner and overdue state.
        server.answer(LIST, "{\"Code\":200,\"Data\":[{\"Id\":\"w-1\",\"Status\":2,\"MobileConfigs\":[{\"IsMainTitle\":true,\"FieldValue\":\"A栋\"},"
                + "{\"IsMainTitle\":true,\"FieldOrder\":1,\"FieldValue\":\"二层\"},{\"FieldName\":\"部位\",\"FieldValue\":\"梁\"}]},"
                + "{\"Id\":\"w-2\",\"Name\":\"消防检查\",\"Status\":1,\"OverdueStatus\":3,\"OverdueDays\":2,\"MobileConfigs\":[]}]}");
        MainActivity main = openMain("\"RealName\":\"张三\"");
        // Arguments are project id, title, template id and type code; the title becomes the list's
        // title.
        WorkListActivity.open(main, "p-1", "一号楼", templateId, code);
        WorkListActivity list = next(main, WorkListActivity.class);
        // item_work_name belongs to the fallback row (w-2), so its presence means the list reply
        // has been bound.
        waitFor(() -> list.findViewById(R.id.item_work_name) != null);
        return list;
    }

    private WorkFilterActivity openFilter(WorkListActivity list) throws Exception {
        click(list, R.id.act_work_list_filter);
        WorkFilterActivity filter = next(list, WorkFilterActivity.class);
        // fl holds the option tags built from the SEARCH reply, so waiting for it means the filter
        // has loaded.
        waitFor(() -> filter.findViewById(R.id.fl) != null);
        return filter;
    }

    private WorkTaskFilterActivity openTypes(WorkListActivity list) throws Exception {
        click(list, R.id.act_work_list_type);
        WorkTaskFilterActivity types = next(list, WorkTaskFilterActivity.class);
        // The checkboxes appear only once the TYPES reply has been bound.
        waitFor(() -> types.findViewById(R.id.cb) != null);
        return types;
    }

    /** A work item's detail opened from the list; its first task's result has owners, a picture and a document. */
    private WorkDetailActivity openDetail() throws Exception {
        // Queued before the list opens, so the reply is in place whichever screen asks for it.
        server.answer("/Api/Common/SiteSetting/File", "{\"Code\":200,\"Data\":{\"Preview\":{\"FileSize\":1000,\"FileExt\":\".docx\"}}}");
        // Two task fields; tf-1 comes first, so the detail requests TASK for tf-1 before any
        // other.
        server.answer(FIELDS, "{\"Code\":200,\"Data\":{\"WorkName\":\"A栋二层梁\",\"Status\":2,\"RemarkFields\":[{\"FieldName\":\"备注\",\"Value\":\"按图施工\"}],"
                + "\"TaskFields\":[{\"WorkId\":\"w-1\",\"TemplateFieldId\":\"tf-1\",\"FieldName\":\"验收\"},{\"WorkId\":\"w-1\",\"TemplateFieldId\":\"tf-2\",\"FieldName\":\"整改\"}]}}");
        // Status 1 shows as unfinished. The results hold a picture (FileType 1) at position 0 and
        // a docx (FileType 4) at position 1, an order taskResult relies on.
        server.answer(TASK, "{\"Code\":200,\"Data\":{\"Status\":1,\"Value\":\"合格\",\"PlanCompleteDate\":\"2024-03-05\",\"LstUser\":[{\"UserName\":\"张三\"},"
                + "{\"UserName\":\"李四\"}],\"LstTaskResult\":[{\"FileId\":\"f-1\",\"FileType\":1},{\"FileId\":\"f-2\",\"FileType\":4,\"SuffixName\":\"docx\",\"Size\":20}]}}");
        // Row 0 of this list is w-1, whose Id the detail then sends to FIELDS.
        WorkListActivity list = openList("t-1", "");
        row(list, R.id.act_work_list, 0).performClick();
        WorkDetailActivity detail = next(list, WorkDetailActivity.class);
        waitFor(() -> text(detail, R.id.act_work_detail_name).length() > 0);
        return detail;
    }

    /**
     * Resolves the list view by id, then delegates to the inherited row(View, int).
     */
    private static View row(Activity activity, int list, int position) {
        return row(activity.findViewById(list), position);
    }

    /**
     * Period tags in order. The tag at index i is sent as Time i+1: index 1 goes out as "2", and
     * no tag picked goes out as "0".
     */
    private static View timeTag(Activity filter, int i) {
        return ((ViewGroup) filter.findViewById(R.id.time_fl)).getChildAt(i);
    }

    /**
     * Option tags of the first search field, in the order of its OptionValues; index 1 is the
     * second value.
     */
    private static View option(Activity filter, int i) {
        return ((ViewGroup) filter.findViewById(R.id.fl)).getChildAt(i);
    }

    /**
     * Resource id the view's background was inflated from, so a checked tag is told apart from an
     * unchecked one by bg_tag_checked or bg_tag_unchecked.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** J128: a project's work list from its board: the checklist's counts; rows by their configured fields, or by name, owner and due state. */
    @Test
    public void projectWorkList() throws Exception {
        // Empty template id and code: the list is opened from the project's board.
        WorkListActivity list = openList("", "");
        assertEquals("一号楼", list.getTitle().toString());
        JSONObject sent = sent(LIST);
        assertEquals("p-1", sent.getString("ProjectId"));
        // With nothing filtered, the request carries an empty TemplateId, stage and period "0",
        // and no search fields.
        assertEquals("", sent.getString("TemplateId"));
        assertEquals("0", sent.getString("ProjectStage"));
        assertEquals("0", sent.getString("Time"));
        assertEquals(0, sent.getJSONArray("SearchInfos").length());
        assertEquals("p-1", sent(COUNT).getString("ProjectId"));
        // The checklist name comes from the COUNT reply, which may arrive after the rows.
        waitFor(() -> "质量检查".equals(text(list, R.id.act_work_list_template)));
        assertEquals("已完成：3    未完成：2", text(list, R.id.act_work_list_count));

        View first = row(list, R.id.act_work_list, 0), second = row(list, R.id.act_work_list, 1);
        // Main titles split by FieldOrder: the one without an order fills the first title, the one
        // with FieldOrder 1 fills the second.
        assertEquals("A栋", text(first, R.id.one_title_tv));
        assertEquals("二层", text(first, R.id.two_title_tv));
        assertEquals("部位", text(first, R.id.title_tv));
        assertEquals("梁", text(first, R.id.content_tv));
        assertEquals(View.GONE, first.findViewById(R.id.content_ll).getVisibility());
        // Status 2 selects the finished icon.
        assertEquals(R.mipmap.project_finish, shadowOf(((ImageView) first.findViewById(R.id.item_iv)).getDrawable()).getCreatedFromResId());
        assertEquals("消防检查", text(second, R.id.item_work_name));
        // With no owner in the reply, the owner line ends in "-".
        assertEquals("责任人：-", text(second, R.id.item_work_person));
        // OverdueStatus 3 with OverdueDays 2 gives the overdue text counting 2 days.
        assertEquals("已逾期2天", text(second, R.id.item_work_date));
        // The summary entry shows when the list is opened from the board; summaryOpensList checks
        // it hidden when opened from a summary.
        assertEquals(View.VISIBLE, list.findViewById(R.id.act_work_list_summary).getVisibility());
    }

    /** J88: another checklist of the project picked: the list and counts reload for it, and an empty list says so. */
    @Test
    public void chooseChecklist() throws Exception {
        // The second checklist has no ComplateCount, which checks how a missing count is shown.
        server.answer(TEMPLATES, "{\"Code\":200,\"Data\":[{\"Id\":\"t-1\",\"Name\":\"质量检查\",\"TotalCount\":5,\"ComplateCount\":3,\"NoComplateCount\":2},"
                + "{\"Id\":\"t-2\",\"Name\":\"安全检查\",\"TotalCount\":2,\"NoComplateCount\":2}]}");
        WorkListActivity list = openList("", "");
        click(list, R.id.act_work_list_template);
        WorkTemplateListActivity templates = next(list, WorkTemplateListActivity.class);
        waitFor(() -> templates.findViewById(R.id.view_footer_work_template_completed) != null);
        // The picker sends the project id under the key "Id".
        assertEquals("p-1", sent(TEMPLATES).getString("Id"));
        assertEquals("选择工作清单", templates.getTitle().toString());
        View second = row(templates, R.id.act_work_template_list, 1);
        assertEquals("安全检查", text(second, R.id.item_work_template_name));
        // The missing ComplateCount shows as 0, out of TotalCount 2.
        assertEquals("已完成0/2", text(second, R.id.item_work_template_count));
        // the project's totals under the checklists
        assertEquals("已完成：3", text(templates, R.id.view_footer_work_template_completed));
        // Footer totals are summed over the checklists: finished 3 + 0 = 3, unfinished 2 + 2 = 4.
        assertEquals("未完成：4", text(templates, R.id.view_footer_work_template_uncompleted));

        // Replies are replaced before picking, so the reload triggered by the pick gets an empty
        // list.
        server.answer(LIST, "{\"Code\":200,\"Data\":[]}");
        server.answer(COUNT, "{\"Code\":200,\"Data\":{\"Id\":\"t-2\",\"Name\":\"安全检查\",\"NoComplateCount\":2}}");
        second.performClick();
        returnTo(templates, list);
        // count 2 means one load on open plus one reload after the pick.
        waitFor(() -> count(LIST) == 2 && "安全检查".equals(text(list, R.id.act_work_list_template)));
        assertEquals("t-2", sent(LIST).getString("TemplateId"));
        assertEquals("t-2", sent(COUNT).getString("TemplateId"));
        waitFor(() -> list.findViewById(R.id.item_work_name) == null);
        // With no rows, position 0 holds a placeholder whose first child carries the empty-data
        // text.
        assertEquals("暂无数据", ((TextView) ((ViewGroup) row(list, R.id.act_work_list, 0)).getChildAt(0)).getText().toString());
    }

    /** J87: a template type picked: its code goes into the list's request for all its checklists, and it is marked when the types open again. */
    @Test
    public void chooseTemplateType() throws Exception {
        server.answer(TYPES, "{\"Code\":200,\"Data\":[{\"Id\":\"1\",\"Name\":\"质量管理\",\"Code\":\"code_zl\"},{\"Id\":\"2\",\"Name\":\"安全管理\",\"Code\":\"code_aq\"}]}");
        // Opened with checklist t-1 and type code_zl, which the pick below must override.
        WorkListActivity list = openList("t-1", "code_zl");
        WorkTaskFilterActivity types = openTypes(list);
        assertEquals("质量管理", text(row(types, R.id.data_rv, 0), R.id.name_tv));
        row(types, R.id.data_rv, 1).performClick();
        returnTo(types, list);
        waitFor(() -> count(LIST) == 2);
        assertEquals("code_aq", sent(LIST).getString("Code"));
        // Picking a type clears TemplateId, so the list covers every checklist of that type.
        assertEquals("", sent(LIST).getString("TemplateId"));
        assertEquals("code_aq", sent(COUNT).getString("Code"));
        assertEquals("安全管理", text(list, R.id.act_work_list_type));

        WorkTaskFilterActivity again = openTypes(list);
        // The marks follow the last pick (code_aq at row 1), not the code the list was opened
        // with.
        assertFalse(((CheckBox) row(again, R.id.data_rv, 0).findViewById(R.id.cb)).isChecked());
        assertTrue(((CheckBox) row(again, R.id.data_rv, 1).findViewById(R.id.cb)).isChecked());
    }

    /** J86: a stage, a period and a field's option picked in the filter go into the list's request, and show again when the filter reopens. */
    @Test
    public void filterCarriedIntoList() throws Exception {
        // One search field with two options; option index 1 is the second value.
        server.answer(SEARCH, "{\"Code\":200,\"Data\":[{\"TemplateFieldId\":\"f-1\",\"TemplateFieldName\":\"部位\",\"OptionValues\":[\"梁\",\"柱\"]}]}");
        WorkListActivity list = openList("t-1", "code_zl");
        WorkFilterActivity filter = openFilter(list);
        // The filter sends the open checklist's id as "Id" to fetch its search fields.
        assertEquals("t-1", sent(SEARCH).getString("Id"));
        // construction_tv selects stage "2"; filterStagesAndClear shows that ending_tv selects
        // "3".
        click(filter, R.id.construction_tv);
        timeTag(filter, 1).performClick();
        option(filter, 1).performClick();
        click(filter, R.id.confirm_tv);
        returnTo(filter, list);

        waitFor(() -> count(LIST) == 2);
        JSONObject sent = sent(LIST);
        assertEquals("2", sent.getString("ProjectStage"));
        assertEquals("2", sent.getString("Time"));
        assertEquals("t-1", sent.getString("TemplateId"));
        assertEquals("code_zl", sent.getString("Code"));
        // The picked option goes out as one SearchInfos entry keyed by its field id, with only the
        // chosen value.
        assertEquals("[{\"TemplateFieldId\":\"f-1\",\"Values\":[\"柱\"]}]", sent.getJSONArray("SearchInfos").toString());

        WorkFilterActivity again = openFilter(list);
        // Reopening restores the stage, period tag and option from the list's last request.
        assertTrue(again.findViewById(R.id.construction_tv).isSelected());
        assertEquals(R.drawable.bg_tag_checked, background(timeTag(again, 1)));
        assertEquals(R.drawable.bg_tag_unchecked, background(timeTag(again, 0)));
        assertEquals(R.drawable.bg_tag_checked, background(option(again, 1)));
        assertEquals(R.drawable.bg_tag_unchecked, background(option(again, 0)));
    }

    /** The filter's two stages exclude each other; clearing drops the stage, the period and the fields from the list's request. */
    @Test
    public void filterStagesAndClear() throws Exception {
        server.answer(SEARCH, "{\"Code\":200,\"Data\":[{\"TemplateFieldId\":\"f-1\",\"TemplateFieldName\":\"部位\",\"OptionValues\":[\"梁\"]}]}");
        WorkListActivity list = openList("t-1", "");
        WorkFilterActivity filter = openFilter(list);
        click(filter, R.id.construction_tv);
        // Selecting the ending stage deselects the construction stage; the two cannot both be on.
        click(filter, R.id.ending_tv);
        assertFalse(filter.findViewById(R.id.construction_tv).isSelected());
        click(filter, R.id.confirm_tv);
        returnTo(filter, list);
        waitFor(() -> count(LIST) == 2);
        assertEquals("3", sent(LIST).getString("ProjectStage"));
        // No period was picked, so Time stays "0" while the stage changes.
        assertEquals("0", sent(LIST).getString("Time"));

        WorkFilterActivity again = openFilter(list);
        assertTrue(again.findViewById(R.id.ending_tv).isSelected());
        timeTag(again, 3).performClick();
        option(again, 0).performClick();
        // Clear resets the stage, period and options even after fresh picks, before anything is
        // confirmed.
        click(again, R.id.clear_tv);
        assertFalse(again.findViewById(R.id.ending_tv).isSelected());
        assertEquals(R.drawable.bg_tag_unchecked, background(timeTag(again, 3)));
        assertEquals(R.drawable.bg_tag_unchecked, background(option(again, 0)));
        click(again, R.id.confirm_tv);
        returnTo(again, list);
        // Third list load: open, first confirm, second confirm.
        waitFor(() -> count(LIST) == 3);
        JSONObject sent = sent(LIST);
        assertEquals("0", sent.getString("ProjectStage"));
        assertEquals("0", sent.getString("Time"));
        assertEquals(0, sent.getJSONArray("SearchInfos").length());
    }

    /** J89: a work item's detail: name, finished, remarks folding away, its tasks with the first one's result asked for; another task picked. */
    @Test
    public void workDetail() throws Exception {
        WorkDetailActivity detail = openDetail();
        // The detail asks FIELDS for the id of the clicked row.
        assertEquals("w-1", sent(FIELDS).getString("Id"));
        assertEquals("工作详情", detail.getTitle().toString());
        assertEquals("A栋二层梁", text(detail, R.id.act_work_detail_name));
        // Status 2 from FIELDS selects the finished icon, as it does in the list.
        assertEquals(R.mipmap.project_finish,
                shadowOf(((ImageView) detail.findViewById(R.id.act_work_detail_status)).getDrawable()).getCreatedFromResId());
        waitFor(() -> detail.findViewById(R.id.item_work_field_value) != null);
        assertEquals("按图施工", text(detail, R.id.item_work_field_value));
        click(detail, R.id.act_work_detail_expand);
        // The expand control hides the remarks block.
        assertEquals(View.GONE, detail.findViewById(R.id.act_work_detail_fields).getVisibility());

        // The first task's result is requested without any click, using the first task field's
        // WorkId and TemplateFieldId.
        waitFor(() -> count(TASK) == 1);
        assertEquals("w-1", sent(TASK).getString("WorkId"));
        assertEquals("tf-1", sent(TASK).getString("TemplateFieldId"));
        RecyclerView tasks = detail.findViewById(R.id.act_work_detail_items);
        assertEquals("整改", text(row(tasks, 1), R.id.item_work_item_name));
        // Tapping another task requests that task's result with its own TemplateFieldId.
        row(tasks, 1).performClick();
        waitFor(() -> count(TASK) == 2);
        assertEquals("tf-2", sent(TASK).getString("TemplateFieldId"));
        // Drains pending main-thread work so the rows are rebound with the new selection before
        // the marker is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the selected task shows its side marker; the other stays INVISIBLE, keeping its
        // space.
        assertEquals(View.VISIBLE, row(tasks, 1).findViewById(R.id.item_work_item_side).getVisibility());
        assertEquals(View.INVISIBLE, row(tasks, 0).findViewById(R.id.item_work_item_side).getVisibility());
    }

    /** J90: a task's result: not done, its value, the day of its plan date, its owners; a picture opens in the viewer, a document in the preview. */
    @Test
    public void taskResult() throws Exception {
        WorkDetailActivity detail = openDetail();
        // Owners come from LstUser, joined with a comma and no space.
        waitFor(() -> "张三,李四".equals(text(detail, R.id.frag_task_detail_owner)));
        assertEquals("未完成", text(detail, R.id.frag_task_detail_status));
        // Status 1 shows the unfinished text in the work_status_3 colour.
        assertEquals(detail.getResources().getColor(R.color.work_status_3),
                ((TextView) detail.findViewById(R.id.frag_task_detail_status)).getCurrentTextColor());
        assertEquals("合格", text(detail, R.id.frag_task_detail_result));
        assertEquals("2024-03-05", text(detail, R.id.frag_task_detail_plan));
        // The reply has no actual completion date, so "-" is shown.
        assertEquals("-", text(detail, R.id.frag_task_detail_actual));

        RecyclerView files = detail.findViewById(R.id.frag_task_detail_attach);
        // Both results are bound as attachments: the picture first, then the document.
        waitFor(() -> files.getChildCount() == 2);
        row(files, 0).performClick();
        next(detail, ImagesActivity.class);
        // Queued just before the document is tapped, since only that tap requests a preview.
        server.answer(PREVIEW, "{\"Code\":200,\"Data\":{\"Type\":\"docx\",\"Name\":\"验收记录\",\"Url\":\"http://files.example/f2.docx\"}}");
        row(files, 1).performClick();
        // The document opens in HtmlActivity, titled with the preview reply's Name and requested
        // with the file's id f-2.
        HtmlActivity page = next(detail, HtmlActivity.class);
        assertEquals("f-2", sent(PREVIEW).getString("Id"));
        assertEquals("验收记录", page.getTitle().toString());
    }

    /** J90: a task's picture in the viewer is fetched over https, the user's token never going over cleartext http, online and offline without a stored copy. */
    @Test
    public void taskPictureKeepsTokenOffHttp() throws Exception {
        WorkDetailActivity detail = openDetail();
        RecyclerView files = detail.findViewById(R.id.frag_task_detail_attach);
        waitFor(() -> files.getChildCount() == 2);
        row(files, 0).performClick();
        next(detail, ImagesActivity.class);
        // the stand-in has no picture to give, so the viewer says so once its fetch is over
        waitFor(() -> "网络异常，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so the next wait matches a toast raised by the offline attempt, not the earlier
        // one.
        ShadowToast.reset();
        ConnectivityManager network = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device report itself offline for the second opening.
        shadowOf(network).setActiveNetworkInfo(null);
        row(files, 0).performClick();
        // The viewer is started from the intent the second tap queued, so it runs while offline.
        start(ImagesActivity.class, shadowOf(detail).getNextStartedActivity());
        waitFor(() -> "网络异常，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        // No plain-http request may carry a token in its query, whether made online or offline.
        assertTrue(server.requests().stream().noneMatch(r -> !r.secure && r.query != null && r.query.contains("token=")));
        // The picture fetch itself goes over https to the picture host, with the token in its
        // query.
        assertTrue(server.requests().stream().anyMatch(r -> r.secure && r.host.equals("h5host.example") && r.query.contains("token=")));
    }

    /**
     * J91: a template's summary opened on the closing tab: a project's counts at that stage; its week count, a field's option and the whole
     * row open the project's work list with that stage, period and option.
     */
    @Test
    public void summaryOpensList() throws Exception {
        // One project row with week, month and option counts, each in two variants; the closing
        // tab is expected to show the "End" ones (week 4, month 6, option 3).
        server.answer(SUMMARY, "{\"Code\":200,\"Data\":[{\"ProjectId\":\"p-1\",\"Name\":\"一号楼\",\"TemplateId\":\"t-1\",\"WeekCount\":\"1\",\"WeekCountEnd\":\"4\","
                + "\"MonthCount\":\"2\",\"MonthCountEnd\":\"6\",\"SearchCount\":[{\"TemplateFieldId\":\"f-1\",\"TemplateFieldName\":\"部位\",\"OptionTotalCount\":\"3\","
                + "\"OptionTotalCountEnd\":\"5\",\"Options\":[{\"OptionValue\":\"梁\",\"OptionCount\":\"1\",\"OptionCountEnd\":\"2\"},"
                + "{\"OptionValue\":\"柱\",\"OptionCount\":\"2\",\"OptionCountEnd\":\"3\"}]}]}]}");
        // An empty list reply is enough, since only the list requests are checked below.
        server.answer(LIST, "{\"Code\":200,\"Data\":[]}");
        MainActivity main = openMain("\"RealName\":\"张三\"");
        // Arguments are the stage to open on, the template id and the type code.
        SummaryActivity.start(main, "3", "t-1", "code_zl");
        SummaryActivity summary = next(main, SummaryActivity.class);
        assertEquals("汇总统计", summary.getTitle().toString());
        // Stage "3" opens on tab index 1, the second page.
        assertEquals(1, ((ViewPager) summary.findViewById(R.id.summary_vp)).getCurrentItem());
        View page = null;
        for (Fragment f : summary.getSupportFragmentManager().getFragments()) {
            // Finds the page whose fragment was created with ProjectStage "3"; the other page
            // stays as the earlier match.
            page = "3".equals(f.getArguments().getString("ProjectStage")) ? f.getView() : page;
        }
        View closing = page;
        // Both tabs load, so two SUMMARY calls are made, one for stage 2 and one for stage 3.
        waitFor(() -> closing.findViewById(R.id.construction_week_tv) != null && count(SUMMARY) == 2);
        for (AppServer.Request r : server.requests()) {
            if (r.path.equals(SUMMARY)) {
                JSONObject sent = new JSONObject(r.body);
                assertTrue(sent.getString("ProjectStage").matches("[23]"));
                assertEquals("t-1", sent.getString("TemplateId"));
                assertEquals("code_zl", sent.getString("Code"));
            }
        }
        assertEquals("一号楼", text(closing, R.id.name_tv));
        assertEquals("4", text(closing, R.id.construction_week_tv));
        assertEquals("6", text(closing, R.id.construction_month_tv));
        RecyclerView options = row(closing.findViewById(R.id.data_rv), 0).findViewById(R.id.data_rv);
        // Option row 1 shows its OptionCountEnd of 3 on this tab.
        assertEquals("3", text(row(options, 1), R.id.construction_tv));

        // Tapping the week count opens the list with this tab's stage and Time "1".
        closing.findViewById(R.id.construction_week_tv).performClick();
        WorkListActivity week = next(summary, WorkListActivity.class);
        waitFor(() -> count(LIST) == 1);
        JSONObject sent = sent(LIST);
        assertEquals("p-1", sent.getString("ProjectId"));
        assertEquals("t-1", sent.getString("TemplateId"));
        assertEquals("3", sent.getString("ProjectStage"));
        assertEquals("1", sent.getString("Time"));
        assertEquals("code_zl", sent.getString("Code"));
        assertEquals("一号楼", week.getTitle().toString());
        // A list opened from a summary hides its summary entry.
        assertEquals(View.GONE, week.findViewById(R.id.act_work_list_summary).getVisibility());

        // Tapping an option's count opens the list filtered to that option, with no period (Time
        // "0").
        row(options, 1).findViewById(R.id.construction_tv).performClick();
        next(summary, WorkListActivity.class);
        waitFor(() -> count(LIST) == 2);
        assertEquals("0", sent(LIST).getString("Time"));
        assertEquals("[{\"TemplateFieldId\":\"f-1\",\"Values\":[\"柱\"]}]", sent(LIST).getJSONArray("SearchInfos").toString());

        ((RecyclerView) closing.findViewById(R.id.summary_rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the whole project row opens the list with only the stage: no period and no
        // option.
        next(summary, WorkListActivity.class);
        waitFor(() -> count(LIST) == 3);
        assertEquals("0", sent(LIST).getString("Time"));
        assertEquals("3", sent(LIST).getString("ProjectStage"));
        assertEquals(0, sent(LIST).getJSONArray("SearchInfos").length());
    }
}
