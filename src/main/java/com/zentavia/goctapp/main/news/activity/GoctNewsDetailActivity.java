/*
 * Shows one news item in a WebView and lets the user like it, comment on it and share it. doMain
 * sets up the page, installs the WebView clients and a JavaScript bridge, and subscribes to
 * location and login events on RxBus. It then reads the news id from the launching Intent and
 * requests the detail. On success the Base64 body is decoded, wrapped with the title and date into
 * an HTML page, its media tags are reshaped with Jsoup, and the page is loaded. Bus events reach
 * the page through MHandler, which runs page functions on the main thread. The like and share
 * handlers do nothing while the detail model is still null, and onDestroy releases the
 * subscriptions, the WebView, the data source and the share helper.
 */
package com.zentavia.goctapp.main.news.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.zentavia.goctapp.GoctApplication;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.bean.AppColorConfig;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.map.model.GpsInfoModel;
import com.zentavia.goctapp.main.news.datasource.NewsDataSource;
import com.zentavia.goctapp.main.news.model.GoctNewsDetailModel;
import com.zentavia.goctapp.network.EmptyModel;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.util.InputMethodUtil;
import com.zentavia.goctapp.util.RxBus;
import com.zentavia.goctapp.util.WebViewJsUtil;
import com.zentavia.goctapp.util.WxShareUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import butterknife.BindView;
import io.reactivex.disposables.CompositeDisposable;

public class GoctNewsDetailActivity extends BaseActivity {


    @BindView(R.id.imageViewBack)
    ImageView imageViewBack;
    @BindView(R.id.textViewNaviTitle)
    TextView textViewNaviTitle;
    @BindView(R.id.buttonBack)
    Button buttonBack;
    /**
     * Displays the generated HTML page and is also the target of every javascript: URL that the
     * activity runs.
     */
    @BindView(R.id.webview)
    WebView webviewContent;
    /**
     * Although bound to the button_comment view, this acts as the like button: its selected state
     * mirrors whether the current user likes the news.
     */
    @BindView(R.id.button_comment)
    Button btnLike;
    /**
     * Toggled as a pair with buttonLayout: opening the comment editor shows this panel and hides
     * the buttons, and closing the keyboard or submitting reverses the swap.
     */
    @BindView(R.id.commentInputLayout)
    ConstraintLayout commentInputLayout;
    @BindView(R.id.buttonLayout)
    ConstraintLayout buttonLayout;
    @BindView(R.id.editTextInput)
    EditText editTextInput;
    @BindView(R.id.buttonSubmit)
    Button buttonSubmit;

    @BindView(R.id.mainLayout)
    ConstraintLayout mainLayout;
    @BindView(R.id.rootLayout)
    ConstraintLayout rootLayout;
    @BindView(R.id.progress_bar)
    ProgressBar progressBarWeb;


    private NewsDataSource newsDataSource;
    /**
     * Read from the "newsId" extra in doMain (null if the extra is absent) and sent with the
     * detail, like and comment requests and to the comments screen.
     */
    private String newsId;
    /**
     * Null until getNewsDetail succeeds; the like and share handlers check it before use.
     */
    private GoctNewsDetailModel newsDetailModel;
    private WxShareUtil wxShareUtil;
    /**
     * Epoch milliseconds from the detail model, formatted as yyyy-MM-dd; it stays 0 until the
     * detail arrives.
     */
    private long publishDate;
    private String title;
    /**
     * Created in doMain before the RxBus subscriptions so their callbacks always have a handler to
     * post to.
     */
    private MHandler mMHandler;

