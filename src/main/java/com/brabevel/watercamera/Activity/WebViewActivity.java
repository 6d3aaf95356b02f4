/*
 * Shows a web page in a WebView under a title bar. The page address comes from the "url" extra and
 * the title from the "title" extra. JavaScript is enabled, and links the user follows load inside
 * the same WebView.
 */
package com.brabevel.watercamera.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brabevel.watercamera.R;
import com.brabevel.watercamera.Util.StateBarUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

public class WebViewActivity extends BaseActivity{
    private TitleBarView mIdYyouyiTitleBar;
    private WebView mWebView;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
        // The bar is made immersive first, then padded, so the title bar sits below the status
        // bar.
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this,mIdYyouyiTitleBar);
        // Both extras are null if the caller didn't set them.
        String title=getIntent().getStringExtra("title");
        mUrl=getIntent().getStringExtra("url");
        mIdYyouyiTitleBar.setTitle(title);
        mIdYyouyiTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {

            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of handing links to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        mWebView.loadUrl(mUrl);
    }

    private void initView() {
        mIdYyouyiTitleBar = (TitleBarView) findViewById(R.id.id_brabevel_title_bar);
        mWebView = (WebView) findViewById(R.id.webView);
    }
}
