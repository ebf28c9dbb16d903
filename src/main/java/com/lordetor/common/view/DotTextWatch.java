/*
 * Keeps an edited text a decimal number with at most beforeDot integer digits and afterDot
 * fractional digits, where -1 lifts either limit. judge applies the first matching rule, makes one
 * edit and returns. Editing the Editable inside afterTextChanged triggers the watcher again, so
 * later rules run on the updated text.
 */
package com.lordetor.common.view;

import android.text.Editable;
import android.text.TextWatcher;

public class DotTextWatch implements TextWatcher {

    /** 小数点后最大位数，-1 表示不限制*/
    private int afterDot;

    /** 整数部分最大位数，-1 表示不限制*/
    private int beforeDot;

    public DotTextWatch(int maxBefore,int maxAfter) {
        this.beforeDot = maxBefore;
        this.afterDot = maxAfter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        judge(s);
    }

    private void judge(Editable s) {
        String number = s.toString();
        //小数点的位置
        int dotPosition = number.indexOf(".");

        //开头输入的是.号
        if (dotPosition == 0) {
            // A leading dot becomes "0.", so ".5" turns into "0.5".
            s.insert(0,"0");
            return;
        }

        //输入的是00
        if(number.equals("00")){
            s.delete(1,2);
            return;
        }

        //开头输入的是0，长度大于1，删除开头的0
        if(number.startsWith("0") &&  number.length() > 1 && (dotPosition == -1 || dotPosition > 1)){
            // A leading zero before another digit is dropped, so "05" becomes "5", while "0.5"
            // (dot at index 1) is kept.
            s.delete(0,1);
            return;
        }

        //未输入小数点且整数位数不限制
        if(dotPosition < 0 && beforeDot == -1){
            return;
        }

        //未输入小数点
        if(dotPosition < 0 && beforeDot != -1){
            if(number.length() > beforeDot){
                // With beforeDot 3, "1234" loses index 3 and becomes "123".
                s.delete(beforeDot,beforeDot + 1);
            }
            return;
        }

        //整数位数大于beforeDot时删除一位数字
        if (beforeDot > 0 && dotPosition > beforeDot) {
            s.delete(beforeDot, beforeDot + 1);
            return;
        }

        //取得小数点后面的位数
        int validLength = (number.length() - dotPosition - 1);
        //小数点后面的位数大于afterDot时删除一位数字
        if (validLength > afterDot && afterDot != -1) {
            // With afterDot 2, "1.234" has three fractional digits, so index 4 is removed, giving
            // "1.23".
            s.delete(dotPosition + afterDot + 1, dotPosition + afterDot + 2);
        }
    }
}
