/*
 * Shows one business web app inside an X5 WebView. doMain reads a serialized GoctBusinessModel
 * from the intent's "bundle" extra, titles the screen with its name, configures the WebView and
 * loads the app URL. When the model says parameters are needed, it first fetches them through
 * WebAppDataSource. A WebViewJsUtil instance is exposed to page scripts and also handles results
 * of scan and camera activities, which onActivityResult passes back into the page as JavaScript
 * calls. The back key walks the WebView history before closing the screen.
 */
package com.zentavia.goctapp.main.business.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseX5WebViewActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.business.model.GoctBusinessModel;
import com.zentavia.goctapp.main.work.datasource.WebAppDataSource;
import com.zentavia.goctapp.main.work.model.WebAppParam;
import com.zentavia.goctapp.util.WebViewJsUtil;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

import java.io.File;

/**
 * 业务加载web界面
 */
public class GoctBusinessDetailActivity extends BaseX5WebViewActivity {

    /**
     * These view fields are package-private because GoctBusinessDetailActivity_ViewBinding assigns
     * them directly; unbind sets them back to null.
     */
    Button buttonBack;
    TextView textViewNaviTitle;
    ImageView imageViewBack;
    WebView webviewContent;
    ProgressBar progressBarWeb;

    private GoctBusinessModel businessModel;
    /**
     * Created in doMain and used both as the page's JavaScript bridge and to turn scan and camera
     * results into strings, so onActivityResult relies on doMain having run.
     */
    private WebViewJsUtil webViewImageUtil;
    private WebAppDataSource webAppDataSource;

    @Override
    public int getLayoutId() {
        return R.layout.layout_business_detail;
    }

    @Override
    public WebView getWebView() {
        return webviewContent;
    }

    @Override
    protected void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        // Guarded so a progress update arriving while the bar is unbound does nothing.
        if (progressBarWeb != null) {
            progressBarWeb.setProgress(newProgress);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebAppDataSource created in doMain, after the base class has run its own
        // teardown.
        webAppDataSource.destroy();
    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        webAppDataSource = new WebAppDataSource(this);
        //设置导航标题
        buttonBack.setVisibility(View.VISIBLE);
        imageViewBack.setVisibility(View.VISIBLE);

        webviewContent.getSettings().setJavaScriptEnabled(true);
        webviewContent.getSettings().setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes.
        webviewContent.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);  // 缓存最多8M
        String appCacheDir = this.getApplicationContext()
                .getCacheDir()
                .getAbsolutePath();
        webviewContent.getSettings().setAppCachePath(appCacheDir); //设置webview缓存路径
        webviewContent.getSettings().setAllowFileAccess(true);
        webviewContent.getSettings().setAppCacheEnabled(true);
        // The bridge is registered under whatever name getObjName reports, and page scripts reach
        // it through that global name.
        webViewImageUtil = new WebViewJsUtil(this, "app");
        webviewContent.addJavascriptInterface(webViewImageUtil, webViewImageUtil.getObjName());

        webviewContent.setWebViewClient(new WebViewClient() {
            // 其他站点的链接交给系统浏览器，app 接口只给本应用所在的站点
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // businessModel is read each time a link is followed, so it must be set before any
                // page loads; doMain assigns it below, before either loadUrl call runs.
                return WebViewJsUtil.openOtherSite(GoctBusinessDetailActivity.this, businessModel.getWebappUrl(), url);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // The bar is shown when a page starts and hidden when it finishes, while
                // onProgressChanged fills it in between.
                if (progressBarWeb != null) {
                    progressBarWeb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                if (progressBarWeb != null) {
                    progressBarWeb.setVisibility(View.GONE);
                }
            }
        });

        // The intent must carry a "bundle" extra holding a GoctBusinessModel under
        // "businessModel"; otherwise this throws NullPointerException or ClassCastException.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        businessModel = (GoctBusinessModel) bundle.getSerializable("businessModel");
        textViewNaviTitle.setText(businessModel.getWebappName());

        //需要参数的webapp，处理参数，否则直接访问
        String params = businessModel.getParamConfig();
        String url = businessModel.getWebappUrl();

        if (businessModel.isNeedParam()) {
            webAppDataSource.getWebAppParam(businessModel.getId(), new DataCallback<WebAppParam>() {
                @Override
                public void onSuccess(WebAppParam data) {
                    // The parameters are appended after a '?', e.g. base URL "base" with param
                    // string "a=1&b=2" loads "base?a=1&b=2".
                    String finlUrl = String.format("%s?%s", businessModel.getWebappUrl(), data.getParamString());
                    webviewContent.loadUrl(finlUrl);
                }

                @Override
                public void onFail(String msg) {
                    // On failure nothing is loaded; the WebView stays blank and only a toast shows
                    // the message.
                    ToastUtils.showShort(msg);
                }
            });
        } else {
            webviewContent.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and only closes the screen once there is no
        // earlier page.
        if (webviewContent.canGoBack()) {
            webviewContent.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Bound to the back button by the view binding; unlike the back key, it closes the screen
     * without walking the page history.
     */
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("onActivityResult，%d,%d", requestCode, resultCode);
        // REQUEST_CODE_SCAN is routed to the QR scan handler and REQUEST_CODE_CAMERA to the photo handler. Any
        // other code goes to super.
        if (requestCode == WebViewJsUtil.REQUEST_CODE_SCAN) {
            //二维码扫描结果
            webViewImageUtil.getQrCodeResult(requestCode, resultCode, data, new WebViewJsUtil.ScanCallBack() {
                @Override
                public void onResult(String result) {
                    // 扫描内容作为JS字符串字面量转义后传入；evaluateJavascript 不会像 javascript: URL 那样先解码 %xx
                    String callUrl = "appScanQrcodeJS(" + JSONObject.quote(result) + ")";
                    Logger.d("执行结果:%s", callUrl);
                    webviewContent.evaluateJavascript(callUrl, null);
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (requestCode == WebViewJsUtil.REQUEST_CODE_CAMERA) {
            //拍照，从相册获取图片
            webViewImageUtil.getPhotoResult(requestCode, resultCode, data, new WebViewJsUtil.ScanCallBack() {
                @Override
                public void onResult(String path) {
                    // The File is only used to log whether the path exists; the path is passed to
                    // the page either way.
                    File file = new File(path);
                    Logger.d("文件路径：%s ,是否存在 %s", path, file.exists() + "");
                    // The path is JSON-quoted, e.g. /x/y.jpg becomes
                    // javascript:appCameraJS("/x/y.jpg");.
                    webviewContent.loadUrl("javascript:appCameraJS(" + JSONObject.quote(path) + ");");
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            // Result codes other than scan and camera go to the base class unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
