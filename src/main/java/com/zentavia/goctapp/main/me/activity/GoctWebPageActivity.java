/*
 * Shows an HTML page chosen by an integer type, fetched through UserDataSource. start passes the
 * type as an extra, and doMain reads it, defaulting to 1. doMain shows the progress bar, requests
 * the page and configures the WebView. On success the Base64 content is decoded and loaded into
 * the WebView, and the page title goes in the navigation bar. WebView progress then drives the
 * bar.
 */
package com.zentavia.goctapp.main.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentavia.goctapp.GoctApplication;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.bean.AppColorConfig;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.me.model.GoctWebPageModel;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.logger.Logger;

public class GoctWebPageActivity extends BaseActivity {
    @BindView(R.id.button_back)
    Button buttonBack;
    @BindView(R.id.textView_navi_title)
    TextView textViewNaviTitle;
    @BindView(R.id.imageView_back)
    ImageView imageViewBack;
    @BindView(R.id.webview_content)
    WebView webviewContent;
    @BindView(R.id.progressBar_web)
    ProgressBar progressBarWeb;
    @BindView(R.id.bbc_view)
    ConstraintLayout mainLayout;

    private void initColor() {
        AppColorConfig config = GoctApplication.getInstance().getAppColorConfig();
        mainLayout.setBackgroundColor(Color.parseColor(config.data.getStatusBrColor()));
        ImmersionBar.with (this).fitsSystemWindows(true).statusBarColor(config.data.getStatusBrColor()).init();
    }

    /**
     * The caller's type selects which page the server returns.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, GoctWebPageActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_me_about;
    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        initColor();
        // A missing extra falls back to 1, which is also the type that gets the version suffix in
        // its title.
        int type = getIntent().getIntExtra("type", 1);
        buttonBack.setVisibility(View.VISIBLE);
        imageViewBack.setVisibility(View.VISIBLE);
        if (progressBarWeb != null) {
            progressBarWeb.setVisibility(View.VISIBLE);
            // Starting at 10 shows the request has begun before the WebView reports any progress
            // of its own.
            progressBarWeb.setProgress(10);
        }
        UserDataSource.getInstance().getWebPageHtml(type, new DataCallback<GoctWebPageModel>() {
            @Override
            public void onSuccess(GoctWebPageModel webPageModel) {
                // page content arrives Base64-encoded
                String result = new String(Base64.decode(webPageModel.getContentHtml(), Base64.DEFAULT));
                // Logs the whole decoded HTML.
                Logger.d(result);
                // The decoded string is loaded directly as text/html. With a null base URL, the
                // WebView resolves the page against about:blank.
                webviewContent.loadDataWithBaseURL(null, result, "text/html", "charset=UTF-8", null);
                textViewNaviTitle.setText(webPageModel.getTitle());
                // For type 1 the title is replaced with one carrying a version in parentheses, so
                // a title of "About" becomes "About(1.3.6)".
                if (type == 1) {
                    textViewNaviTitle.setText(String.format("%s(%s)", webPageModel.getTitle(), "1.3.6"));
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // On failure no page will load, so the bar is hidden here instead of in
                // onPageFinished.
                if (progressBarWeb != null) {
                    progressBarWeb.setVisibility(View.GONE);
                }
                Toast.makeText(GoctWebPageActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
        // JavaScript is enabled for the loaded HTML. The layout settings lay content out in one
        // column and start zoomed out to fit the screen.
        webviewContent.getSettings().setJavaScriptEnabled(true);
        webviewContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webviewContent.getSettings().setLoadWithOverviewMode(true);
        webviewContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            }

            // The bar is hidden here and when the page request fails; the progress callback below
            // only moves it.
            @Override
            public void onPageFinished(WebView webView, String s) {
                if (progressBarWeb != null) {
                    progressBarWeb.setVisibility(View.GONE);
                }
            }
        });
        webviewContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                if (progressBarWeb != null) {
                    // The WebView reports values from 0 to 100, which replace the initial 10.
                    progressBarWeb.setProgress(i);
                }
            }
        });
    }

    @OnClick(R.id.button_back)
    public void onViewClicked() {
        // Back simply closes the page.
        this.finish();
    }
}
