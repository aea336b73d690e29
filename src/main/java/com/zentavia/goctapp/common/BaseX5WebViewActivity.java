package com.zentavia.goctapp.common;

import android.os.Bundle;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 使用腾讯 X5 WebView 的页面基类（没有 X5 内核时 X5 WebView 使用系统 WebView）。
 * 页面加载进度通过 onProgressChanged 交给子类。
 */
public abstract class BaseX5WebViewActivity extends BaseActivity {

    /**
     * @return 布局中的 X5 WebView（已绑定）
     */
    public abstract WebView getWebView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 放在 doMain 之后、而不是 doMain 里，因为子类的 doMain 不一定调用 super.doMain
        getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                BaseX5WebViewActivity.this.onProgressChanged(webView, newProgress);
            }
        });
    }

    /**
     * 页面公共的初始化；子类覆盖时先调用 super.doMain。
     */
    @Override
    public void doMain(Bundle savedInstanceState) {
    }

    /**
     * 页面加载进度，0-100。
     */
    protected void onProgressChanged(WebView webView, int newProgress) {
    }
}
