/*
 * Shows the work tab, which is either a web page or a native grid of shortcut apps with a list
 * below it, depending on what the server returns. When the tab becomes visible and a user is
 * logged in, loadData asks the presenter for the display model. onSuccess2WorkDisPlay then chooses
 * the path. A non-empty GZ_Url sets up the WebView, subscribes to user and GPS events on RxBus,
 * and loads the page. Otherwise, or on error, the presenter fetches the work list, which
 * onSuccess2WorkDataList lays out into ten fixed slots and the adapter. Bus events reach the page
 * as JavaScript calls queued through MHandler, and scan and camera results come back through
 * onActivityResult.
 */
package com.zentavia.goctapp.main.work.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.zentavia.goctapp.GoctApplication;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseFragment;
import com.zentavia.goctapp.main.bean.AppColorConfig;
import com.zentavia.goctapp.main.business.activity.GoctNewBusinessDetailActivity;
import com.zentavia.goctapp.main.business.model.GoctBusinessModel;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.map.model.GpsInfoModel;
import com.zentavia.goctapp.main.work.adapter.WorkListAdapter;
import com.zentavia.goctapp.main.work.model.GoctWorkDisplayModel;
import com.zentavia.goctapp.main.work.model.GoctWorkListModel;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.presenter.GoctNewWorkPresenter;
import com.zentavia.goctapp.util.GlideApp;
import com.zentavia.goctapp.util.RVLayoutManagerUtil;
import com.zentavia.goctapp.util.RxBus;
import com.zentavia.goctapp.util.WebViewJsUtil;
import com.zentavia.goctapp.view.GoctNewWorkView;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Serves as the presenter's view, the swipe-refresh listener and the login button's click
 * listener; every one of these roles ends up calling getWorkShowModel again or updating the same
 * views.
 */
public class GoctNewWorkFragment extends BaseFragment<GoctNewWorkPresenter> implements SwipeRefreshLayout.OnRefreshListener, GoctNewWorkView, View.OnClickListener {

    /**
     * Used only in web mode; MHandler and onActivityResult check it for null before sending
     * scripts into it.
     */
    WebView webviewContent;
    /**
     * Ten fixed shortcut slots, filled by position from topData: slot n shows item n-1 only when
     * the list has at least n items.
     */
    public ConstraintLayout topLayout1;
    public ImageView topLayout1Iv;
    public TextView topLayout1Txt;

    public ConstraintLayout topLayout2;
    public ImageView topLayout2Iv;
    public TextView topLayout2Txt;

    public ConstraintLayout topLayout3;
    public ImageView topLayout3Iv;
    public TextView topLayout3Txt;

    public ConstraintLayout topLayout4;
    public ImageView topLayout4Iv;
    public TextView topLayout4Txt;

    public ConstraintLayout topLayout5;
    public ImageView topLayout5Iv;
    public TextView topLayout5Txt;

    public ConstraintLayout topLayout6;
    public ImageView topLayout6Iv;
    public TextView topLayout6Txt;

    public ConstraintLayout topLayout7;
    public ImageView topLayout7Iv;
    public TextView topLayout7Txt;

    public ConstraintLayout topLayout8;
    public ImageView topLayout8Iv;
    public TextView topLayout8Txt;

    public ConstraintLayout topLayout9;
    public ImageView topLayout9Iv;
    public TextView topLayout9Txt;

