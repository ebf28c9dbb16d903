package com.lordetor.common.net;

import com.lordetor.common.utils.ToastUtil;

/**
 * Result of one API call, delivered on the main thread. A failure arrives first through
 * onFailure(int, String) with the server's code; by default that hands the message on to
 * onFailure(String), which shows it.
 */
public abstract class ApiCallback<T> {

    public abstract void onSuccess(T data);

    public void onFailure(String msg) {
        ToastUtil.info(msg);
    }

    public void onFailure(int code, String msg) {
        // Override this one to read the code. Overriding only onFailure(String) still receives
        // every failure.
        onFailure(msg);
    }
}
