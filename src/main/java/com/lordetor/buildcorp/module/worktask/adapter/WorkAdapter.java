/*
 * Binds a work-item card whose body is built from a list of field configs, with owner, due status
 * and name styling below it. convert first chooses between the field list and a fallback content
 * area by whether any configs exist, then sets the completion icons. It rebuilds the field rows
 * from scratch each time, so recycled holders keep no rows from another item. Main-title configs
 * fill up to two title lines, and every other config becomes an inflated name/value row. The date
 * label and its colour follow the overdue status, falling back to the planned completion date.
 */
package com.lordetor.buildcorp.module.worktask.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.worktask.WorkItemModel;
import com.lordetor.common.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class WorkAdapter extends BaseQuickAdapter<WorkItemModel, BaseViewHolder> {
    /**
     * The pattern writes year, month and day with Chinese unit characters.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

    public WorkAdapter(int layoutResId, @Nullable List<WorkItemModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkItemModel model) {
        // getMobileConfigs is expected to return a list, possibly empty; its size decides which
        // container is shown.
        int size = model.getMobileConfigs().size();
        List<WorkItemModel.MobileConfigsEntity> items = model.getMobileConfigs();

        helper.setGone(R.id.list_ll, size > 0);
        helper.setGone(R.id.content_ll, size <= 0);

        //列表是否为已完成状态
        if (model.getDelete()) {
            // A deleted item shows the delete icon in both image views, whatever its status.
            helper.setImageResource(R.id.item_iv, R.mipmap.ic_del);
            helper.setImageResource(R.id.item_img, R.mipmap.ic_del);
        } else {
            // Both image views get the finished icon only when status is 2; the second line writes
            // the same test inverted.
            helper.setImageResource(R.id.item_iv, model.getStatus() == 2 ? R.mipmap.project_finish : R.mipmap.project_unfinish);
            helper.setImageResource(R.id.item_img, model.getStatus() != 2 ? R.mipmap.project_unfinish : R.mipmap.project_finish);
        }

        LinearLayout layout = helper.getView(R.id.item_ll);
        // Rows and titles are cleared first because holders are recycled; without this a card
        // would keep adding fields left from earlier items.
        layout.removeAllViews();
        TextView oneTitleTv = helper.getView(R.id.one_title_tv);
        TextView twoTitleTv = helper.getView(R.id.two_title_tv);
        oneTitleTv.setText("");
        twoTitleTv.setText("");
        for (int i = 0; i < size; i++) {
            WorkItemModel.MobileConfigsEntity entity = items.get(i);
            if (entity.isIsMainTitle()) {
                // Order 0 fills the first title line. If the second line is still empty at that
                // point it is hidden, and a later main title with another order fills it and shows
                // it again. Either order of configs therefore ends with the right visibility.
                if (entity.getFieldOrder() == 0) {
                    helper.setText(R.id.one_title_tv, entity.getFieldValue());
                    if (TextUtils.isEmpty(twoTitleTv.getText().toString())) {
                        helper.setGone(R.id.two_title_tv, false);
                    }
                } else {
                    helper.setText(R.id.two_title_tv, entity.getFieldValue());
                    helper.setGone(R.id.two_title_tv, true);
                }
            } else {
                // Each non-title config becomes one name/value row, appended in list order.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_work_child, null);
                TextView titleTv = view.findViewById(R.id.title_tv);
                TextView contentTv = view.findViewById(R.id.content_tv);
                titleTv.setText(entity.getFieldName());
                contentTv.setText(entity.getFieldValue());
                layout.addView(view);
            }
        }

        helper.setText(R.id.item_work_name, model.getName());

        helper.setText(R.id.item_work_person, "责任人：" + (TextUtils.isEmpty(model.getOwner()) ? "-" : model.getOwner()));

        // Statuses 1 and 2 read today and tomorrow, and 3 appends the overdue days, so 4 gives
        // 已逾期4天; status 0 shows a dash.
        if (model.getOverdueStatus() == 0) {
            helper.setText(R.id.item_work_date, "-");
            helper.setTextColor(R.id.item_work_date, mContext.getResources().getColor(R.color.colorText999));
        } else if (model.getOverdueStatus() == 1) {
            helper.setText(R.id.item_work_date, "今天截止");
            helper.setTextColor(R.id.item_work_date, mContext.getResources().getColor(R.color.work_status_1));
        } else if (model.getOverdueStatus() == 2) {
            helper.setText(R.id.item_work_date, "明天到期");
            helper.setTextColor(R.id.item_work_date, mContext.getResources().getColor(R.color.work_status_2));
        } else if (model.getOverdueStatus() == 3) {
            helper.setText(R.id.item_work_date, "已逾期" + model.getOverdueDays() + "天");
            helper.setTextColor(R.id.item_work_date, mContext.getResources().getColor(R.color.work_status_3));
        } else {
            // Any other status shows the earliest planned completion date, or a dash when DateUtil
            // reports it as empty.
            if (DateUtil.isEmpty(model.getMinPlanComplateDate())) {
                helper.setText(R.id.item_work_date, "-");
            } else {
                helper.setText(R.id.item_work_date, format.format(model.getMinPlanComplateDate()));
            }
            helper.setTextColor(R.id.item_work_date, mContext.getResources().getColor(R.color.colorText999));
        }

        // Only status 1 gets the darker name colour; every other status uses the subdued colour.
        if(model.getStatus() == 1) {
            helper.setTextColor(R.id.item_work_name, mContext.getResources().getColor(R.color.color333));
        } else {
            helper.setTextColor(R.id.item_work_name, mContext.getResources().getColor(R.color.colorTextSub));
        }
    }
}
