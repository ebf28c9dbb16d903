/*
 * Hosts a web page in a full-screen web view, sends the user's token along with it, and lets the
 * page's script open native screens. open() packs the URL, the action-bar flag, the token mode and
 * optional extra query pairs into the Intent. onCreate unpacks them and either loads at once with
 * the stored login token or first swaps that token for a page token through exchangeToken. loadWeb
 * wires up the clients and the script bridge, and getUrl builds the first address. A failed
 * main-frame load replaces the page with an error view until refresh() reloads it.
 */
package com.lordetor.buildcorp.module.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.LoginToken;
import com.lordetor.buildcorp.model.monitor.MonitorGroupItemModel;
import com.lordetor.buildcorp.module.chanzhi.ChanzhiListActivity;
import com.lordetor.buildcorp.module.monitor.MonitorActivity;
import com.lordetor.buildcorp.module.monitor.MonitorsActivity;
import com.lordetor.buildcorp.module.project.ProjectDetailActivity;
import com.lordetor.buildcorp.module.worktask.WorkListActivity;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.SpUtil;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.AppUtil;
import com.lordetor.common.utils.GSonUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_common_x5web)
public class CommonX5WebViewActivity extends BaseActivity {

    @ViewInject(R.id.webview)
    WebView webView;

    @ViewInject(R.id.h5_error)
    View h5ErrorView;

    /**
     * Extra query pairs decoded from the "params" extra. They are filled in onCreate before any
     * load, because getUrl appends them.
     */
    private Map<String,String> mParams;

    /**
     * Token sent to the page as the t query value and as the auth header. It stays null until
     * onCreate or the exchange callback sets it, so loadWeb must run only after that.
     */
    private String h5Token;

    /**
     * Set by a main-frame load error and cleared only by refresh(). While it is set,
     * onPageFinished keeps the page hidden and the title stays on the error text.
     */
    private boolean loadError = false;

    /**
     * Starts the screen with no extra query pairs. hasAppNavi shows a native back bar, and
     * changeToken asks for an exchanged token before loading.
     */
    public static void open(Activity context , String url , boolean hasAppNavi , boolean changeToken){
        Intent intent = new Intent(context,CommonX5WebViewActivity.class);

        intent.putExtra("hasAppNavi",hasAppNavi);
        intent.putExtra("url",url);
        intent.putExtra("changeToken",changeToken);

        context.startActivity(intent);
    }

