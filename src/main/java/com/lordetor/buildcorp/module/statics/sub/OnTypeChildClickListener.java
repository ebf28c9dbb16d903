/*
 * Callback that receives a clicked item plus two string parameters.
 */
package com.lordetor.buildcorp.module.statics.sub;

public interface OnTypeChildClickListener<T> {
    void onItemClick(T bean,String param1,String param2);
}
