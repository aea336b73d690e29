/*
 * Web page screen opened through start with a title and URL in the intent extras. doMain looks up
 * its views by id, colours the title area and status bar from the app colour config, wires the
 * back button to finish, then configures the WebView and loads the URL. The WebViewClient shows
 * the progress bar while a page loads, and the WebChromeClient feeds it the progress. The back key
 * first steps through the WebView's history and leaves the screen only when there is none.
 */
package com.zentavia.goctapp.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentavia.goctapp.GoctApplication;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.bean.AppColorConfig;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 通用网页页面：标题栏（标题 + 返回）下用 WebView 打开一个网址，例如启动页广告链接、商城。
 */
public class CommonWebActivity extends BaseActivity {

    /**
     * Intent extra keys that start writes and doMain reads back.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    private WebView webviewContent;
    private ProgressBar progressBarWeb;

    /**
     * Entry point used by other screens; the title becomes the bar text and the url goes to
     * loadUrl.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_web;
    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        // Views are found by id here rather than through ButterKnife fields.
        View mainLayout = findViewById(R.id.bbc_view);
        View buttonBack = findViewById(R.id.button_back);
        View imageViewBack = findViewById(R.id.imageView_back);
        TextView textViewNaviTitle = findViewById(R.id.textView_navi_title);
        progressBarWeb = findViewById(R.id.progressBar_web);
        webviewContent = findViewById(R.id.webview_content);

        AppColorConfig config = GoctApplication.getInstance().getAppColorConfig();
        // parseColor throws IllegalArgumentException for a malformed colour string; the default
        // config sets every colour to one valid hex value.
        mainLayout.setBackgroundColor(Color.parseColor(config.data.getStatusBrColor()));
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(config.data.getStatusBrColor()).init();

        textViewNaviTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        buttonBack.setVisibility(View.VISIBLE);
        imageViewBack.setVisibility(View.VISIBLE);
        buttonBack.setOnClickListener(v -> finish());

        // JavaScript and DOM storage are turned on so pages that need scripts and web storage can
        // run.
        webviewContent.getSettings().setJavaScriptEnabled(true);
        webviewContent.getSettings().setDomStorageEnabled(true);
        // 设置了 WebViewClient，链接在本页面内打开，不跳到系统浏览器
        webviewContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBarWeb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBarWeb.setVisibility(View.GONE);
            }
        });
        webviewContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and is shown on the bar as it arrives, and
                // onPageFinished then hides the bar.
                progressBarWeb.setProgress(newProgress);
            }
        });
        webviewContent.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // For example, after following two links inside the page, Back goes back twice through the
        // history and only the third press closes the screen.
        if (webviewContent.canGoBack()) {
            webviewContent.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, which relies on doMain having set
        // webviewContent.
        webviewContent.destroy();
        super.onDestroy();
    }
}