    /**
     * Hosts the player view that the WebView hands over while a video is fullscreen; it is emptied
     * when fullscreen ends.
     */
    @BindView(R.id.flVideoContainer)
    FrameLayout flVideoContainer;
    /**
     * Exposed to page scripts under the name from getObjName, and also turns scan and camera
     * activity results into data for the page.
     */
    private WebViewJsUtil webViewImageUtil;
    /**
     * Holds both RxBus subscriptions so onDestroy can end them in one call.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int getLayoutId() {
        //开启硬件加速
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        return R.layout.layout_news_detail;
    }

    /**
     * Routes the results of the scan and camera screens started from page JavaScript back into the
     * page; any other request code goes to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.d("onActivityResult，%d,%d", requestCode,resultCode);
        if (requestCode == WebViewJsUtil.REQUEST_CODE_SCAN) {
            // 处理扫描结果（在界面上显示）
            webViewImageUtil.getQrCodeResult(requestCode, resultCode, intent, new WebViewJsUtil.ScanCallBack() {
                @Override
                public void onResult(String resultText) {
                    // 扫描内容来自外部，作为转义后的JS字符串传入
                    String script = "javascript:appScanQrcodeJS(" + JSONObject.quote(resultText) + ");";
                    Logger.d("执行结果:%s", script);
                    webviewContent.loadUrl(script);
                }
                @Override
                public void onCancel() {

                }
            });
        }else if (requestCode == WebViewJsUtil.REQUEST_CODE_CAMERA) {
            webViewImageUtil.getPhotoResult(requestCode,resultCode,intent,new WebViewJsUtil.ScanCallBack() {
                        @Override
                        public void onResult(String filePath) {
                            // Logs whether the returned path exists on disk before the page is
                            // told about it.
                            Logger.d("文件路径：%s ,是否存在 %s", filePath, new File(filePath).exists() + "");
                            webviewContent.loadUrl("javascript:appCameraJS('" + filePath + "');");
                        }

                        @Override
                        public void onCancel() {

                        }
                    }
            );
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


    /**
     * Colours the toolbar layout and the status bar with the configured colour; fitsSystemWindows
     * keeps the content below the status bar. Color.parseColor throws IllegalArgumentException for
     * a string it cannot parse.
     */
    private void initColor() {
        AppColorConfig colorConfig = GoctApplication.getInstance().getAppColorConfig();
        //顶部工具栏设置
        mainLayout.setBackgroundColor(Color.parseColor(colorConfig.data.getStatusBrColor()));

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(colorConfig.data.getStatusBrColor())
                .init();
    }

