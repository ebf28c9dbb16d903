/*
 * Lets the user pick a work status, one of four time periods and option values for each template
 * field, then hands the choices back as an activity result. start() launches it with the caller's
 * current choices; onCreate restores status and time, builds the adapter with the saved field
 * selections, draws the time tags and fetches the template's fields from the server. The choice
 * state lives in three places: the selected flags of the two status TextViews, the time field, and
 * flags on the WorkFilterBean objects the adapter holds. confirm() reads all three and finishes
 * with RESULT_OK, while clear() resets them in place.
 */
package com.lordetor.buildcorp.module.worktask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.module.statics.sub.SearchInfosBean;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_work_filter)
public class WorkFilterActivity extends BaseActivity {

    @ViewInject(R.id.construction_tv)
    TextView constructionTv;
    @ViewInject(R.id.ending_tv)
    TextView endingTv;
    @ViewInject(R.id.time_fl)
    FlexboxLayout timeFl;
    @ViewInject(R.id.type_rv)
    RecyclerView typeRv;

    private WorkFilterAdapter mAdapter;

    /**
     * status is 0 for none, 2 for the construction tag or 3 for the ending tag; time is 0 for no
     * period, or 1 to 4 as a 1-based index into the tag list built in loadTime.
     */
    private int status, time;
    private String templateId;
    /**
     * Keeps every time tag view so a click can recolour all of them, not just the tapped one.
     */
    private List<TextView> timeTvList = new ArrayList<>();
    /**
     * After onCreate this is the same list object the adapter reads, so emptying it in clear()
     * also empties the adapter's saved selections.
     */
    private List<SearchInfosBean> searchInfosBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        setTitle("筛选");
        // Extras arrive as strings; a missing or empty extra reads as 0, and a non-numeric string
        // throws NumberFormatException.
        status = Integer.parseInt(TextUtils.isEmpty(getIntent().getStringExtra("status")) ? "0" :
                getIntent().getStringExtra("status"));
        time = Integer.parseInt(TextUtils.isEmpty(getIntent().getStringExtra("time")) ? "0" :
                getIntent().getStringExtra("time"));
        templateId = getIntent().getStringExtra("templateId");
        // Can be null when the caller passed null; the adapter and clear() both check for that.
        searchInfosBeans = (List<SearchInfosBean>) getIntent().getSerializableExtra("searchInfo");
        if (status != 0) {
            if (status == 2) {
                constructionTv.setSelected(true);
            } else if (status == 3) {
                endingTv.setSelected(true);
            }
        }
        // initAdapter must run after searchInfosBeans is read, because it hands that list to the
        // adapter.
        initAdapter();
        loadTime();
        getData();
    }

    private void getData() {
        showPgDialog("正在加载，请等待...");
        Map<String, Object> map = new HashMap<>();
        map.put("Id", templateId);
        // The reply is parsed as a ReponseModel wrapping a list of field beans, and the callback
        // receives the inner list.
        BuildCorpApiCaller caller = new BuildCorpApiCaller("/Api/Work/WorkTaskApp/GetTemplateSearch", new TypeToken<ReponseModel<List<WorkFilterBean>>>() {}.getType());

        caller.call(map, new ApiCallback<List<WorkFilterBean>>() {
            @Override
            public void onSuccess(List<WorkFilterBean> models) {
                dismissPgDialog();
                // Each field's option strings become child beans with their flag false, so the
                // adapter can flag options one by one; OptionValues ["A", "B"] gives two children
                // named A and B.
                for (WorkFilterBean bean : models) {
                    List<WorkFilterBean> filterBeans = new ArrayList<>();
                    for (String string : bean.getOptionValues()) {
                        WorkFilterBean filterBean = new WorkFilterBean();
                        filterBean.setValuesName(string);
                        filterBeans.add(filterBean);
                    }
                    bean.setValues(filterBeans);
                }
                // Replaces any earlier rows; the adapter applies the saved selections as each row
                // is first bound.
                mAdapter.setNewData(models);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                dismissPgDialog();
            }
        });
    }

    private void initAdapter() {
        typeRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        if (typeRv.getItemDecorationCount() > 0) {
            typeRv.removeItemDecorationAt(0);
        }
        mAdapter = new WorkFilterAdapter(R.layout.item_work_filter, new ArrayList<WorkFilterBean>(), searchInfosBeans);
        typeRv.setAdapter(mAdapter);
    }

    /**
     * 加载时间标签
     */
    private void loadTime() {
        // 清空列表
        if (timeFl != null) {
            timeFl.removeAllViews();
            timeTvList.clear();
        }
        List<String> tagList = new ArrayList<>();
        tagList.add("当前周");
        tagList.add("当前月");
        tagList.add("当前季度");
        tagList.add("当前年");
        for (String string : tagList) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_tag, null);
            TextView tv = view.findViewById(R.id.item_tag_check);
            tv.setText(string);
            tv.setTag(string);
            /**
             * 设置默认显示时间
             */
            if (time > 0) {
                // Here time must be at most 4 or get() throws; when time is 0 this block is
                // skipped and each tag keeps its layout's default background.
                if (TextUtils.equals(tagList.get(time - 1), string)) {
                    tv.setBackgroundResource(R.drawable.bg_tag_checked);
                } else {
                    tv.setBackgroundResource(R.drawable.bg_tag_unchecked);
                }
            }
            timeTvList.add(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (TextView timeTv : timeTvList) {
                        String str = timeTv.getTag().toString();
                        if (TextUtils.equals(v.getTag().toString(), str)) {
                            timeTv.setBackgroundResource(R.drawable.bg_tag_checked);
                        } else {
                            timeTv.setBackgroundResource(R.drawable.bg_tag_unchecked);
                        }
                    }
                    // Turns the tapped label back into the 1-based index, so tapping 当前季度 matches
                    // i = 2 and sets time to 3.
                    for (int i = 0; i < tagList.size(); i++) {
                        if (tagList.get(i).equals(v.getTag().toString())) {
                            time = i + 1;
                        }
                    }
                }
            });
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, not dp.
            layoutParams.leftMargin = 20;
            layoutParams.topMargin = 20;
            view.setLayoutParams(layoutParams);
            timeFl.addView(view);
        }
    }

    @Event(R.id.construction_tv)
    private void construction(View v) {
        // Tapping one status tag flips it and clears the other, so at most one of the two is
        // selected at a time.
        constructionTv.setSelected(!constructionTv.isSelected());
        endingTv.setSelected(false);
    }

    @Event(R.id.ending_tv)
    private void ending(View v) {
        constructionTv.setSelected(false);
        endingTv.setSelected(!endingTv.isSelected());
    }

    @Event(R.id.confirm_tv)
    private void confirm(View v) {
        // A tag left unselected means status 0; if both were ever selected, the construction check
        // runs last and wins with 2.
        status = 0;
        if (endingTv.isSelected()) {
            status = 3;
        }
        if (constructionTv.isSelected()) {
            status = 2;
        }
        List<WorkFilterBean> filterBeans = mAdapter.getData();
        // This local list shadows the field. Only fields whose flag is set are reported, each with
        // the names of its flagged options; a field flagged with options A and C, where only C is
        // flagged, yields values ["C"].
        List<SearchInfosBean> searchInfosBeans = new ArrayList<>();
        for (WorkFilterBean bean : filterBeans) {
            if (bean.isFlag()) {
                SearchInfosBean infosBean = new SearchInfosBean();
                infosBean.setTemplateFieldId(bean.getTemplateFieldId());
                List<String> list = new ArrayList<>();
                for (WorkFilterBean wfb : bean.getValues()) {
                    if (wfb.isFlag()) {
                        list.add(wfb.getValuesName());
                    }
                }
                infosBean.setValues(list);
                searchInfosBeans.add(infosBean);
            }
        }
        Intent intent = new Intent();
        // Status and time go back as strings, the same form start() takes, so the caller can pass
        // them straight back in.
        intent.putExtra("status", String.valueOf(status));
        intent.putExtra("time", String.valueOf(time));
        intent.putExtra("searchInfosBeans", (Serializable) searchInfosBeans);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Event(R.id.clear_tv)
    private void clear(View v) {
        // 清理状态
        constructionTv.setSelected(false);
        endingTv.setSelected(false);

        // 将所有时间背景设为未选中
        time = 0;
        for (TextView tv : timeTvList) {
            tv.setBackgroundResource(R.drawable.bg_tag_unchecked);
        }

        // 清理动态筛选字段
        if (searchInfosBeans != null) {
            // Emptying the shared list, together with the adapter's set of already restored
            // fields, keeps the saved selections from coming back when rows rebind.
            searchInfosBeans.clear();
        }
        for (WorkFilterBean bean : mAdapter.getData()) {
            bean.setFlag(false);
            for (WorkFilterBean workFilterBean : bean.getValues()) {
                workFilterBean.setFlag(false);
            }
        }
        // Rebinding redraws every tag from the now cleared flags.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * status and time are numeric strings, and null or empty reads as 0; the result comes back to
     * the activity's onActivityResult under requestCode.
     */
    public static void start(Activity activity, int requestCode, String status, String time, List<SearchInfosBean> searchInfosBeans, String templateId) {
        Intent intent = new Intent(activity, WorkFilterActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("time", time);
        intent.putExtra("templateId", templateId);
        intent.putExtra("searchInfo", (Serializable) searchInfosBeans);
        activity.startActivityForResult(intent, requestCode);
    }
}
