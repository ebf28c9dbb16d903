/*
 * Formats a label and its value as "name:value", showing "-" when the value is null or empty.
 */
package com.lordetor.buildcorp.module.statics;

import android.text.TextUtils;

public class ItemHolderHelper {
    public static String retriveText(String name, String value){
        return name + ":" + (TextUtils.isEmpty(value) ? "-" : value);
    }
}
