/*
 * Renders each template field as its name plus a wrapping row of option tags, and records taps as
 * flags on the beans. On a field's first bind it copies the saved selections from the activity
 * into those flags; after that the flags alone decide how each tag looks. A recycled row therefore
 * shows what the user last chose, and the activity reads the same flags on confirm or clear.
 */
package com.lordetor.buildcorp.module.worktask;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.module.statics.sub.SearchInfosBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WorkFilterAdapter extends BaseQuickAdapter<WorkFilterBean, BaseViewHolder> {

    /**
     * The same list object as the activity's field, so the activity clearing it also stops the
     * restore here.
     */
    private List<SearchInfosBean> searchInfosBeans;

    /**
     * The fields whose saved selection has been applied; a rebind leaves their flags as the user
     * left them.
     */
    private Set<WorkFilterBean> restored = new HashSet<>();

    public WorkFilterAdapter(int layoutResId, List<WorkFilterBean> data, List<SearchInfosBean> searchInfosBeans) {
        super(layoutResId, data);
        this.searchInfosBeans = searchInfosBeans;
    }

    @Override
    protected void convert(BaseViewHolder helper, final WorkFilterBean item) {
        helper.setText(R.id.name_tv, item.getTemplateFieldName());
        // The tag views are rebuilt from scratch on every bind, so old views from a recycled row
        // are removed first.
        FlexboxLayout fl = helper.getView(R.id.fl);
        List<TextView> textViews = new ArrayList<>();
        // 清空列表
        if (fl != null) {
            fl.removeAllViews();
            textViews.clear();
        }
        for (final WorkFilterBean bean : item.getValues()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag, null);
            final TextView cb = view.findViewById(R.id.item_tag_check);
            cb.setText(bean.getValuesName());
            cb.setTag(bean.getValuesName());
            // Restoring sets flags on the beans, once per field, so the selection survives when a
            // recycled row is bound again.
            if (searchInfosBeans != null && searchInfosBeans.size() > 0 && !restored.contains(item)) {
                // 设置动态筛选字段
                for (SearchInfosBean infosBean : searchInfosBeans) {
                    // Fields are matched by id; a match flags the field even if none of its
                    // options appear in the saved values.
                    if (infosBean.getTemplateFieldId().equals(item.getTemplateFieldId())) {
                        item.setFlag(true);
                        for (String string : infosBean.getValues()) {
                            if (TextUtils.equals(bean.getValuesName(), string)) {
                                bean.setFlag(true);
                                cb.setBackgroundResource(R.drawable.bg_tag_checked);
                                break;
                            } else {
                                // Unchecked for a non-matching option inside a matched field;
                                // every tag's background follows its flag below.
                                cb.setBackgroundResource(R.drawable.bg_tag_unchecked);
                            }
                        }
                    }
                }
            }
            // The final colour always follows the flag: a saved value "B" for this field flags
            // option B, so B is drawn checked here on this and later binds.
            cb.setBackgroundResource(bean.isFlag() ? R.drawable.bg_tag_checked : R.drawable.bg_tag_unchecked);
            textViews.add(cb);
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String str = v.getTag().toString();
                    // 点击item,设置选中状态
                    for (WorkFilterBean workFilterBean : item.getValues()) {
                        if (str.equals(workFilterBean.getValuesName())) {
                            workFilterBean.setFlag(!workFilterBean.isFlag());
                            if (workFilterBean.isFlag()) {
                                cb.setBackgroundResource(R.drawable.bg_tag_checked);
                            } else {
                                cb.setBackgroundResource(R.drawable.bg_tag_unchecked);
                            }
                        }
                    }

                    /**
                     * 字段是否选中
                     * 有一个选项选中就选中
                     */
                    for (WorkFilterBean workFilterBean : item.getValues()) {
                        // The field ends flagged if any option is flagged and unflagged if none
                        // are; with no options its flag is left as it was.
                        if (workFilterBean.isFlag()) {
                            item.setFlag(true);
                            break;
                        }else {
                            item.setFlag(false);
                        }
                    }
                }
            });
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 20;
            layoutParams.topMargin = 20;
            view.setLayoutParams(layoutParams);
            fl.addView(view);
        }
        // WorkFilterBean does not override equals or hashCode, so this set tracks objects by
        // identity, and new beans from setNewData get restored again.
        restored.add(item);
    }
}
