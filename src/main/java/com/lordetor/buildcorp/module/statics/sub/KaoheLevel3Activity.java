/*
 * Shows a monthly progress assessment as a tree of category, then project with its rate, then a
 * detail leaf. mChooseDate holds the selected month, the current month by default. It drives both
 * the title, through formatTitle, and the Month request parameter, through formatParam. The month
 * picker behind the action bar's right button changes it and calls loadData again. loadData posts
 * Month to the progress-examine endpoint and then rebuilds the tree or shows the empty view.
 */
package com.lordetor.buildcorp.module.statics.sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.module.statics.adapter.DynamicKaoheItemHolder;
import com.lordetor.buildcorp.module.statics.model.ProgressExamineBean;
import com.lordetor.buildcorp.module.statics.model.ProgressExamineSubBean;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 进度考核
 */
@ContentView(R.layout.act_static_level3)
public class KaoheLevel3Activity extends BaseActivity {

    /**
     * No extras are passed, so the screen always opens on the current month.
     */
    public static void open(Activity activity){
        Intent intent=new Intent(activity,KaoheLevel3Activity.class);
        activity.startActivity(intent);
    }

    @ViewInject(R.id.container)
    ViewGroup containerView;

    @ViewInject(R.id.empty)
    View viewEmpty;

    /**
     * Only its year and month reach the title or the request, through the two formats.
     */
    private Calendar mChooseDate;

    /**
     * For March 2024, the title reads "2024年03月进度考核" and the parameter reads "2024-03".
     */
    private SimpleDateFormat formatTitle, formatParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized before retriveTitle and loadData run, because both read these fields.
        mChooseDate = Calendar.getInstance();
        formatTitle = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
        formatParam = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        // The right button, labelled "月份", opens the month picker, and the left one closes the
        // screen.
        setCustomActionBarText(R.drawable.header_icon_back_white,"月份", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.view_actionbar_left:
                        finish();
                        break;
                    case R.id.view_actionbar_right:
                        chooseMonth();
                        break;
                }
            }
        });
        setTitle(retriveTitle());
        loadData();
    }

    private String retriveTitle() {
        return formatTitle.format(mChooseDate.getTime()) + "进度考核";
    }

    private void chooseMonth() {
        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(KaoheLevel3Activity.this, new MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {
                // The dialog is seeded with Calendar.MONTH, and the picked month is written back
                // to that same field, so the value round-trips without shifting.
                mChooseDate.set(Calendar.YEAR, selectedYear);
                mChooseDate.set(Calendar.MONTH, selectedMonth);
                setTitle(retriveTitle());
                // Title and request are both derived from mChooseDate, so they change together
                // after each pick.
                loadData();
            }
        }, mChooseDate.get(Calendar.YEAR), mChooseDate.get(Calendar.MONTH));
        builder.setActivatedMonth(6)
                .setActivatedYear(mChooseDate.get(Calendar.YEAR))
                .setActivatedMonth(mChooseDate.get(Calendar.MONTH))
                .setMinMonth(1)
                .setTitle("选择年月")
                .setMonthAndYearRange(0, 11, 1900, 2999)
                .build().show();
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        // The selected month is the only parameter sent.
        params.put("Month", formatParam.format(mChooseDate.getTime()));
        new BuildCorpApiCaller("/Api/Schedule/ProductionManage/GetProgressExamineData",
                new TypeToken<ReponseModel<List<ProgressExamineBean>>>() {
                }.getType())
                .call(params, new ApiCallback<List<ProgressExamineBean>>() {
                    @Override
                    public void onSuccess(List<ProgressExamineBean> data) {
                        // A null or empty list clears any previous tree and shows the empty view.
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

    private void initData(List<ProgressExamineBean> data) {
        containerView.removeAllViews();
        TreeNode root = TreeNode.root();
        for (ProgressExamineBean lv1 : data) {
            // A non-empty relative icon path is prefixed with a fixed base URL, while an empty or
            // null path stays empty.
            String iconUrl = TextUtils.isEmpty(lv1.getIconUrl()) ? "" : "http://files.example/" + lv1.getIconUrl();
            TreeNode lv1Node = new TreeNode(
                    new DynamicKaoheItemHolder.DynamicItem(
                            lv1.getName(),
                            "",
                            iconUrl,
                            null
                    ));
            // Each project becomes a node labelled with its project name and rate. It gets exactly
            // one leaf child that carries the whole sub-bean for the detail row.
            for (ProgressExamineSubBean lv2 : lv1.getData()) {
                TreeNode lv2Node = new TreeNode(
                        new DynamicKaoheItemHolder.DynamicItem(
                                lv2.getPrjName(),
                                lv2.getRate(),
                                "",
                                null
                        ));
                // Empty strings with a non-null bean mark this as the detail leaf, as opposed to
                // the label rows above it.
                lv2Node.addChild(new TreeNode(
                        new DynamicKaoheItemHolder.DynamicItem(
                                "",
                                "",
                                "",
                                lv2
                        )));
                lv1Node.addChildren(lv2Node);
            }
            root.addChild(lv1Node);
        }
        AndroidTreeView treeView = new AndroidTreeView(this, root);
        treeView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        treeView.setDefaultViewHolder(DynamicKaoheItemHolder.class);
        containerView.addView(treeView.getView());
        // Called after the view is added, so every level is visible without tapping.
        treeView.expandAll();
    }
}
