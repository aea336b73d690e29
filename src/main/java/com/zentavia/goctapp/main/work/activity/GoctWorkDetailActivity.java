/*
 * Shows one work item's web app inside an X5 WebView, reading the GoctWorkModel from the launching
 * intent and loading its URL with the stored login token appended. doMain configures the WebView
 * and its JS bridge. It then either loads the page directly or first fetches extra query
 * parameters through WebAppDataSource. The bridge, registered under the name "app", can start a QR
 * scan; the result comes back through onActivityResult and is passed to the page's appScanQrcodeJS
 * function. Back navigation walks the WebView history before closing the screen.
 */
package com.zentavia.goctapp.main.work.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseX5WebViewActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.work.datasource.WebAppDataSource;
import com.zentavia.goctapp.main.work.model.GoctWorkModel;
import com.zentavia.goctapp.main.work.model.WebAppParam;
import com.zentavia.goctapp.util.SharedPreferencesUtil;
import com.zentavia.goctapp.util.WebViewJsUtil;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

public class GoctWorkDetailActivity extends BaseX5WebViewActivity {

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

    private GoctWorkModel workModel;
    private WebAppDataSource webAppDataSource;
    /**
     * Created in doMain and used both as the page's JS interface and to read scan results, so
     * onActivityResult relies on doMain having run first.
     */
    private WebViewJsUtil webViewImageUtil;






    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the bridge. When it reports scanned text, the page gets
        // that text as one quoted string argument, e.g. abc"d becomes appScanQrcodeJS("abc\"d"). A
        // cancelled scan does nothing.
        webViewImageUtil.getQrCodeResult(requestCode, resultCode, data, new WebViewJsUtil.ScanCallBack() {
            @Override
            public void onResult(String result) {
                // 扫码内容作为 JS 字符串字面量传入，需转义；evaluateJavascript 不会像 javascript: URL 那样先解码 %xx
                String script = "appScanQrcodeJS(" + JSONObject.quote(result) + ")";
                Logger.d("执行结果:%s", script);
                webviewContent.evaluateJavascript(script, null);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
        super.onProgressChanged(webView, i);
        if(progressBarWeb!=null){
            progressBarWeb.setProgress(i);
        }

    }

    @Override
    public com.tencent.smtt.sdk.WebView getWebView() {
        return webviewContent;
    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        super.doMain(savedInstanceState);
        webAppDataSource = new WebAppDataSource(this);
        buttonBack.setVisibility(View.VISIBLE);
        imageViewBack.setVisibility(View.VISIBLE);
        // JavaScript and DOM storage must be on for the web app and its "app" bridge to run.
        webviewContent.getSettings().setJavaScriptEnabled(true);
        webviewContent.getSettings().setDomStorageEnabled(true);
        //缓存大小
        webviewContent.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        //缓存的地址
        webviewContent.getSettings().setAppCachePath(cacheDirPath);
        //是否允许访问文件
        webviewContent.getSettings().setAllowFileAccess(true);
        webviewContent.getSettings().setAppCacheEnabled(true);
        // Registered before any loadUrl call so the first page can already reach the bridge under
        // the name returned by getObjName.
        webViewImageUtil = new WebViewJsUtil(this, "app");
        webviewContent.addJavascriptInterface(webViewImageUtil, webViewImageUtil.getObjName());
        //自适应Web页面的尺寸
        webviewContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webviewContent.getSettings().setLoadWithOverviewMode(true);
        webviewContent.getSettings().setUseWideViewPort(true);
        webviewContent.setWebViewClient(new WebViewClient() {
            // 其他站点的链接交给系统浏览器，app 接口只给本应用所在的站点
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
                // workModel is assigned later in doMain, but navigations only happen after
                // loadUrl, which runs after that assignment.
                return WebViewJsUtil.openOtherSite(GoctWorkDetailActivity.this, workModel.getWebappUrl(), url);
            }

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {
                if(progressBarWeb!=null){
                    progressBarWeb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                if(progressBarWeb!=null){
                    progressBarWeb.setVisibility(View.GONE);
                }
            }
        });

        // The launching intent must carry a "bundle" extra holding a serializable "workModel";
        // without it the next lines throw.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        workModel = (GoctWorkModel) bundle.getSerializable("workModel");
        textViewNaviTitle.setText(workModel.getWebappName());
        // Items flagged isNeedParam get a parameter string from the server first; on failure only
        // a toast is shown and no page loads.
        if (workModel.isNeedParam()) {
            webAppDataSource.getWebAppParam(workModel.getId(), new DataCallback<WebAppParam>() {
                @Override
                public void onSuccess(WebAppParam webAppParam) {
                    String token = SharedPreferencesUtil.sharedPreferences()
                            .getString("token", "");
                    String url;
                    // Example: webappUrl U with paramString a=1 and token T gives U?a=1&token=T; a
                    // null or empty paramString gives U?token=T.
                    if (webAppParam.getParamString() != null && !"".equals(webAppParam.getParamString())) {
                        url = String.format("%s?%s", workModel.getWebappUrl(), webAppParam.getParamString() + "&token=" + token);
                    } else {
                        url = workModel.getWebappUrl() + "?token=" + token;
                    }
                    webviewContent.loadUrl(url);
                }

                @Override
                public void onFail(String errorMsg) {
                    ToastUtils.showShort(errorMsg);
                }
            });
        } else {
            String token = SharedPreferencesUtil.sharedPreferences()
                    .getString("token", "");
            webviewContent.loadUrl(workModel.getWebappUrl() + "?token=" + token);
        }


    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first, and the activity closes only when there is
        // nothing left to go back to.
        if (webviewContent.canGoBack()) {
            webviewContent.goBack();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the data source created in doMain.
        webAppDataSource.destroy();
    }

    @OnClick(R.id.button_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_work_detail;
    }
}
