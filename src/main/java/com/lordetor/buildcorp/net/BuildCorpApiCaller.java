/*
 * call(Map) serializes the parameters to JSON with Gson and passes them to call(String).
 * call(String) builds the URL, sets the body and the bearer header when a token is stored, and
 * posts through the xUtils http client. Every outcome reaches the ApiCallback at most once. A
 * parse failure gives code -1. A server code other than CODE_SUCCESS gives that code with the
 * server's message. A transport error gives the HTTP status or -1. A cancelled request produces no
 * callback at all.
 */
package com.lordetor.buildcorp.net;

import com.google.gson.Gson;
import com.lordetor.buildcorp.model.LoginToken;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.buildcorp.utils.UrlUtil;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Posts a JSON body to one path of the app server, with the stored login token, and parses the
 * answer as the given ReponseModel type. The class's type parameter is not used by call().
 */
public class BuildCorpApiCaller<T> {

    private final String path;
    /**
     * Must be the full ReponseModel type built with a TypeToken, as every caller here does,
     * because call() parses the whole answer into it.
     */
    private final Type type;

    public BuildCorpApiCaller(String path, Type type) {
        this.path = path;
        this.type = type;
    }

    public <R> void call(Map<String, ?> params, ApiCallback<R> callback) {
        call(new Gson().toJson(params), callback);
    }

    public <R> void call(String body, final ApiCallback<R> callback) {
        // Only one leading slash is stripped, so /Api/X and Api/X both append Api/X to URL_BASE.
        RequestParams params = new RequestParams(UrlUtil.URL_BASE + path.replaceFirst("^/", ""));
        params.setAsJsonContent(true);
        params.setBodyContent(body);
        LoginToken token = SpUtil.getInstance().getToken();
        // With no stored token, or a token whose value is null, the request goes out without an
        // Authorization header.
        if (token != null && token.getToken() != null) {
            params.addHeader("Authorization", "Bearer " + token.getToken());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ReponseModel<R> model = null;
                try {
                    // Malformed JSON makes Gson throw a RuntimeException, and an empty body parses
                    // to null; both end with the failure callback and code -1.
                    model = new Gson().fromJson(result, type);
                } catch (RuntimeException ignore) {
                }
                if (model == null) {
                    callback.onFailure(-1, "数据解析失败");
                } else if (model.getCode() == ReponseModel.CODE_SUCCESS) {
                    callback.onSuccess(model.getData());
                } else {
                    callback.onFailure(model.getCode(), model.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isOnCallback) {
                    // thrown by the caller's own callback, not a network failure
                    ex.printStackTrace();
                    return;
                }
                // The HTTP status is used when xUtils reports one; any other error, such as a
                // timeout, gives -1.
                int code = ex instanceof HttpException ? ((HttpException) ex).getCode() : -1;
                callback.onFailure(code, "网络请求失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