    public static void open(Activity context , String url , boolean hasAppNavi , boolean changeToken,Map<String,String> params){
        Intent intent = new Intent(context,CommonX5WebViewActivity.class);

        intent.putExtra("hasAppNavi",hasAppNavi);
        intent.putExtra("url",url);
        intent.putExtra("changeToken",changeToken);
        // The map travels as JSON text and is decoded back to a HashMap in onCreate. Gson writes a
        // null map as the JSON null, which decodes to null and is skipped there.
        intent.putExtra("params",new Gson().toJson(params));

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the flag the action bar is hidden, so the page fills the screen and must offer
        // its own way out.
        if(getIntent().getBooleanExtra("hasAppNavi",false)){
            setCustomActionBar(R.drawable.header_icon_back_white, -1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.view_actionbar_left:
                            finish();
                            break;
                    }
                }
            });
        }
        else{
            if(getSupportActionBar()!=null){
                getSupportActionBar().hide();
            }
        }

        mParams = new HashMap<>();
        String paramsJson = getIntent().getStringExtra("params");
        if(!TextUtils.isEmpty(paramsJson)){
            Map<String,String> map = new Gson().fromJson(paramsJson, new TypeToken<HashMap<String,String>>() {}.getType());

            if(map!=null){
                mParams.putAll(map);
            }
        }

        // The exchange is asynchronous, so loadWeb runs from its success callback. On failure
        // nothing is loaded and the web view stays empty.
        if(getIntent().getBooleanExtra("changeToken",false)){
            exchangeToken();
        }
        else{
            h5Token = SpUtil.getInstance().getToken().getToken();
            loadWeb();
        }
    }

    /**
     * Back steps through the page history first and closes the screen only when there is no
     * history left.
     */
    private void doBack(){
        if (!webView.canGoBack()) {
            super.onBackPressed();
        } else {
            webView.goBack();
        }
    }

    @Event(R.id.h5_error_refresh)
    private void refresh(View view){
        h5ErrorView.setVisibility(View.GONE);
        loadError = false;
        // The error handler hid the web view. onPageFinished shows it again once the reload
        // finishes without a new error.
        webView.reload();

        if(getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
    }

    /**
     * Posts the stored login token as Id and keeps the returned newToken as the page token.
     */
    private void exchangeToken(){
        LoginToken token = SpUtil.getInstance().getToken();
        Map<String,Object> params = new HashMap<>();
        params.put("Id",token.getToken());

        new BuildCorpApiCaller("/Api/Auth/Account/ExchangeToken",new TypeToken<ReponseModel<H5Token>>(){}.getType()).call(params, new ApiCallback<H5Token>() {
            @Override
            public void onSuccess(H5Token response) {
                h5Token = response.getNewToken();

                loadWeb();
            }

            @Override
            public void onFailure(String errorMessage) {
                dismissPgDialog();
            }
        });
    }

    private void showErrorActionBar(){
        setCustomActionBar(R.drawable.header_icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_actionbar_left:
                        finish();
                        break;
                }
            }
        });
        setTitle("错误提示");

        if(getSupportActionBar()!=null){
            getSupportActionBar().show();
        }
    }

    private void loadWeb(){
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//开启JavaScript支持
        settings.setSavePassword(false);//关闭密码保存提醒功能
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);

        settings.setDomStorageEnabled(true);

        webView.setWebContentsDebuggingEnabled(false);//调试

        // Every link the page follows goes to dealUrl, which returns true in each branch. The web
        // view therefore never navigates by itself, and dealUrl issues the load.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return dealUrl(webView,url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                return dealUrl(webView,webResourceRequest.getUrl().toString());
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // a picture or script that fails leaves the page shown
                if (!webResourceRequest.isForMainFrame()) {
                    return;
                }

                // Only a failed main document swaps the page for the error view and the error
                // action bar.
                webView.setVisibility(View.GONE);

                h5ErrorView.setVisibility(View.VISIBLE);
                loadError = true;

                showErrorActionBar();
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                if(!loadError){
                    h5ErrorView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Page titles become the screen title, except after an error, when the error text is kept.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if(!loadError){
                    setTitle(title);
                }
                else{
                    setTitle("错误提示");
                }
            }
        });

        // Exposes the @JavascriptInterface methods below to page script under the name android,
        // for example android.finishPage().
        webView.addJavascriptInterface(this, "android");

        // getUrl builds the first address with the token, the app version and the extra pairs.
        // Later navigations go through dealUrl.
        webView.loadUrl(getUrl());
    }

    @JavascriptInterface
    public void finishPage(){
        finish();
    }

    @JavascriptInterface
    public void openProjectWorkTask(String projectId,String projectName){
        WorkListActivity.open(this,projectId,projectName,"","");
    }

    @JavascriptInterface
    public void openProjectDetail(String projectId){
        ProjectDetailActivity.open(this,projectId);
    }

    @JavascriptInterface
    public void openProjectMonitors(String projectId,String projectName,int monitorTypeId){
        MonitorsActivity.open(this,projectId,projectName,monitorTypeId,false);
    }

    /**
     * Takes one monitor item as JSON and opens the monitor screen on a one-item list at index 0.
     * JSON that fails to parse is logged, and nothing opens.
     */
    @JavascriptInterface
    public void openMonitor(String json){
        try{
            MonitorGroupItemModel model = GSonUtil.getGSon().fromJson(json, MonitorGroupItemModel.class);

            List<MonitorGroupItemModel> list = new ArrayList<>();
            list.add(model);

            MonitorActivity.open(this,list,0);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openOutputValueProgress(){
        ChanzhiListActivity.open(this,"产值进度");
    }


    @Override
    public void onBackPressed() {
        doBack();
    }

    private boolean dealUrl(WebView webView,String url){
        if (url.startsWith("tel:")) {
            String phoneNumber = url.substring(url.lastIndexOf(":") + 1);
            if (phoneNumber.length() > 0) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }

            return true;
        } else if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getUrl()).getHost())) {
            // the token goes only to the host of the page this screen was opened with
            webView.loadUrl(url);

            return true;
        } else {
            webView.loadUrl(url.contains("?")?(url + "&t=" + h5Token):(url + "?t=" + h5Token), retriveHeader());

            return true;
        }
    }

    /**
     * Reply body of the token exchange. Only newToken is read by this screen.
     */
    class H5Token{

        private String newToken;
        private String RealName;

        public String getNewToken() {
            return newToken;
        }

        public void setNewToken(String newToken) {
            this.newToken = newToken;
        }

        public String getRealName() {
            return RealName;
        }

        public void setRealName(String realName) {
            RealName = realName;
        }
    }

    /**
     * Headers for same-host loads: auth carries the page token, and the map is left empty when
     * there is no token.
     */
    private Map retriveHeader(){
        Map map  = new HashMap();
        if(!TextUtils.isEmpty(h5Token)){
            map.put("auth",h5Token);
        }

        return map;
    }

    private String getUrl(){
        String url = getIntent().getStringExtra("url");

        if(TextUtils.isEmpty(url)){
            url = "http://h5host.example/link/epidemic-app/index.html";
        }

        url = url.contains("?")?(url + "&t=" + h5Token):(url + "?t=" + h5Token);

        url += "&appversion=" + AppUtil.getVersionCode(getApplicationContext());

        if(mParams!=null){
            for(String key : mParams.keySet()){
                if(url.contains("?")){
                    url += "&" + key + "=" + mParams.get(key);
                }
                else{
                    url += "?" + key + "=" + mParams.get(key);
                }
            }
        }

        return url;
    }
}
