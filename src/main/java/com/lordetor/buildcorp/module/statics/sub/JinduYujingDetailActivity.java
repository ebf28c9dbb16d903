/*
 * Shows node warnings for one project as a tree of up to three levels, for an end date the user
 * can change (today by default). onCreate reads the extras, creates the date format and the
 * calendar, and then calls loadData, which reads both. loadData posts the project id, end date,
 * warning flag and month to the schedule-ledger endpoint. On success it either shows the empty
 * view or hands the list to initData, which rebuilds the tree. The action bar's right button opens
 * a date picker that updates the date and calls loadData again.
 */
package com.lordetor.buildcorp.module.statics.sub;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.module.statics.ItemHolderHelper;
import com.lordetor.buildcorp.module.statics.adapter.DynamicJiedianItemHolder;
import com.lordetor.buildcorp.module.statics.model.NodeProgressBean;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_static_jinduyujing_detail)
public class JinduYujingDetailActivity extends BaseActivity {

    @ViewInject(R.id.empty)
    View viewEmpty;
    @ViewInject(R.id.container)
    ViewGroup containerView;
    @ViewInject(R.id.act_static_jinduyujing_detail_pjname)
    TextView txtPjName;
    @ViewInject(R.id.act_static_jinduyujing_detail_endate)
    TextView txtEndDate;
    /**
     * The same yyyy-MM-dd pattern formats both the displayed end date and the EndDate parameter,
     * so the two always match.
     */
    private SimpleDateFormat format;
    /**
     * Current end date; it starts at now and is changed only by the date picker.
     */
    private Calendar mChoosed;

    /**
     * The extras are read later: pjId is sent as SysPrjId, pjName is shown in the header and month
     * is passed through unchanged as Month.
     */
    public static void open(Context context, String pjId, String pjName, String month) {
        Intent intent = new Intent(context, JinduYujingDetailActivity.class);
        intent.putExtra("pjId", pjId);
        intent.putExtra("pjName", pjName);
        intent.putExtra("month", month);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One listener serves both action-bar buttons and branches on the view id: the left button
        // closes the screen and the right one, labelled "日期", opens the date picker.
        setCustomActionBarText(R.drawable.header_icon_back_white,"日期", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.view_actionbar_left:
                        finish();
                        break;
                    case R.id.view_actionbar_right:
                        chooseDate();
                        break;
                }
            }
        });

        setTitle("节点预警");
        // Must exist before loadData runs, because loadData formats mChoosed with it.
        format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        mChoosed = Calendar.getInstance();
        txtEndDate.setText(ItemHolderHelper.retriveText("截止日期", format.format(mChoosed.getTime())));
        txtPjName.setText(getIntent().getStringExtra("pjName"));
        loadData();
    }

    private void chooseDate() {
        DatePickerDialog dialog = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based like Calendar.MONTH, so it is copied
                        // directly; picking 5 March 2024 gives month 2 and EndDate "2024-03-05".
                        mChoosed.set(Calendar.YEAR, year);
                        mChoosed.set(Calendar.MONTH, month);
                        mChoosed.set(Calendar.DATE, dayOfMonth);
                        mChoosed.set(Calendar.HOUR, 0);
                        mChoosed.set(Calendar.MINUTE, 0);
                        mChoosed.set(Calendar.SECOND, 0);
                        mChoosed.set(Calendar.MILLISECOND, 0);
                        txtEndDate.setText(ItemHolderHelper.retriveText("截止日期", format.format(mChoosed.getTime())));
                        // Every pick triggers a new request, and onSuccess replaces the tree or
                        // shows the empty view.
                        loadData();
                    }
                },
                mChoosed.get(Calendar.YEAR),
                mChoosed.get(Calendar.MONTH),
                mChoosed.get(Calendar.DATE));
        dialog.show();
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("SysPrjId", getIntent().getStringExtra("pjId"));
        params.put("EndDate", format.format(mChoosed.getTime()));
        params.put("IsWarning", true);
        params.put("Month", getIntent().getStringExtra("month"));
        // The type token makes the caller parse the response as a ReponseModel wrapping a list of
        // NodeProgressBean.
        new BuildCorpApiCaller("/Api/Schedule/ProductionManage/GetScheduleLedger",
                new TypeToken<ReponseModel<List<NodeProgressBean>>>() {
                }.getType())
                .call(params, new ApiCallback<List<NodeProgressBean>>() {
                    @Override
                    public void onSuccess(List<NodeProgressBean> data) {
                        // A null or empty list clears the previously built tree and shows the
                        // empty view.
                        if (data == null || data.size() == 0) {
                            containerView.removeAllViews();
                            showEmpty();
                        } else {
                            hideEmpty();
                            initData(data);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // Only the default handling runs, so the current tree and the empty-view
                        // state stay as they were.
                        super.onFailure(message);
                    }
                });
    }

    private void showEmpty() {
        viewEmpty.setVisibility(View.VISIBLE);
    }

    private void hideEmpty() {
        viewEmpty.setVisibility(View.GONE);
    }

    private void initData(List<NodeProgressBean> data) {
        // Cleared first so that a reload replaces the tree instead of adding a second one.
        containerView.removeAllViews();
        TreeNode root = TreeNode.root();
        for (NodeProgressBean lv1 : data) {
            TreeNode wbsNode;
            // A top-level entry without children becomes a leaf row with an empty label that
            // carries the bean. An entry with children becomes a header row with its WBS name and
            // a null bean.
            if (lv1.getChildren() == null || lv1.getChildren().size() == 0) {
                wbsNode = new TreeNode(
                        new DynamicJiedianItemHolder.DynamicItem(
                                "",
                                lv1));
            } else {
                wbsNode = new TreeNode(
                        new DynamicJiedianItemHolder.DynamicItem(
                                lv1.getWBSName(),
                                null));
                for (NodeProgressBean lv2 : lv1.getChildren()) {
                    // Second-level entries follow the same leaf-or-header rule as the top level.
                    if (lv2.getChildren() == null || lv2.getChildren().size() == 0) {
                        wbsNode.addChildren(new TreeNode(
                                new DynamicJiedianItemHolder.DynamicItem(
                                        "",
                                        lv2
                                )));
                    } else {
                        TreeNode iNode = new TreeNode(
                                new DynamicJiedianItemHolder.DynamicItem(
                                        lv2.getWBSName(),
                                        null));
                        // Third-level entries always become leaves, and their own children are not
                        // read.
                        for (NodeProgressBean lv3 : lv2.getChildren()) {
                            iNode.addChild(new TreeNode(
                                    new DynamicJiedianItemHolder.DynamicItem(
                                            "",
                                            lv3
                                    )));
                        }
                        wbsNode.addChildren(iNode);
                    }
                }
            }
            root.addChild(wbsNode);
        }
        // The view is built after all nodes are attached; each DynamicItem is drawn by
        // DynamicJiedianItemHolder, and the tree is not expanded here.
        AndroidTreeView treeView = new AndroidTreeView(this, root);
        treeView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        treeView.setDefaultViewHolder(DynamicJiedianItemHolder.class);
        containerView.addView(treeView.getView());
    }
}