    /**
     * 获取不同手机的导航栏设置对应的键名
     */
    public String getDeviceInfo() {
        // Chooses a Settings.Global key by case-insensitive brand match; an empty brand and any
        // unlisted brand fall back to the default key, and two of the listed brands share one key.
        String brand = android.os.Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return "navigationbar_is_min";
        }
        if (brand.equalsIgnoreCase("HUAWEI")) {
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            return "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            return "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            return "navigation_gesture_on";
        } else {
            return "navigationbar_is_min";
        }
    }

    /**
     * Reads the brand's global setting with a default of 0. A nonzero value returns 0 at once;
     * otherwise the bar height is the real height minus the usable height. For example, 2340 real
     * and 2210 usable give 130, and equal heights give 0.
     */
    private int getSoftButtonsBarHeight() {
        boolean haveNav = Settings.Global.getInt(getContentResolver(), getDeviceInfo(), 0) != 0;
        //导航栏被隐藏时返回0
        if (haveNav) {
            return 0;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            // getMetrics reports the height without system decorations and getRealMetrics the full
            // display, so one DisplayMetrics is read twice in that order.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            //获取当前屏幕的真实高度
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight) {
                return realHeight - usableHeight;
            } else {
                return 0;
            }
        }
    }

    /**
     * 获取软件盘的高度
     *
     * @return 软键盘的高度
     */
    private int getSupportSoftInputHeight() {
        // The keyboard height is the screen height minus the bottom of the visible frame. For
        // example, a 2340 screen with r.bottom 1500 gives 840, and subtracting a 130 bar gives
        // 710. A negative result only logs a warning and is still returned.
        Rect r = new Rect();
        /*
         * decorView是window中的最顶层view，通过decorView获取到程序显示的区域。
         */
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = ScreenUtils.getScreenHeight();
        //计算软件盘的高度
        int softInputHeight = screenHeight - r.bottom;
        /*
         * API Level 20及以上时，需要减去底部虚拟按键栏的高度（如果有的话）
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // 获取底部虚拟按键栏的高度
            softInputHeight = softInputHeight - getSoftButtonsBarHeight();
        }
        if (softInputHeight < 0) {
            Log.w("EmotionInputDetector", "Warning: value of softInputHeight is below zero!");
        }
        return softInputHeight;
    }

    /**
     * USER lets the sensor rotate the screen within the user's rotation setting; fullScreen later
     * overrides this with setRequestedOrientation.
     */
    @Override
    protected int getOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_USER;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void doMain(Bundle savedInstanceState) {
        AppColorConfig colorConfig = GoctApplication.getInstance().getAppColorConfig();
        //顶部工具栏沉浸式设置
       setStatusBarColor(this, Color.parseColor(colorConfig.data.getStatusBrColor()));
        //主布局设置颜色
        mainLayout.setBackgroundColor(Color.parseColor(colorConfig.data.getStatusBrColor()));

        // Must exist before getGpsInfoData and getUserLoginParam subscribe below, since their
        // callbacks post to it.
        mMHandler = new MHandler();

        //微信工具实例化
        wxShareUtil = new WxShareUtil(this);
        // Registration is paired with removeRgToWx in onDestroy.
        wxShareUtil.regToWx();
        newsDataSource = new NewsDataSource(this);

        // 导航栏设置
        textViewNaviTitle.setText("资讯");
        buttonBack.setVisibility(View.VISIBLE);
        imageViewBack.setVisibility(View.VISIBLE);

        // Runs after every layout pass. The gap between the window's root view and rootLayout
        // approximates the space the keyboard takes; for example, 2340 − 2300 = 40, which is under
        // 250, so the keyboard counts as hidden and the panels swap back. The visibility check
        // keeps repeated passes from toggling again.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> {
                    //根布局与窗口高度差小于250时认为键盘已隐藏
                    if (rootLayout.getRootView().getHeight() - rootLayout.getHeight() < 250) {
                        if (commentInputLayout.getVisibility() == View.VISIBLE) {
                            // 执行键盘隐藏的动作
                            commentInputLayout.setVisibility(View.INVISIBLE);
                            buttonLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    Log.d("debug", "布局高度改变了！！！");
                });


        WebSettings webSettings = webviewContent.getSettings();
        // Needed both for the bridge calls the page makes and for the javascript: URLs the
        // activity loads into it.
        webSettings.setJavaScriptEnabled(true);
        webViewImageUtil =  new WebViewJsUtil(this,"app");
        // addJavascriptInterface exposes the object's annotated methods to page scripts as a
        // global object under this name.
        webviewContent.addJavascriptInterface(webViewImageUtil, webViewImageUtil.getObjName());

        // Together with overview mode and a wide viewport, this fits content to the screen width,
        // matching the viewport meta tag in the generated page.
        webviewContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webviewContent.getSettings().setLoadWithOverviewMode(true);
        webviewContent.getSettings().setUseWideViewPort(true);

        // 加载完毕回调和进度控制
        webviewContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                if (progressBarWeb != null)
                    progressBarWeb.setVisibility(View.VISIBLE);
            }
            @Override
            public void onPageFinished(WebView webView, String s) {
                //加载结束
                if (progressBarWeb != null)
                    progressBarWeb.setVisibility(View.GONE);
            }
        });
        webviewContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //显示进度条或动画等
                if (progressBarWeb != null) progressBarWeb.setProgress(newProgress);
                // onProgressChanged and onPageFinished may arrive in either order, so both hide
                // the bar once loading completes.
                if(newProgress == 100){
                    //加载结束
                    if (progressBarWeb != null) progressBarWeb.setVisibility(View.GONE);
                }
            }

            CustomViewCallback mCallback;

            // Entering fullscreen video: the screen rotates, the normal layout is hidden, and the
            // player view the WebView supplies is placed in flVideoContainer.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                Log.i("ToVmp", "onShowCustomView");
                    /* 旋转界面*/
                fullScreen();
                    /* 隐藏顶部标题*/
                rootLayout.setVisibility(View.GONE);
                    /* 初始化全屏播放*/
                flVideoContainer.setVisibility(View.VISIBLE);
                    /*添加全屏播放*/
                flVideoContainer.addView(view);
                    /*保存引用*/
                mCallback = callback;
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                Log.i("ToVmp", "onHideCustomView");
                // fullScreen flips relative to the current orientation, so calling it on both show
                // and hide goes portrait to landscape and then back. removeAllViews drops the
                // player view from the container.
                fullScreen();
                rootLayout.setVisibility(View.VISIBLE);
                flVideoContainer.setVisibility(View.GONE);
                flVideoContainer.removeAllViews();
                super.onHideCustomView();
            }
            //JS弹出框
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                // Returning true tells the WebView the app handles the alert; the page's alert()
                // waits until result.confirm() runs. Because the dialog is not cancelable, OK is
                // the only way to close it.
                AlertDialog.Builder builder = new AlertDialog.Builder(GoctNewsDetailActivity.this);

                builder.setTitle("这是弹框的标题");
                builder.setMessage(message);

                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        result.confirm();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            //js confirm pop
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // Each way of closing resolves the JsResult once: the positive button confirms,
                // and the negative button or a cancel both cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(GoctNewsDetailActivity.this);
                builder.setTitle("这是标题");
                builder.setMessage(message);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                //返回键或点击外部关闭时同取消
                builder.setOnCancelListener(dialog -> result.cancel());
                builder.create().show();
                return true;
            }
        });

        //定位信息获取
        getGpsInfoData();
        //登录用户信息及相关参数获取

        getUserLoginParam();

        // Read after the subscriptions are set up; getNewsDetail sends this id in the request.
        newsId = getIntent().getStringExtra("newsId");
        getNewsDetail();
    }

    /**
     * Each GpsInfoModel posted on the bus becomes {"actData": ...} and reaches MHandler with
     * what=1, which passes it to appAcceptLocation on the main thread.
     */
    private void getGpsInfoData() {
        disposables.add(RxBus.get().toFlowable(GpsInfoModel.class).subscribe(gpsInfoModel -> {
            String openId = gpsInfoModel.getActData();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actData", openId);
            String jsonStr = jsonObject.toString();
            // Message.obtain takes a message from the shared pool instead of allocating a new one.
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = jsonStr;
            mMHandler.sendMessage(msg);
        }));
    }

    private void getUserLoginParam() {
        // A null event sends an empty token and name. The values are escaped by JSONObject.quote,
        // and the base URL and a fixed deviceType of "1" are added. For example, token abc and
        // name li give {"token":"abc","username":"li","interfaceUrl":"…","deviceType":"1"}, which
        // is sent with what=2.
        disposables.add(RxBus.get().toFlowable(UserDataSource.class).subscribe(userDataSource -> {
            String userToken = "";
            String userName = "";
            if (userDataSource != null) {
                userToken = userDataSource.getLoginUserToken();
                userName = userDataSource.getLoginUserName();
            }
            String jsonStr = "{\"token\":" + JSONObject.quote(userToken) + ",\"username\":" + JSONObject.quote(userName) + ",\"interfaceUrl\":\"" + Constant.URL_BASE + "\",\"deviceType\":\"1\"}";

            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = jsonStr;
            mMHandler.sendMessage(msg);
        }));
    }

    /**
     * Any orientation other than portrait, including undefined, requests portrait; portrait
     * requests landscape.
     */
    private void fullScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Log.i("ToVmp", "横屏");
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.i("ToVmp", "竖屏");
        }
    }

    /**
     * Landscape adds FLAG_FULLSCREEN and portrait adds FLAG_FORCE_NOT_FULLSCREEN. Each branch
     * first clears the opposite flag so the two are never set together; other orientations change
     * nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 如果旋转了就全屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        }
    }

    /**
     * Fetches the detail, stores the model, title and date for the other handlers, syncs the like
     * button and renders the page.
     */
    private void getNewsDetail() {
        newsDataSource.getNewsDetail(newsId, new DataCallback<GoctNewsDetailModel>() {
            @Override
            public void onSuccess(GoctNewsDetailModel model) {
                newsDetailModel = model;
                //解码html并放大p标签字体
                String contentHtml = new String(Base64.decode(newsDetailModel.getNewsContent().getContentHtml(), Base64.DEFAULT)).replace("<p>", "<p style=font-size:18px;>");
                btnLike.setSelected(model.isCurrentUserLike());
                //初始化标题
                title = model.getTitle();
                //初始化publishdate
                publishDate = model.getPublishDate();

                //时间更换格式
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                // Formatting uses the device's default time zone, while Locale.CHINA only fixes
                // the locale.
                String screenWidth = String.valueOf(getResources().getDisplayMetrics().widthPixels);
                String date = sdf.format(publishDate);


                // The four %s slots take, in order, the head markup, the title, the date and the
                // decoded body. Because the body is an argument rather than part of the format
                // string, any % signs in it are left as they are.
                Document doc = Jsoup.parse(
                        String.format(
                                "<html>" +
                                        "<header>" +
                                        "%s" +
                                        "</header>" +
                                        "<body>" +
                                        "<h2>%s</h2>" +
                                        "<p style=color:#9B9B9B;font-size:18px>" +
                                        "%s</p>" +
                                        "%s" +
                                        "</body>" +
                                        "</html>",
                                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">" +
                                        "<style type=\"text/css\"> </style>",
                                title,
                                date,
                                contentHtml
                        )
                );

                // Fixed sizes are removed and any existing style is replaced, so an image wider
                // than the viewport shrinks to the viewport width and its height scales to keep
                // the ratio.
                Elements imgs = doc.getElementsByTag("img");
                for (Element img : imgs) {
                    img.removeAttr("width");
                    img.removeAttr("height");
                    img.attr("style", "max-width:" + "100" + "% !important;height: auto !important;");
                }
                //video和iframe标签宽度铺满
                Elements videos = doc.getElementsByTag("video");
                // Overwrites any width attribute; heights of video and iframe elements are left as
                // they were.
                for (Element video : videos) {
                    video.attr("width","100%");
                }
                Elements iframes = doc.getElementsByTag("iframe");
                for (Element iframe : iframes) {
                    iframe.attr("width","100%");
                }
                // Logs the whole generated page on each load.
                Logger.i(doc.html());

                // With a null base URL, the page loads under about:blank, so relative links in the
                // content have no base to resolve against.
                webviewContent.loadDataWithBaseURL(null, doc.html(), "text/html", "UTF-8", null);

            }

            @Override
            public void onFail(String errorMsg) {

                // On failure the error is only logged and the WebView stays empty.
                Logger.e(errorMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and the bus subscriptions are cleared before the base class
        // teardown, and queued location messages are removed. The data source and share helper are
        // released after super.onDestroy.
        if (webviewContent != null) {
            webviewContent.destroy();
        }
        disposables.clear();
        mMHandler.removeMessages(1);
        super.onDestroy();
        newsDataSource.destroy();
        wxShareUtil.removeRgToWx();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Without a logged-in user id, this shows a toast and opens login. Otherwise it swaps the
     * panels, then waits 100 ms so the editor is laid out before it takes focus and the keyboard
     * is shown. The editor action listener is replaced on every call; returning false leaves the
     * IME's default handling in place.
     */
    public void onEditTextCommentClicked() {
        if (TextUtils.isEmpty(UserDataSource.getInstance().getLoginUserId())) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            GoctLoginActivity.start(this);
        } else {
            buttonLayout.setVisibility(View.INVISIBLE);
            commentInputLayout.setVisibility(View.VISIBLE);

            commentInputLayout.postDelayed(() -> {
                InputMethodManager localInputMethodManager =
                        (InputMethodManager) editTextInput.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (localInputMethodManager != null) {
                    editTextInput.setFocusable(true);
                    editTextInput.setFocusableInTouchMode(true);
                    editTextInput.requestFocus();
                    //触发键盘发送按钮
                    editTextInput.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                        if (actionId == EditorInfo.IME_ACTION_SEND) {
                            sendComment();
                        }
                        return false;
                    });
                    localInputMethodManager.showSoftInput(editTextInput, 0);
                }
            }, 100L);
        }
    }

    /**
     * If the detail has not arrived yet, the comments screen gets a null title and a date
     * formatted from 0.
     */
    public void onButtonCommentsClicked() {
        Intent intent = new Intent(this, GoctNewsCommentActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("title", title);
        intent.putExtra("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(publishDate));
        startActivity(intent);
    }

    /**
     * Asks for the opposite of the current like state. On success, both the model and the button
     * take the server's returned value, not the one requested. Nothing happens while the model is
     * null.
     */
    public void onButtonLikeClicked() {
        if (!TextUtils.isEmpty(UserDataSource.getInstance().getLoginUserId())) {

            if (newsDetailModel != null) {
                newsDataSource.toggleLikeNews(!newsDetailModel.isCurrentUserLike(), newsId, new DataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isLiked) {
                        newsDetailModel.setCurrentUserLike(isLiked);
                        btnLike.setSelected(isLiked);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        Toast.makeText(GoctNewsDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            GoctLoginActivity.start(this);
        }
    }

    /**
     * A new bottom sheet is built on each tap. Both options show the toast first, then share the
     * title and share URL through the helper's moment or friend target, and they share nothing
     * while the model is null.
     */
    public void onButtonShareClicked() {
        // 底部弹窗分享
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        View bottomSheetDialog = LayoutInflater.from(this).
                inflate(R.layout.wx_bottom_sheet_dialog, null
                );
        bottomSheetDialog.findViewById(R.id.llCircle)
                .setOnClickListener(
                        view -> {
                            Toast.makeText(this, "正在唤起微信中，请稍候", Toast.LENGTH_SHORT).show();
                            if (newsDetailModel != null) {
                                wxShareUtil.sendShareContentToWXMoment(newsDetailModel.getTitle(),
                                        newsDetailModel.getNewsContent().getShareUrl());
                            }
                        }
                );
        bottomSheetDialog.findViewById(R.id.llFriend)
                .setOnClickListener(
                        view -> {
                            Toast.makeText(this, "正在唤起微信中，请稍候", Toast.LENGTH_SHORT).show();
                            if (newsDetailModel != null) {
                                wxShareUtil.sendShareContentToWXFriend(newsDetailModel.getTitle(),
                                        newsDetailModel.getNewsContent().getShareUrl());
                            }
                        }
                );
        mBottomSheetDialog.setContentView(bottomSheetDialog);
        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        mBottomSheetDialog.show();
    }

    /**
     * Finishes the activity and then hides the keyboard attached to the comment editor.
     */
    public void onViewClicked() {
        finish();
        //返回时隐藏软键盘
        hideInputMethod();
    }

    private void hideInputMethod() {
        InputMethodUtil.hideInputMethod(editTextInput);
    }

    /**
     * The panels swap back and the keyboard hides even when sendComment rejects blank input and
     * returns early.
     */
    public void onSubmitViewClicked() {
        sendComment();
        //提交评论时隐藏输入法
        hideInputMethod();
        commentInputLayout.setVisibility(View.INVISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * StringUtils.isBlank also rejects whitespace-only input such as "  ". The editor is cleared
     * only on success, so text that failed to send stays for a retry.
     */
    private void sendComment() {
        String comment = editTextInput.getText().toString();
        if (StringUtils.isBlank(comment)) {
            Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "正在提交评论", Toast.LENGTH_SHORT).show();
        newsDataSource.sendComment(newsId, comment, new DataCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel model) {
                editTextInput.setText("");
                Toast.makeText(GoctNewsDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String errorMsg) {
                Toast.makeText(GoctNewsDetailActivity.this, "评论失败:" + errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Used from an Activity context; the id travels in the "newsId" extra that doMain reads.
     */
    public static void start(Context context, String newsId) {
        Intent intent = new Intent(context, GoctNewsDetailActivity.class);
        intent.putExtra("newsId", newsId);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context, and CLEAR_TOP brings an
     * existing instance in the task to the top, removing the activities above it.
     */
    public static void startFromNotify(Context context, String newsId) {
        Intent intent = new Intent(context, GoctNewsDetailActivity.class);
        intent.putExtra("newsId", newsId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }



    /**
     * Created on the main thread in doMain, so its no-argument constructor binds it to the main
     * looper and page calls run on the UI thread. what=1 carries location data and what=2 carries
     * user info; other codes are ignored.
     */
    class MHandler extends Handler {
        @Override
        public void handleMessage(Message msg){
            String jsData;
            switch (msg.what) {
                case 1:
                    jsData = (String) msg.obj;
                    if(webviewContent != null && jsData !=null){
                        // The JSON text is placed between single quotes, so the page receives it
                        // as one string argument.
                        webviewContent.loadUrl("javascript:appAcceptLocation('"+ jsData + "');");
                    }
                    break;
                case 2:
                    jsData = (String) msg.obj;
                    if(webviewContent != null && jsData !=null){
                        // JSONObject.quote turns the whole JSON into a double-quoted string
                        // literal, so appUserInfo receives text to parse, not an object.
                        webviewContent.loadUrl("javascript:appUserInfo(" + JSONObject.quote(jsData) + ");");
                    }
                    break;
            }
        }
    }
}
