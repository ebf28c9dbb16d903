/*
 * Binds member search results to rows, showing the real name and the company name with every match
 * of the current search key tinted in the primary color. setKey stores the key and
 * setHighLightSpan reads it each time a row is bound. setKey triggers no refresh, so rows already
 * shown keep their old tint until they are bound again.
 */
package com.lordetor.buildcorp.module.projecteam.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.member.MemberSearchResult;

import org.xutils.x;

public class MemberSearchAdapter extends BaseQuickAdapter<MemberSearchResult,BaseViewHolder> {
    private String key;

    public MemberSearchAdapter(int layoutResId) {
        super(layoutResId);

    }

    public void setKey(String key){
        this.key = key;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberSearchResult item) {
        helper.setText(R.id.item_member_result_name,setHighLightSpan(item.getRealName()));
        helper.setText(R.id.item_member_result_depart,setHighLightSpan(item.getCompanyName()));
    }

    /**
     * Matches are case-sensitive and do not overlap. With key "an", "ananas" gets spans at 0–2 and
     * 2–4. "aaa" with key "aa" gets only 0–2, because the next search starts at 2. A null or empty
     * key returns the text untinted.
     */
    private SpannableString setHighLightSpan(String source){
        SpannableString spannableString =  new SpannableString(source);

        if(TextUtils.isEmpty(key)){
            return spannableString;
        }
        int startPosition = source.indexOf(key);
        while(startPosition != -1){
            ForegroundColorSpan span = new ForegroundColorSpan(x.app().getResources().getColor(R.color.colorPrimary));
            spannableString.setSpan(span,startPosition,startPosition+key.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startPosition = source.indexOf(key,startPosition+key.length());
        }
        return spannableString;
    }
}
