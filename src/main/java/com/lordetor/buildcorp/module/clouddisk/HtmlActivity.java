/*
 * Opens the page given by the "url" extra in a WebView with scripts and DOM storage enabled, under
 * the "title" extra as the screen title.
 */
package com.lordetor.buildcorp.module.clouddisk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordetor.buildcorp.R;
import com.lordetor.common.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * A web page (an online file preview, a scanned link) under the given title.
 */
@ContentView(R.layout.act_html)
public class HtmlActivity extends BaseActivity {

    @ViewInject(R.id.act_html_web)
    WebView webView;

    /**
     * Use this to open the screen, since onCreate reads exactly these two extras.
     */
    public static void start(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, HtmlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        setTitle(getIntent().getStringExtra("title"));
        // Scripts and DOM storage are turned on for pages that need them to render.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // links open in this page, not in a browser
        webView.setWebViewClient(new WebViewClient());
        // Loaded last, after the settings and the client are in place, so the first page already
        // uses them.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
