/*
 * Shows one link in a WebView under the shared title bar. startAtc packs the title and url into
 * the intent, and onCreate reads them back after setContentView has created the title views.
 */
package com.dorlebex.gzhs.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlebex.gzhs.R;
import com.dorlebex.gzhs.base.BaseTitleActivity;

/**
 * 网页：标题栏显示标题，WebView 打开链接
 */
public class WebActivity extends BaseTitleActivity {

    /**
     * The extra keys here must match the ones onCreate reads.
     */
    public static void startAtc(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setTitle and showBackIv, because the base class assigns the title and
        // back views in setContentView.
        setContentView(R.layout.activity_web);
        setTitle(getIntent().getStringExtra("title"));
        showBackIv(true);
        WebView webView = findViewById(R.id.webView);
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
        // A missing "url" extra reaches loadUrl as null.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