    public ConstraintLayout topLayout10;
    public ImageView topLayout10Iv;
    public TextView topLayout10Txt;
    /**
     * Its refresh gesture calls onRefresh; both result callbacks stop its spinner.
     */
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public RecyclerView recyclerView;
    /**
     * Four rows around the shortcut slots; onSuccess2WorkDataList opens them when there are more
     * than 0, 3, 6 and 9 top items respectively.
     */
    public LinearLayout workTopLayout;
    public LinearLayout workTopLayout1;
    public LinearLayout workTopLayout2;
    public LinearLayout workTopLayout3;
    /**
     * Visible only while no user is logged in, in place of the list and rows.
     */
    public Button btnLogin;
    public RelativeLayout work_view;
    /**
     * Built once in initView around notTopDataList; later loads refill that list rather than
     * replacing the adapter.
     */
    private WorkListAdapter mWorkListAdapter;
    /**
     * The same list object the adapter was created with, so clearing it and adding to it changes
     * what the adapter holds.
     */
    private List<GoctWorkListModel.DataBean.NotTopDataBean> notTopDataList = new ArrayList<>();
    /**
     * Stays null until the web path runs initWebviewContent; onActivityResult checks it before
     * handing scan or photo results to it.
     */
    private WebViewJsUtil webViewImageUtil;
    ProgressBar progressBarWeb;
    /**
     * Created in initWebviewContent, so it is null in native mode; the bus subscribers post to it
     * and it writes scripts into the WebView.
     */
    private MHandler mMHandler;
    /** 工作页的地址，只有它所在站点的页面留在带 app 接口的 WebView 里 */
    private String pageUrl;
    /**
     * Holds the two RxBus subscriptions; cleared before each web setup and in onDestroyView, and
     * clear() leaves it usable for later additions.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int provideContentViewId() {
        return R.layout.layout_fragment_newwork;
    }

    @Override
    protected GoctNewWorkPresenter createPresenter() {
        // The presenter gets this fragment as its view, so its results return through the
        // onSuccess2/onError2 methods below.
        return new GoctNewWorkPresenter(this);
    }

    @Override
    public void initImmersionBar() {
        // The status bar colour comes from the app-wide colour config string, the same one
        // initColor parses for the header and button.
        AppColorConfig config = GoctApplication.getInstance().getAppColorConfig();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(config.data.getStatusBrColor())
                .navigationBarEnable(true)
                .init();
    }


    private void initColor() {
        AppColorConfig config = GoctApplication.getInstance().getAppColorConfig();
        // Color.parseColor throws IllegalArgumentException if the configured string is not a
        // colour such as "#RRGGBB".
        work_view.setBackgroundColor(Color.parseColor(config.data.getStatusBrColor()));
        btnLogin.setBackgroundColor(Color.parseColor(config.data.getStatusBrColor()));
    }

    @Override
    public void initView(View view) {
        // Colours the header and login button, then attaches the adapter once; data loads never
        // rebuild it.
        super.initView(view);
        initColor();
        initWorkListRecyclerView(notTopDataList);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 可见时检查登录状态并加载数据
     *
     * @param isVisible
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Nothing happens when the tab is hidden, so views and subscriptions keep their last state
        // until the next show or onDestroyView.
        if (isVisible) {
            //检查用户是否登录
            checkUserInLoginLayout();
            //只有登录了才会执行
            if (UserDataSource.getInstance().getLoginUser() != null) {
                loadData();
            }
        }
    }


    /**
     * 检查用户是否登录
     */
    private boolean checkUserInLoginLayout() {
        // Switches between the logged-out layout (only the login button) and the logged-in layout,
        // and returns true when a user exists so callers can gate loading on it.
        if (UserDataSource.getInstance().getLoginUser() == null) {
            recyclerView.setVisibility(View.GONE);
            workTopLayout.setVisibility(View.GONE);
            workTopLayout1.setVisibility(View.GONE);
            workTopLayout2.setVisibility(View.GONE);
            workTopLayout3.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
            return false;
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            workTopLayout.setVisibility(View.VISIBLE);
            workTopLayout1.setVisibility(View.VISIBLE);
            workTopLayout2.setVisibility(View.VISIBLE);
            workTopLayout3.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.GONE);
            return true;
        }
    }

    @Override
    protected void loadData() {
        // Re-checks login itself, so a call from the login button or the visibility callback never
        // reaches the presenter without a user; the load dialog shown here is hidden by whichever
        // result callback finishes the chain.
        if (checkUserInLoginLayout()) {
            showLoadDialog();
            mPresenter.getWorkShowModel();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // Swipe-to-refresh and the login button both route back into loading, through onRefresh
        // and onClick.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        btnLogin.setOnClickListener(this);
    }

    /**
     * 初始化 Webview Content 内容
     */
    private void initWebviewContent() {
        // Runs on every web-mode result, so each visible show creates a new handler and registers
        // the JS interface again on the same WebView.
        mMHandler = new MHandler();
        webviewContent.getSettings().setJavaScriptEnabled(true);
        webviewContent.getSettings().setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of app cache, stored under the app's cache directory.
        webviewContent.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String cacheDirPath = getActivity().getCacheDir().getAbsolutePath();
        webviewContent.getSettings().setAppCachePath(cacheDirPath);
        webviewContent.getSettings().setAllowFileAccess(true);
        webviewContent.getSettings().setAppCacheEnabled(true);
        // The page reaches native features through this object under the name the util reports,
        // and the scan and camera results in onActivityResult come back through the same util.
        webViewImageUtil = new WebViewJsUtil(getActivity(), "app");
        webviewContent.addJavascriptInterface(webViewImageUtil, webViewImageUtil.getObjName());

        // Single-column layout with overview mode and a wide viewport fits the page's width to the
        // screen instead of showing it zoomed in.
        webviewContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webviewContent.getSettings().setLoadWithOverviewMode(true);
        webviewContent.getSettings().setUseWideViewPort(true);
        //如果不设置WebViewClient，请求会跳转系统浏览器
        webviewContent.setWebViewClient(new WebViewClient() {
            // 其他站点的链接交给系统浏览器，app 接口和登录信息只给工作页所在站点
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return WebViewJsUtil.openOtherSite(getContext(), pageUrl, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar is shown when a page starts and hidden when it finishes or when progress
                // reaches 100, whichever comes first.
                if (progressBarWeb != null) {
                    progressBarWeb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBarWeb != null) {
                    progressBarWeb.setVisibility(View.GONE);
                }
            }
        });
        webviewContent.setWebChromeClient(new WebChromeClient() {

            WebChromeClient.CustomViewCallback mCallback;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and feeds the bar directly.
                if (progressBarWeb != null) {
                    progressBarWeb.setProgress(newProgress);
                }
                if (newProgress == 100) {
                    if (progressBarWeb != null) {
                        progressBarWeb.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                Log.i("ToVmp", "onShowCustomView");
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                Log.i("ToVmp", "onHideCustomView");
                super.onHideCustomView();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true means the app owns the alert; the page stays blocked until OK
                // calls result.confirm(), and setCancelable(false) keeps the dialog from being
                // dismissed any other way.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("这是弹框的标题");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       final JsResult result) {
                // OK resolves the page's confirm() to true through result.confirm(), and Cancel
                // resolves it to false through result.cancel().
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("这是标题");
                builder.setMessage(message);
                builder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.cancel();
                            }
                        });
                builder.create().show();
                return true;
            }
        });
        // webview的后退逻辑
        webviewContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event is inspected. Back is consumed while the WebView has
                // history, and returning false otherwise leaves the key to the activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webviewContent.canGoBack()) {
                        webviewContent.goBack();
                        return true;
                    }
                }
                return false;
            }

        });
    }


    private void initWorkListRecyclerView(List<GoctWorkListModel.DataBean.NotTopDataBean> notTopDataBeanList) {
        // setHasFixedSize tells the RecyclerView that content changes do not resize it, so updates
        // skip a full relayout.
        mWorkListAdapter = new WorkListAdapter(notTopDataBeanList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(RVLayoutManagerUtil.getLinearLayout(getActivity()));
        recyclerView.setAdapter(mWorkListAdapter);
    }


    @Override
    public void onSuccess2WorkDataList(GoctWorkListModel goctWorkListModel) {
        // Ends both the load dialog from loadData or onRefresh and any pull-to-refresh spinner
        // before the views are rebuilt.
        hideLoadDialog();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        GoctWorkListModel.DataBean dataBean = goctWorkListModel.data;

        // Every slot and row starts GONE, so a shorter list than last time leaves no stale slots;
        // an empty or null topData leaves them all hidden.
        topLayout1.setVisibility(View.GONE);
        topLayout2.setVisibility(View.GONE);
        topLayout3.setVisibility(View.GONE);
        topLayout4.setVisibility(View.GONE);
        topLayout5.setVisibility(View.GONE);
        topLayout6.setVisibility(View.GONE);
        topLayout7.setVisibility(View.GONE);
        topLayout8.setVisibility(View.GONE);
        topLayout9.setVisibility(View.GONE);
        topLayout10.setVisibility(View.GONE);

        workTopLayout.setVisibility(View.GONE);
        workTopLayout1.setVisibility(View.GONE);
        workTopLayout2.setVisibility(View.GONE);
        workTopLayout3.setVisibility(View.GONE);

        if (dataBean.topData != null && dataBean.topData.size() > 0) {

            if (dataBean.topData.size() > 0) {
                workTopLayout.setVisibility(View.VISIBLE);
            }

            // Example with 5 items: the first two rows open and slots 1 to 5 become VISIBLE; slots
            // 6 to 10 are set INVISIBLE below and keep their space.
            if (dataBean.topData.size() > 3) {
                workTopLayout1.setVisibility(View.VISIBLE);
            }

            if (dataBean.topData.size() > 6) {
                workTopLayout2.setVisibility(View.VISIBLE);
            }

            if (dataBean.topData.size() > 9) {
                workTopLayout3.setVisibility(View.VISIBLE);
            }
            if (dataBean.topData.size() > 0) {
                topLayout1.setVisibility(View.VISIBLE);
                GoctWorkListModel.DataBean.TopDataBean topData = dataBean.topData.get(0);
                // The icon URL is the base image address plus the item id.
                String webAppImgUrl = Constant.WEBAPP_IMAGE_URL_BASE + topData.getId();
                // A new random signature on each load gives the request a new cache key, so
                // earlier disk-cached entries do not match and the icon is fetched again on every
                // refresh.
                GlideApp.with(getActivity())
                        .load(webAppImgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(new ObjectKey(UUID.randomUUID().toString()))
                        .placeholder(R.mipmap.logo)
                        .into(topLayout1Iv);
                topLayout1Txt.setText(topData.getWebAppName());
                // The lambda captures this slot's own topData local, so each slot opens its own
                // item even though every block declares a variable of the same name.
                topLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoctBusinessModel businessModel = new GoctBusinessModel();
                        businessModel.setWebappUrl(topData.getWebAppUrl());
                        businessModel.setId(topData.getId());
                        businessModel.setWebappName(topData.getWebAppName());
                        businessModel.setNeedParam(topData.isNeedParam());
                        // The detail activity receives the model as a Serializable under
                        // "businessModel", inside a Bundle stored under "bundle"; both keys have
                        // to match what it reads.
                        Intent intent = new Intent(mActivity, GoctNewBusinessDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessModel", businessModel);
                        intent.putExtra("bundle", bundle);
                        mActivity.startActivity(intent);
                    }
                });

            }

            // INVISIBLE rather than GONE keeps an empty slot's space, so partly filled rows do not
            // shift; the slot becomes VISIBLE below when the item exists.
            topLayout2.setVisibility(View.INVISIBLE);
            if (dataBean.topData.size() > 1) {
                topLayout2.setVisibility(View.VISIBLE);
                GoctWorkListModel.DataBean.TopDataBean topData = dataBean.topData.get(1);
                String webAppImgUrl = Constant.WEBAPP_IMAGE_URL_BASE + topData.getId();
                GlideApp.with(getActivity())
                        .load(webAppImgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(new ObjectKey(UUID.randomUUID().toString()))
                        .placeholder(R.mipmap.logo)
                        .into(topLayout2Iv);
                topLayout2Txt.setText(topData.getWebAppName());
                topLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoctBusinessModel businessModel = new GoctBusinessModel();
                        businessModel.setWebappUrl(topData.getWebAppUrl());
                        businessModel.setId(topData.getId());
                        businessModel.setWebappName(topData.getWebAppName());
                        businessModel.setNeedParam(topData.isNeedParam());
                        Intent intent = new Intent(mActivity, GoctNewBusinessDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessModel", businessModel);
                        intent.putExtra("bundle", bundle);
                        mActivity.startActivity(intent);
                    }
                });

            }
            topLayout3.setVisibility(View.INVISIBLE);
            if (dataBean.topData.size() > 2) {
                topLayout3.setVisibility(View.VISIBLE);
                GoctWorkListModel.DataBean.TopDataBean topData = dataBean.topData.get(2);
                String webAppImgUrl = Constant.WEBAPP_IMAGE_URL_BASE + topData.getId();
                GlideApp.with(getActivity())
                        .load(webAppImgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(new ObjectKey(UUID.randomUUID().toString()))
                        .placeholder(R.mipmap.logo)
                        .into(topLayout3Iv);
                topLayout3Txt.setText(topData.getWebAppName());
                topLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoctBusinessModel businessModel = new GoctBusinessModel();
                        businessModel.setWebappUrl(topData.getWebAppUrl());
                        businessModel.setId(topData.getId());
                        businessModel.setWebappName(topData.getWebAppName());
                        businessModel.setNeedParam(topData.isNeedParam());
                        Intent intent = new Intent(mActivity, GoctNewBusinessDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessModel", businessModel);
                        intent.putExtra("bundle", bundle);
                        mActivity.startActivity(intent);
                    }
                });

            }

            // This slot shares the more-than-3 threshold with workTopLayout1, so it becomes
            // visible together with that row.
            topLayout4.setVisibility(View.INVISIBLE);
            if (dataBean.topData.size() > 3) {
                topLayout4.setVisibility(View.VISIBLE);
                GoctWorkListModel.DataBean.TopDataBean topData = dataBean.topData.get(3);
                String webAppImgUrl = Constant.WEBAPP_IMAGE_URL_BASE + topData.getId();
                GlideApp.with(getActivity())
                        .load(webAppImgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(new ObjectKey(UUID.randomUUID().toString()))
                        .placeholder(R.mipmap.logo)
                        .into(topLayout4Iv);
                topLayout4Txt.setText(topData.getWebAppName());
                topLayout4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoctBusinessModel businessModel = new GoctBusinessModel();
                        businessModel.setWebappUrl(topData.getWebAppUrl());
                        businessModel.setId(topData.getId());
                        businessModel.setWebappName(topData.getWebAppName());
                        businessModel.setNeedParam(topData.isNeedParam());
                        Intent intent = new Intent(mActivity, GoctNewBusinessDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessModel", businessModel);
                        intent.putExtra("bundle", bundle);
                        mActivity.startActivity(intent);
                    }
                });

            }

            topLayout5.setVisibility(View.INVISIBLE);
            if (dataBean.topData.size() > 4) {
                topLayout5.setVisibility(View.VISIBLE);
                GoctWorkListModel.DataBean.TopDataBean topData = dataBean.topData.get(4);
                String webAppImgUrl = Constant.WEBAPP_IMAGE_URL_BASE + topData.getId();
                GlideApp.with(getActivity())
                        .load(webAppImgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(new ObjectKey(UUID.randomUUID().toString()))
                        .placeholder(R.mipmap.logo)
                        .into(topLayout5Iv);
                topLayout5Txt.setText(topData.getWebAppName());
                topLayout5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoctBusinessModel businessModel = new GoctBusinessModel();
                        businessModel.setWebappUrl(topData.getWebAppUrl());
                        businessModel.setId(topData.getId());
                        businessModel.setWebappName(topData.getWebAppName());
                        businessModel.setNeedParam(topData.isNeedParam());
                        Intent intent = new Intent(mActivity, GoctNewBusinessDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessModel", businessModel);
                        intent.putExtra("bundle", bundle);
                        mActivity.startActivity(intent);
                    }
                });

            }

            topLayout6.setVisibility(View.INVISIBLE);
            if (dataBean.topData.size() > 5) {
                topLayout6.setVisibility(View.VISIBLE);
                GoctWorkListModel.DataBean.TopDataBean topData = dataBean.topData.get(5);
                String webAppImgUrl = Constant.WEBAPP_IMAGE_URL_BASE + topData.getId();
                GlideApp.with(getActivity())
                        .load(webAppImgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(new ObjectKey(UUID.randomUUID().toString()))
                        .placeholder(R.mipmap.logo)
                        .into(topLayout6Iv);
                topLayout6Txt.setText(topData.getWebAppName());
                topLayout6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoctBusinessModel businessModel = new GoctBusinessModel();
                        businessModel.setWebappUrl(topData.getWebAppUrl());
                        businessModel.setId(topData.getId());
                        businessModel.setWebappName(topData.getWebAppName());
                        businessModel.setNeedParam(topData.isNeedParam());
                        Intent intent = new Intent(mActivity, GoctNewBusinessDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessModel", businessModel);
                        intent.putExtra("bundle", bundle);
                        mActivity.startActivity(intent);
                    }
                });
            }

            topLayout7.setVisibility(View.INVISIBLE);
            if (dataBean.topData.size() > 6) {
                topLayout7.setVisibility(View.VISIBLE);
                GoctWorkListModel.DataBean.TopDataBean topData = dataBean.topData.get(6);
                String webAppImgUrl = Constant.WEBAPP_IMAGE_URL_BASE + topData.getId();
                GlideApp.with(getActivity())
                        .load(webAppImgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(new ObjectKey(UUID.randomUUID().toString()))
                        .placeholder(R.mipmap.logo)
                        .into(topLayout7Iv);
                topLayout7Txt.setText(topData.getWebAppName());
                topLayout7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoctBusinessModel businessModel = new GoctBusinessModel();
                        businessModel.setWebappUrl(topData.getWebAppUrl());
                        businessModel.setId(topData.getId());
                        businessModel.setWebappName(topData.getWebAppName());
                        businessModel.setNeedParam(topData.isNeedParam());
                        Intent intent = new Intent(mActivity, GoctNewBusinessDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessModel", businessModel);
                        intent.putExtra("bundle", bundle);
                        mActivity.startActivity(intent);
                    }
                });

            }


            topLayout8.setVisibility(View.INVISIBLE);
            if (dataBean.topData.size() > 7) {
                topLayout8.setVisibility(View.VISIBLE);
                GoctWorkListModel.DataBean.TopDataBean topData = dataBean.topData.get(7);
                String webAppImgUrl = Constant.WEBAPP_IMAGE_URL_BASE + topData.getId();
                GlideApp.with(getActivity())
                        .load(webAppImgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(new ObjectKey(UUID.randomUUID().toString()))
                        .placeholder(R.mipmap.logo)
                        .into(topLayout8Iv);
                topLayout8Txt.setText(topData.getWebAppName());
                topLayout8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoctBusinessModel businessModel = new GoctBusinessModel();
                        businessModel.setWebappUrl(topData.getWebAppUrl());
                        businessModel.setId(topData.getId());
                        businessModel.setWebappName(topData.getWebAppName());
                        businessModel.setNeedParam(topData.isNeedParam());
                        Intent intent = new Intent(mActivity, GoctNewBusinessDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessModel", businessModel);
                        intent.putExtra("bundle", bundle);
                        mActivity.startActivity(intent);
                    }
                });

            }


            topLayout9.setVisibility(View.INVISIBLE);
            if (dataBean.topData.size() > 8) {
                topLayout9.setVisibility(View.VISIBLE);
                GoctWorkListModel.DataBean.TopDataBean topData = dataBean.topData.get(8);
                String webAppImgUrl = Constant.WEBAPP_IMAGE_URL_BASE + topData.getId();
                GlideApp.with(getActivity())
                        .load(webAppImgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(new ObjectKey(UUID.randomUUID().toString()))
                        .placeholder(R.mipmap.logo)
                        .into(topLayout9Iv);
                topLayout9Txt.setText(topData.getWebAppName());
                topLayout9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoctBusinessModel businessModel = new GoctBusinessModel();
                        businessModel.setWebappUrl(topData.getWebAppUrl());
                        businessModel.setId(topData.getId());
                        businessModel.setWebappName(topData.getWebAppName());
                        businessModel.setNeedParam(topData.isNeedParam());
                        Intent intent = new Intent(mActivity, GoctNewBusinessDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessModel", businessModel);
                        intent.putExtra("bundle", bundle);
                        mActivity.startActivity(intent);
                    }
                });

            }

            topLayout10.setVisibility(View.INVISIBLE);
            if (dataBean.topData.size() > 9) {
                topLayout10.setVisibility(View.VISIBLE);
                GoctWorkListModel.DataBean.TopDataBean topData = dataBean.topData.get(9);
                String webAppImgUrl = Constant.WEBAPP_IMAGE_URL_BASE + topData.getId();
                GlideApp.with(getActivity())
                        .load(webAppImgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .signature(new ObjectKey(UUID.randomUUID().toString()))
                        .placeholder(R.mipmap.logo)
                        .into(topLayout10Iv);
                topLayout10Txt.setText(topData.getWebAppName());
                topLayout10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoctBusinessModel businessModel = new GoctBusinessModel();
                        businessModel.setWebappUrl(topData.getWebAppUrl());
                        businessModel.setId(topData.getId());
                        businessModel.setWebappName(topData.getWebAppName());
                        businessModel.setNeedParam(topData.isNeedParam());
                        Intent intent = new Intent(mActivity, GoctNewBusinessDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("businessModel", businessModel);
                        intent.putExtra("bundle", bundle);
                        mActivity.startActivity(intent);
                    }
                });

            }

        }


        // Cleared before refilling so a refresh replaces the previous items; a null or empty
        // notTopData leaves the list empty.
        notTopDataList.clear();
        if (dataBean.notTopData != null && dataBean.notTopData.size() > 0) {
            notTopDataList.addAll(dataBean.notTopData);
        }
        // Passes the same list instance the adapter was built with, after its contents have
        // changed.
        mWorkListAdapter.setNewData(notTopDataList);


    }

    @Override
    public void onError2WorkDataList(String msg) {
        // The spinner is stopped without checking, because setRefreshing(false) does nothing when
        // it is not refreshing; the message is shown as a toast.
        hideLoadDialog();
        mSwipeRefreshLayout.setRefreshing(false);
        onToast(msg);
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void hideDialog() {

    }


    /**
     * Carries bus data into the page: what 1 is location data for appAcceptLocation, and what 2 is
     * user data for appUserInfo. Each message is dropped while the WebView or its payload is null.
     */
    class MHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String gpsJsonStr = (String) msg.obj;
                    if (webviewContent != null && gpsJsonStr != null) {
                        // JSONObject.quote turns the JSON text into one string literal, so the
                        // page gets a string to parse. For example, {"actData":"x"} becomes
                        // appAcceptLocation("{\"actData\":\"x\"}").
                        String loadUrl = "javascript:appAcceptLocation(" + JSONObject.quote(gpsJsonStr) + ");";
                        webviewContent.loadUrl(loadUrl);
                    }
                    break;
                case 2:
                    String userJsonStr = (String) msg.obj;
                    if (webviewContent != null && userJsonStr != null) {
                        // The user JSON built in getUserLoginParam is passed the same way, as a
                        // single quoted string argument.
                        String loadUrl = "javascript:appUserInfo(" + JSONObject.quote(userJsonStr) + ");";
                        webviewContent.loadUrl(loadUrl);
                    }
                    break;
            }
        }
    }

    /**
     * 显示 native
     */
    private void showNativeLayout(boolean show) {
        // The two modes are exclusive. true shows the rows, the refresh layout and the list and
        // hides the WebView and its bar; false does the reverse, and the bar then follows page
        // progress.
        if (show) {
            workTopLayout.setVisibility(View.VISIBLE);
            workTopLayout1.setVisibility(View.VISIBLE);
            workTopLayout2.setVisibility(View.VISIBLE);
            workTopLayout3.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            webviewContent.setVisibility(View.GONE);
            progressBarWeb.setVisibility(View.GONE);
        } else {
            workTopLayout.setVisibility(View.GONE);
            workTopLayout1.setVisibility(View.GONE);
            workTopLayout2.setVisibility(View.GONE);
            workTopLayout3.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            webviewContent.setVisibility(View.VISIBLE);
            progressBarWeb.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 获取用户信息然后发送到WebView中
     */
    private void getUserLoginParam() {
        // Each UserDataSource posted on the bus becomes a JSON payload handed to MHandler; the
        // handler, not this callback, calls into the WebView.
        disposables.add(RxBus.get().toFlowable(UserDataSource.class).subscribe(t -> {
            String token = "";
            String name = "";
            if (t != null) {
                token = t.getLoginUserToken();
                name = t.getLoginUserName();
            }
            JSONObject userObject = new JSONObject();
            // With no event object the fields stay empty strings; a null token or name returned by
            // the getters turns into the text "null" through String.valueOf.
            userObject.put("token", String.valueOf(token));
            userObject.put("username", String.valueOf(name));
            userObject.put("interfaceUrl", String.valueOf(Constant.URL_BASE));
            userObject.put("deviceType", "1");
            String data = userObject.toString();

            // Message.obtain reuses pooled messages; what 2 selects the appUserInfo branch of
            // MHandler.
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = data;
            mMHandler.sendMessage(msg);
        }));
    }

    /**
     * 获取地理位置信息然后发送到WebView中
     */
    private void getGpsInfoData() {
        // Each GpsInfoModel on the bus is wrapped as {"actData": ...} and sent as message 1 to the
        // appAcceptLocation branch.
        disposables.add(RxBus.get().toFlowable(GpsInfoModel.class).subscribe(t -> {
            String actData = t.getActData();
            JSONObject object = new JSONObject();
            // org.json drops a key put with a null value, so a null actData produces "{}".
            object.put("actData", actData);
            String json = object.toString();

            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = json;
            mMHandler.sendMessage(msg);
        }));
    }

    @Override
    public void onSuccess2WorkDisPlay(GoctWorkDisplayModel goctWorkDisplayModel) {

        // A non-null, non-empty GZ_Url selects web mode; anything else falls through to the native
        // list.
        if (goctWorkDisplayModel.getData().getGZ_Url() != null && !"".equals(goctWorkDisplayModel.getData().getGZ_Url())) {
            //显示webView
            hideLoadDialog();
            // Hides the load dialog here because the web path makes no second request, unlike the
            // native path, whose dialog ends in onSuccess2WorkDataList or onError2WorkDataList.
            showNativeLayout(false);

            // Must run before the subscriptions below, since their callbacks post to the mMHandler
            // it creates.
            initWebviewContent();

            // 每次可见都会走到这里，先去掉上一次的订阅
            disposables.clear();
            //获取用户基本信息
            getUserLoginParam();

            //获取定位信息
            getGpsInfoData();

            String url = goctWorkDisplayModel.getData().getGZ_Url();
            // Kept without the timestamp and set before loading, so shouldOverrideUrlLoading
            // compares links against the page's own address.
            pageUrl = url;

            // The timestamp is appended with "&" when a query already exists and with "?"
            // otherwise, e.g. a/b?x=1 becomes a/b?x=1&timestamp=<millis> and a/b becomes
            // a/b?timestamp=<millis>; the changing value gives each load a different URL.
            if (url.lastIndexOf("?") != -1) {
                url = url + "&timestamp=" + System.currentTimeMillis();
            } else {
                url = url + "?timestamp=" + System.currentTimeMillis();
            }

            webviewContent.loadUrl(url);

        } else {
            //隐藏
            showNativeLayout(true);
            // The native path needs a second request; its result callbacks hide the dialog and
            // fill the grid and list.
            mPresenter.getWorkDataList();
        }
    }

    @Override
    public void onError2WorkDisPlay(String msg) {
        // A failed display request falls back to the native list; the load dialog stays up until
        // that request's callbacks hide it.
        mPresenter.getWorkDataList();
    }

    @Override
    public void onClick(View v) {
        // Once a user exists the button starts a load, which also switches the layout away from
        // the button; without a user it opens the login screen.
        if (v.getId() == R.id.button_login) {
            if (UserDataSource.getInstance().getLoginUser() != null) {
                loadData();
            } else {
                GoctLoginActivity.start(getContext());
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Shows only the first row and hides rows 1 to 3 until onSuccess2WorkDataList reopens them
        // for the new item count, then restarts the whole chain from the display model so web mode
        // can be chosen again.
        if (checkUserInLoginLayout()) {
            recyclerView.setVisibility(View.VISIBLE);
            workTopLayout.setVisibility(View.VISIBLE);
            workTopLayout1.setVisibility(View.GONE);
            workTopLayout2.setVisibility(View.GONE);
            workTopLayout3.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
            showLoadDialog();
            mPresenter.getWorkShowModel();
        } else {

            // With no user there is nothing to load, so the spinner the gesture started is stopped
            // right away.
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }


    @Override
    public void onDestroyView() {
        // Cleared before the view goes, so bus events stop reaching MHandler and the WebView of a
        // destroyed view.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("onActivityResult，%d,%d", requestCode, resultCode);
        // Scan and camera requests both go through the util, which turns the raw result into a
        // string passed to onResult; any other request code goes to the superclass.
        if (requestCode == WebViewJsUtil.REQUEST_CODE_SCAN) {
            // the page is gone when this tab's view was destroyed (scan started two tabs away)
            if (webViewImageUtil != null && webviewContent != null) {
                webViewImageUtil.getQrCodeResult(requestCode, resultCode, data, new WebViewJsUtil.ScanCallBack() {
                    @Override
                    public void onResult(String result) {
                        // 扫码内容作为转义后的字符串字面量传给页面；evaluateJavascript 不会像 javascript: URL 那样先解码 %xx
                        String script = "appScanQrcodeJS(" + JSONObject.quote(result) + ")";
                        Logger.d("执行结果:%s", script);
                        webviewContent.evaluateJavascript(script, null);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        } else if (requestCode == WebViewJsUtil.REQUEST_CODE_CAMERA) {
            // The photo result arrives as a file path; the log records whether that file exists
            // before the path is passed to the page.
            if (webViewImageUtil != null) {
                webViewImageUtil.getPhotoResult(requestCode, resultCode, data, new WebViewJsUtil.ScanCallBack() {
                    @Override
                    public void onResult(String result) {
                        Logger.d("文件路径：%s ,是否存在 %s", result, new File(result).exists() + "");
                        // The path is quoted into a string literal and run through a javascript:
                        // URL, calling appCameraJS with the path as its argument.
                        webviewContent.loadUrl("javascript:appCameraJS(" + JSONObject.quote(result) + ");");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        } else {
            // Request codes other than the util's scan and camera codes are passed to the default
            // handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
