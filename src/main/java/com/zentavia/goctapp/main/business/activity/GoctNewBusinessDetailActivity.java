/*
 * Hosts a web app in a WebView and bridges it to native features. Startup in doMain reads a
 * GoctBusinessModel from the launching intent, configures the WebView, registers the "app" and
 * "appAudio" JavaScript interface objects, and loads the model's URL with a timestamp and, for
 * logged-in users when required, server-supplied parameters. Native results return to the page as
 * JavaScript calls: scan, camera, album and file-chooser results through onActivityResult, and
 * login and location events from RxBus through MHandler on the main thread. The shared
 * uploadMessageAboveL callback is answered and cleared by whichever of onActivityResult,
 * onActivityResultAboveL or onResume reaches it first. It also holds news handlers for comments,
 * likes and sharing that use newsId and newsDetailModel.
 */
package com.zentavia.goctapp.main.business.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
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

import com.blankj.utilcode.util.ToastUtils;
import com.zentavia.goctapp.GoctApplication;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.bean.AppColorConfig;
import com.zentavia.goctapp.main.business.model.GoctBusinessModel;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.map.model.GpsInfoModel;
import com.zentavia.goctapp.main.news.activity.GoctNewsCommentActivity;
import com.zentavia.goctapp.main.news.activity.GoctNewsDetailActivity;
import com.zentavia.goctapp.main.news.datasource.NewsDataSource;
import com.zentavia.goctapp.main.news.model.GoctNewsDetailModel;
import com.zentavia.goctapp.main.work.model.WebAppParam;
import com.zentavia.goctapp.matisse.Glide4Engine;
import com.zentavia.goctapp.network.EmptyModel;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.util.InputMethodUtil;
import com.zentavia.goctapp.util.RxBus;
import com.zentavia.goctapp.util.WebViewJsAudioUtil;
import com.zentavia.goctapp.util.WebViewJsUtil;
import com.zentavia.goctapp.util.WxShareUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Implements WebViewJsUtil.JsCallBack so the "app" bridge can ask this activity to run native
 * actions such as the album picker.
 */
@SuppressLint("AddJavascriptInterface")
public class GoctNewBusinessDetailActivity extends BaseActivity implements WebViewJsUtil.JsCallBack {
    @BindView(R.id.imageView_back)
    ImageView imageViewBack;
    @BindView(R.id.button_back)
    Button buttonBack;
    @BindView(R.id.button_submit)
    Button buttonSubmit;
    @BindView(R.id.buttonLayout)
    ConstraintLayout buttonLayout;
    @BindView(R.id.commentInputLayout)
    ConstraintLayout commentInputLayout;
    @BindView(R.id.textView_navi_title)
    TextView textViewNaviTitle;
    @BindView(R.id.progressBar_web)
    ProgressBar progressBarWeb;
    @BindView(R.id.webview_content)
    WebView webviewContent;
    @BindView(R.id.editText_input)
    EditText editTextInput;
    @BindView(R.id.button_like)
    Button btnLike;
    @BindView(R.id.rootLayout)
    ConstraintLayout rootLayout;
    @BindView(R.id.urlView)
    TextView urlView;
    @BindView(R.id.bbc_view)
    ConstraintLayout mainLayout;
    @BindView(R.id.flVideoContainer)
    FrameLayout flVideoContainer;

    private NewsDataSource newsDataSource;
    /**
     * Used by the comment, like and comment-list handlers; every request they send uses whatever
     * value this holds.
     */
    private String newsId;
    private String title;
    private long publishDate;
    /**
     * Stays null until getNewsDetail succeeds, and the like and share handlers do nothing while it
     * is null.
     */
    private GoctNewsDetailModel newsDetailModel;
    private GoctBusinessModel businessModel;
    /**
     * Created in doMain on the main thread, so its messages are handled there even when RxBus
     * events arrive on another thread.
     */
    private MHandler mMHandler;
    private WxShareUtil wxShareUtil;
    private WebViewJsUtil webViewImageUtil;
    private WebViewJsAudioUtil webViewJsAudioUtil;
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * The pending WebView file-chooser callback; it must be answered once with a Uri array or null
     * and then cleared, otherwise the page cannot open another chooser.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /** 相机拍照拍出来的图像存放在這個地方 */
    public static Uri cameraImageUri;
    // 缩放图片的最大边长
    private static final int MAX_IMAGE_SIZE = 1024;
    /**
     * Holds both RxBus subscriptions so onDestroy can dispose them in one call.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Besides returning the layout, this sets the hardware-accelerated window flag, which WebView
     * video playback relies on.
     */
    @Override
    public int getLayoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        return R.layout.layout_news_business_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Activity results are delivered before onResume, so a callback still pending here got no
        // usable result; answering null lets the page treat it as cancelled.
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    /**
     * Dispatches on the request code: scan, camera, album (3000), file chooser, and any other
     * code, which cancels a pending file chooser before reaching the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.d("onActivityResult，%d,%d", requestCode, resultCode);
        if (requestCode == WebViewJsUtil.REQUEST_CODE_SCAN) {
            // The scanned text goes to the page's appScanQrcodeJS function; a cancelled scan sends
            // nothing.
            webViewImageUtil.getQrCodeResult(requestCode, resultCode, intent, new WebViewJsUtil.ScanCallBack() {
                @Override
                public void onResult(String result) {
                    // evaluateJavascript runs the script as it is; a javascript: URL would decode %xx first
                    String sb = "appScanQrcodeJS(" + JSONObject.quote(result) + ")";
                    Logger.d("执行结果:%s", sb);
                    webviewContent.evaluateJavascript(sb, null);
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (requestCode == WebViewJsUtil.REQUEST_CODE_CAMERA) { // 拍照返回
            // A cancelled capture returns without calling the page, and the pending file-chooser
            // callback is left untouched.
            if (resultCode != RESULT_OK) return;
            // 返回img的base64字符
            try {
                // Loads the full-size photo from cameraImageUri, which must already point to the
                // captured image; a failed read lands in the catch below and shows a toast.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                    this.getContentResolver(), cameraImageUri
                );
                if (bitmap != null) {
                    // Shrinks the image so its longest side is at most 1024 pixels before
                    // encoding, which keeps the JavaScript URL small.
                    Bitmap scaledBitmap = scaleBitmap(bitmap);
                    String base64Data = convertBitmapToBase64(scaledBitmap);
                    // Sends the JPEG data URL, quoted in single quotes, to the page's appCameraJS
                    // function.
                    webviewContent.loadUrl("javascript:appCameraJS('" + base64Data + "');");
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "处理图片失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 3000) {
            // 多图选择
            // 检查是否是多图选择的返回结果
            if (requestCode == 3000 && resultCode == RESULT_OK && intent != null) {
                // 3000 matches the request code passed to forResult in onSelectAlbum; only an OK
                // result with a non-null intent reaches this point.
                List<Uri> selectedUris = Matisse.obtainResult(intent);
                if (!selectedUris.isEmpty()) {
                    // 在后台线程处理图片转换
                    new Thread(() -> {
                        // Runs off the main thread because decoding and re-encoding up to six
                        // images is slow; the finished array goes back to the UI thread, since
                        // WebView may only be touched there.
                        JSONArray base64Array = new JSONArray();

                        for (Uri uri : selectedUris) {
                            String base64 = uriToBase64(uri);
                            // Images that fail to decode are skipped, so with three picked and one
                            // unreadable the page gets a two-element array.
                            if (base64 != null) {
                                base64Array.put(base64);
                            }
                        }

                        // 返回结果给JS
                        String jsonString = base64Array.toString();

                        // 在UI线程上更新WebView，但转换已在后台线程完成
                        runOnUiThread(() -> {
                            // escapeJsonForJs turns the JSON text into a single-quoted literal, so
                            // appAlbumImagesJS receives a string that it must parse itself, not an
                            // array.
                            webviewContent.evaluateJavascript(
                                "appAlbumImagesJS(" + escapeJsonForJs(jsonString) + ")",
                                null
                            );
                        });
                    }).start();
                }
            }
        } else if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Without a pending callback there is nothing to answer, so the result is ignored.
            if (null == uploadMessageAboveL) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            if (uploadMessageAboveL != null) {
                // onActivityResultAboveL answers the callback and clears it, so onResume will not
                // answer it again.
                onActivityResultAboveL(requestCode, resultCode, intent);
            }
        } else
        {
          // For other request codes, a pending chooser callback is answered with null so the page
          // is not left waiting.
          if (uploadMessageAboveL != null)
          {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
          }
          super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * 将图像转为base64字符
     */
    private String convertBitmapToBase64(Bitmap bitmap) {
        // Encodes as JPEG at quality 80 and adds the data-URL prefix; Base64.DEFAULT inserts line
        // breaks into the output.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 压缩图片以减小数据量
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String base64String = Base64.encodeToString(byteArray, Base64.DEFAULT);

        // 返回带前缀的base64字符串
        return "data:image/jpeg;base64," + base64String;
    }

    /** 自定义选择器返回结果 */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Only the file-chooser request code with a pending callback is handled; anything else
        // returns without answering it.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
          return;

      Uri[] results = null;
      // Cancelled or empty results leave results null, which the WebView treats as a cancelled
      // pick.
      if (resultCode == Activity.RESULT_OK && intent != null) {

        String dataString = intent.getDataString();
        ClipData clipData = intent.getClipData();
        // A multi-select result lists its items in ClipData; two picked files give a two-element
        // array.
        if (clipData != null) {
          results = new Uri[clipData.getItemCount()];
          for (int i = 0; i < clipData.getItemCount(); i++) {
            ClipData.Item item = clipData.getItemAt(i);
            results[i] = item.getUri();
          }
        }
        // When a single data URI is also present, it replaces the ClipData list, so the page then
        // gets one element.
        if (dataString != null)
          results = new Uri[] { Uri.parse(dataString) };
      }

      // Answered exactly once, then cleared, so later calls in onResume or the fallback branch
      // skip it.
      uploadMessageAboveL.onReceiveValue(results);
      uploadMessageAboveL = null;
    }

    /**
     * Reads the status-bar colour string from the app colour config; Color.parseColor throws
     * IllegalArgumentException if the string cannot be parsed.
     */
    private void initColor()
    {
      AppColorConfig appColorConfig = GoctApplication.getInstance().getAppColorConfig();

      mainLayout.setBackgroundColor(Color.parseColor(appColorConfig.data.getStatusBrColor()));
      ImmersionBar.with(this)
              .fitsSystemWindows(true)
              .statusBarColor(appColorConfig.data.getStatusBrColor())
              .init();
    }
    /**
     * Only delegates; the screen is set up in doMain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
    }

    /**
     * Setup order matters: views and utilities first, then WebView settings and bridges, then
     * clients and subscriptions, and the page load last, so every hook is in place before the page
     * runs.
     */
    @Override
    public void doMain(Bundle savedInstanceState) {
        AppColorConfig appColorConfig = GoctApplication.getInstance().getAppColorConfig();
    // The same config colour feeds the status bar here and the layout background below; an
    // unparseable value makes both calls throw.
    setStatusBarColor(this, Color.parseColor(appColorConfig.data.getStatusBrColor()));

        mainLayout.setBackgroundColor(Color.parseColor(appColorConfig.data.getStatusBrColor()));
        // The share helper is registered here and unregistered in onDestroy.
        mMHandler = new MHandler();
        wxShareUtil = new WxShareUtil(this);
        wxShareUtil.regToWx();
        newsDataSource = new NewsDataSource(this);
        Intent intent = getIntent();
        // The intent must carry a "bundle" extra holding a "businessModel"; if either is missing,
        // the following lines throw NullPointerException.
        Bundle bundle = intent.getBundleExtra("bundle");
        businessModel = (GoctBusinessModel) bundle.getSerializable("businessModel");
        textViewNaviTitle.setText(businessModel.getWebappName());
        buttonBack.setVisibility(View.VISIBLE);
        imageViewBack.setVisibility(View.VISIBLE);
        // The news bottom bar is hidden because this screen shows a web app, not an article.
        buttonLayout.setVisibility(View.GONE);
        // Geolocation, JavaScript and DOM storage are turned on for the web app, and the
        // application cache is kept in the app's cache directory with an 8 MB limit.
        webviewContent.getSettings().setGeolocationEnabled(true);
        webviewContent.getSettings().setJavaScriptEnabled(true);
        webviewContent.getSettings().setDomStorageEnabled(true);
        webviewContent.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webviewContent.getSettings().setAppCachePath(appCachePath);
        webviewContent.getSettings().setAllowFileAccess(true);
        webviewContent.getSettings().setAppCacheEnabled(true);

        // The bridge is exposed to page scripts under its getObjName() value, and JsCallBack
        // events from it come back to this activity.
        webViewImageUtil = new WebViewJsUtil(this,"app");
        webViewImageUtil.setJsCallBack(this);
        webviewContent.addJavascriptInterface(webViewImageUtil,webViewImageUtil.getObjName());

        // A second bridge for audio, given the WebView so it can call back into the page.
        webViewJsAudioUtil = new WebViewJsAudioUtil(this,webviewContent, "appAudio");
        webviewContent.addJavascriptInterface(webViewJsAudioUtil, webViewJsAudioUtil.getObjName());



        // Single-column layout, overview mode and wide viewport together fit the page's content to
        // the screen width.
        webviewContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //内容缩放至适合屏幕宽度
        webviewContent.getSettings().setLoadWithOverviewMode(true);
        //支持viewport宽度设置
        webviewContent.getSettings().setUseWideViewPort(true);

        // The progress bar is shown when a page starts and hidden when it finishes; links are
        // routed through openOtherSite.
        webviewContent.setWebViewClient(new WebViewClient(){
            // 其他站点的链接交给系统浏览器，app 接口和登录信息只给本应用所在的站点
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return WebViewJsUtil.openOtherSite(GoctNewBusinessDetailActivity.this, businessModel.getWebappUrl(), url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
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

        // Supplies native alert and confirm dialogs, progress, full-screen video and file chooser
        // support, none of which a bare WebView provides.
        webviewContent.setWebChromeClient(new WebChromeClient() {
            // Holds the callback WebView passed when full-screen video started.
            WebChromeClient.CustomViewCallback mCallback;

            ////扩展支持alert事件
            @Override
            public boolean onJsAlert( WebView view, String url, String message,final JsResult result )
            {
                // Returning true tells WebView the app shows the alert itself; result.confirm()
                // must run or page scripts stay blocked, which is why the dialog cannot be
                // cancelled.
                AlertDialog.Builder builder = new AlertDialog.Builder(GoctNewBusinessDetailActivity.this);
                builder.setTitle("这是弹框的标题");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void
                            onClick(DialogInterface dialog,int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            };
            //加载进度回调
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Also hides the bar at 100 percent, besides onPageFinished, so it disappears even
                // if one of the two callbacks fires late.
                if (progressBarWeb != null) {
                    progressBarWeb.setProgress(newProgress);
                }
                if(newProgress == 100)
                {
                    //进度完成后隐藏进度条
                    if (progressBarWeb != null) {
                        progressBarWeb.setVisibility(View.GONE);
                    }
                }
            }
            // For full-screen video, fullScreen flips the orientation (from portrait to
            // landscape), the normal layout is hidden, and the video view is moved into
            // flVideoContainer.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                Log.i("ToVmp", "onShowCustomView");
                fullScreen();
                rootLayout.setVisibility(View.GONE);
                flVideoContainer.setVisibility(View.VISIBLE);
                flVideoContainer.addView(view);
                mCallback = callback;

                super.onShowCustomView(view, callback);
            }

            // Stores the callback and opens the system picker; returning true commits the app to
            // answering it later in onActivityResult or onResume.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }

            // Calling fullScreen again flips back to the other orientation, and clearing the
            // container releases the video view.
            @Override
            public void onHideCustomView() {
                Log.i("ToVmp", "onHideCustomView");
                fullScreen();
                rootLayout.setVisibility(View.VISIBLE);
                flVideoContainer.setVisibility(View.GONE);
                flVideoContainer.removeAllViews();


                super.onHideCustomView();
            }
            //扩展支持confirm事件
           @Override
           public boolean onJsConfirm( WebView view, String url, String message, final JsResult result )
           {
               // Confirm maps to result.confirm() and cancel to result.cancel(), which decides the
               // boolean that confirm() returns in the page.
               AlertDialog.Builder builder = new AlertDialog.Builder(GoctNewBusinessDetailActivity.this );
               builder.setTitle("这是标题");
               builder.setMessage(message);
               builder.setPositiveButton("确认",
                       new DialogInterface.OnClickListener() {
                           public void
                           onClick(DialogInterface dialog,int which) {
                               result.confirm();
                           }
                       });
               builder.setNegativeButton("取消",
                       new DialogInterface.OnClickListener() {
                           public void
                           onClick(DialogInterface dialog,int which) {
                               result.cancel();
                           }
                       });
               builder.create().show();
               return true;
           }
        });

        // Registers the RxBus subscriptions that push login info and location into the page.
        getUserLoginParam();
        getGpsInfoData();
        //用于完美Back返回
        webviewContent.setOnKeyListener(new View.OnKeyListener() {
            // Back first steps through the WebView history; returning false when there is none
            // lets the activity handle it and close.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webviewContent.canGoBack()) {
                        webviewContent.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        // Adds a timestamp query parameter: a URL with no '?' gets "?timestamp=<ms>", and one that
        // already has a query gets "&timestamp=<ms>".
        String webUrl = businessModel.getWebappUrl();
        String tempUrl = "";
        if (webUrl.lastIndexOf("?") != -1){
            tempUrl = webUrl + "&timestamp=" + System.currentTimeMillis();
        }else{
            tempUrl = webUrl + "?timestamp=" + System.currentTimeMillis();
        }
        // Extra parameters are fetched only when the model asks for them and a user is logged in;
        // otherwise the timestamped URL loads directly.
        if (!businessModel.isNeedParam() || UserDataSource.getInstance().getLoginUser() == null) {//无需参数,或者用户没有登陆
            webviewContent.loadUrl(tempUrl);
        } else {//需要参数
            String finalTempUrl = tempUrl;
            getParamData(businessModel.getId(),finalTempUrl);
        }

    }

    /**
     * 打开文件管理器
     */
    private void openImageChooserActivity(){
        // Opens a system picker for one openable image; the pick comes back under
        // FILE_CHOOSER_RESULT_CODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE );
    }

    /**
     * Fetches the web app's parameter string and appends it with '&', which is valid because the
     * URL already has a timestamp query: "x?timestamp=5" and "k=v" give "x?timestamp=5&k=v".
     */
    private void getParamData(String businessId,final String finalTempUrl) {
        newsDataSource.getWebAppParam(businessId, new DataCallback<WebAppParam>(){
            @Override
            public void onSuccess(WebAppParam result) {
                String param = result.getParamString();
                String url = String.format("%s&%s", finalTempUrl,param);
                webviewContent.loadUrl(url);
            }

            @Override
            public void onFail(String error) {
                ToastUtils.showShort(error);
                // On failure the page still loads, just without the extra parameters.
                webviewContent.loadUrl(finalTempUrl);
            }
        });
    }

    /**
     * Wraps each location event's actData in {"actData": ...} and posts it as message 1, so
     * MHandler calls appAcceptLocation on the main thread.
     */
    private void getGpsInfoData() {
        disposables.add(RxBus.get().toFlowable(GpsInfoModel.class)
                .subscribe(gpsInfoModel -> {
                    String mapset = gpsInfoModel.getActData();
                    JSONObject userGps = new JSONObject();
                    userGps.put("actData", mapset);
                    String jsonObject = userGps.toString();
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = jsonObject;
                    mMHandler.sendMessage(message);
                }));
    }

    /**
     * Builds the login JSON by hand; token and username go through JSONObject.quote, and a null
     * event leaves both empty. It is posted as message 2 for appUserInfo.
     */
    private void getUserLoginParam() {
        disposables.add(RxBus.get().toFlowable(UserDataSource.class)
                .subscribe(userParam -> {
                    String token = "";
                    String userName = "";
                    if (userParam != null) {
                        token = userParam.getLoginUserToken();
                        userName = userParam.getLoginUserName();
                    }
                    String jsonObject = "{\"token\":" + JSONObject.quote(token) + "," + "\"username\":" + JSONObject.quote(userName)
                            + ",\"interfaceUrl\":\"" + Constant.URL_BASE + "\",\"deviceType\":\"" + "1" + "\"}";

                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = jsonObject;
                    mMHandler.sendMessage(message);
                }));
    }

    /**
     * 横竖屏切换
     */
    private void fullScreen() {
        //获取当前屏幕方向
        int orientation = getResources().getConfiguration().orientation;
        //切换为相反的屏幕方向
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //切换为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Requesting the opposite orientation makes each call a toggle, which is how entering
            // and leaving full-screen video rotate the screen and back.
            Log.i("ToVmp", "横屏");
        } else {
            //切换为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.i("ToVmp", "竖屏");
        }
    }

    /**
     * Landscape sets full screen and portrait clears it, so the status bar hides only while the
     * video is rotated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横屏时全屏，竖屏时退出全屏
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:   //2
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:    //1
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    /**
     * Lets the user's rotation setting and the sensor decide orientation until fullScreen requests
     * a fixed one.
     */
    @Override
    protected int getOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_USER;
    }

    /**
     * Decodes the Base64 article HTML, gives each <p> an 18px font, and wraps title, date and body
     * in a page, then rewrites media so it fits the screen width.
     */
    private void getNewsDetail() {
        newsDataSource.getNewsDetail(newsId, new DataCallback<GoctNewsDetailModel>() {
            @Override
            public void onSuccess(GoctNewsDetailModel result) {
                newsDetailModel = result;
                // The decoded bytes become a String in the platform charset, which is UTF-8 on
                // Android.
                String content = new String(Base64.decode(newsDetailModel.getNewsContent().getContentHtml(), Base64.DEFAULT));

                content = content.replace("<p>", "<p style=font-size:18px;>");
                btnLike.setSelected(result.isCurrentUserLike());

                title = result.getTitle();
                publishDate = result.getPublishDate();
                // publishDate is in epoch milliseconds and is shown as a yyyy-MM-dd date.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                String body = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">";
                body += "<style type=\"text/css\"> </style>";

                String publishDateStr = format.format(publishDate);
                String screenWidth = String.valueOf(getResources().getDisplayMetrics().widthPixels);

                String formatHtml = "<html><header>%s</header><body><h2>%s</h2><p style=color:#9B9B9B;font-size:18px>%s</p>%s</body></html>";
                String html = String.format(formatHtml,body, title, publishDateStr, content);
                Document doc = Jsoup.parse(html);
                Elements imgs = doc.getElementsByTag("img");
                // Fixed width and height on images are dropped and replaced by max-width 100% with
                // auto height, so large images shrink to the screen without distortion.
                for (Element img : imgs) {
                    img.removeAttr("width");
                    img.removeAttr("height");
                    img.attr("style", "max-width:100% !important;height: auto !important;");
                }
                Elements videos = doc.getElementsByTag("video");
                for (Element video : videos) {
                    video.attr("width", "100%");
                }
                Elements frames = doc.getElementsByTag("iframe");
                for (Element frame : frames) {
                    frame.attr("width", "100%");
                }
                Logger.i(doc.html());
                webviewContent.loadDataWithBaseURL(null, content, "text/html", "charset=UTF-8", null);
            }

            @Override
            public void onFail(String error) {
                Logger.e(error);
            }
        });
    }

    /**
     * The WebView is destroyed, subscriptions disposed and queued messages 1 and 2 removed, so no
     * late event calls into the destroyed WebView.
     */
    @Override
    protected void onDestroy() {
        if(webviewContent!=null)webviewContent.destroy();
        disposables.clear();
        mMHandler.removeMessages(1);
        mMHandler.removeMessages(2);
        super.onDestroy();
        newsDataSource.destroy();
        wxShareUtil.removeRgToWx();

    }

    /**
     * Requires a logged-in user, otherwise it opens the login screen. The input layout is shown,
     * and focus and the keyboard are requested after 100 ms, giving the layout time to become
     * visible.
     */
    @OnClick(R.id.editText_comment)
    public void onEditTextCommentClicked() {
        if (TextUtils.isEmpty(UserDataSource.getInstance().getLoginUserId())) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            GoctLoginActivity.start(this);
            return;
        }

        commentInputLayout.setVisibility(View.VISIBLE);
        commentInputLayout.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) editTextInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null && true) {
                editTextInput.setFocusable(true);
                editTextInput.setFocusableInTouchMode(true);
                editTextInput.requestFocus();
                // The send key submits the comment; returning false keeps the IME's default
                // handling.
                editTextInput.setOnEditorActionListener((v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        sendComment();
                    }
                    return false;
                });
                imm.showSoftInput(editTextInput, 0);
            }
        }, 100);
    }

    /**
     * Passes newsId, title and the yyyy-MM-dd date to the comment list screen.
     */
    @OnClick(R.id.button_comments)
    public void onButtonCommentsClicked() {
        Intent intent = new Intent(this, GoctNewsCommentActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("title", title);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        intent.putExtra("date", format.format(publishDate));
        startActivity(intent);
    }

    /**
     * Asks for the opposite of the current like state and stores the state the server returns on
     * success.
     */
    @OnClick(R.id.button_like)
    public void onButtonLikeClicked() {
        if (TextUtils.isEmpty(UserDataSource.getInstance().getLoginUserId())) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            GoctLoginActivity.start(this);
            return;
        }

        if (newsDetailModel != null) {
            newsDataSource.toggleLikeNews(!newsDetailModel.isCurrentUserLike(), newsId, new DataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    newsDetailModel.setCurrentUserLike(result);
                    btnLike.setSelected(result);
                }

                @Override
                public void onFail(String error) {
                    ToastUtils.showShort(error);
                }
            });
        }
    }

    /**
     * Copies the text shown in urlView to the clipboard as plain text.
     */
    public void onUrlCopy() {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("av", urlView.getText()));
        ToastUtils.showShort("复制成功");
    }

    /**
     * Bottom sheet with two share targets; each shows a toast at once but shares only when
     * newsDetailModel has loaded.
     */
    @OnClick(R.id.button_share)
    public void onButtonShareClicked() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        @SuppressLint("InflateParams") View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.wx_bottom_sheet_dialog, null, false);
        bottomSheetView.findViewById(R.id.llCircle).setOnClickListener(v -> {
            Toast.makeText(this, "正在唤起微信中，请稍候", Toast.LENGTH_SHORT).show();
            if (newsDetailModel != null) {
                wxShareUtil.sendShareContentToWXMoment(newsDetailModel.getTitle(), newsDetailModel.getNewsContent().getShareUrl());
            }
        });

        bottomSheetView.findViewById(R.id.llFriend).setOnClickListener(v -> {
            Toast.makeText(this, "正在唤起微信中，请稍候", Toast.LENGTH_SHORT).show();
            if (newsDetailModel != null) {
                wxShareUtil.sendShareContentToWXFriend(newsDetailModel.getTitle(), newsDetailModel.getNewsContent().getShareUrl());
            }
        });

        dialog.setContentView(bottomSheetView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Finishes the screen and hides the keyboard.
     */
    @OnClick(R.id.button_back)
    public void onViewClicked() {
        finish();
        hideInputMethod();
    }

    private void hideInputMethod() {
        InputMethodUtil.hideInputMethod(editTextInput);
    }

    /**
     * Hides the keyboard and input layout even when sendComment rejects blank text.
     */
    @OnClick(R.id.button_submit)
    public void onSubmitViewClicked() {
        sendComment();
        hideInputMethod();
        commentInputLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * StringUtils.isBlank also rejects whitespace-only text; the input is cleared only after the
     * server accepts the comment.
     */
    private void sendComment() {
        String text = editTextInput.getText().toString();
        if (StringUtils.isBlank(text)) {
            Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        ToastUtils.showShort("正在提交评论");
        newsDataSource.sendComment(newsId, text, new DataCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel result) {
                editTextInput.setText("");
                ToastUtils.showShort("评论成功");
            }

            @Override
            public void onFail(String error) {
                ToastUtils.showShort(error);
            }
        });
    }

    /**
     * Opens GoctNewsDetailActivity with the given newsId.
     */
    public static void start(Context context, String newsId) {
        Intent intent = new Intent(context, GoctNewsDetailActivity.class);
        intent.putExtra("newsId", newsId);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context such as a notification,
     * and CLEAR_TOP reuses an existing instance by closing the activities above it.
     */
    public static void startFromNotify(Context context, String newsId) {
        Intent intent = new Intent(context, GoctNewsDetailActivity.class);
        intent.putExtra("newsId", newsId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread and turns message 1 into appAcceptLocation and message 2 into
     * appUserInfo calls in the page. Case 2 escapes backslashes and single quotes before quoting;
     * case 1 puts the JSON between single quotes as it is.
     */
    class MHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String tempMsg = "";
            if (msg != null) {
                switch (msg.what) {
                    case 1:
                        tempMsg = (String) msg.obj;
                        if (webviewContent != null && tempMsg!=null) {
                            String sb = "javascript:" + "appAcceptLocation" + "('" + tempMsg + "');";
                            webviewContent.loadUrl(sb);
                        }
                        break;
                    case 2:
                        tempMsg = (String) msg.obj;
                        if (webviewContent != null && tempMsg!=null) {
                            String sb = "javascript:" + "appUserInfo" + "(" + escapeJsonForJs(tempMsg) + ");";
                            webviewContent.loadUrl(sb);
                        }
                        break;
                }

            }
        }
    }


    @Override
    public void onScanQrcode() {
    }

    /**
     * Opens the picker for up to six images with camera capture off; results come back under
     * request code 3000.
     */
    @Override
    public void onSelectAlbum() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .maxSelectable(6)
                .thumbnailScale(0.8f)
                .imageEngine(new Glide4Engine())
                .capture(false)
                .captureStrategy(new CaptureStrategy(
                        true,
                        "com.zentavia.goctapp.fileProvider",
                        null))
                .forResult(3000);
    }

    /**
     * 将图像转为base64字符串
     */
    private String uriToBase64(Uri uri) {
        // 使用try-with-resources申请输入流，结束时自动释放
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            // openInputStream may return null for some providers, and the image is then skipped.
            if (inputStream == null) return null;

            // First pass: inJustDecodeBounds reads only the width and height, which
            // calculateInSampleSize needs.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);

            // 重新打开流以解码实际图片
            try (InputStream actualStream = getContentResolver().openInputStream(uri)) {
                // The first stream has been read through, so a fresh one is opened for the real
                // decode at the reduced sample size.
                options.inJustDecodeBounds = false;
                options.inSampleSize = calculateInSampleSize(options, 1280, 1280);
                Bitmap bitmap = BitmapFactory.decodeStream(actualStream, null, options);

                if (bitmap == null) return null;

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                // The bitmap is recycled once compressed, since only the encoded bytes are
                // returned; this matters when up to six images are handled in a row.
                bitmap.recycle(); // 立即回收位图

                // NO_WRAP keeps the Base64 on one line, so the data URL stays a valid single JSON
                // string.
                return "data:image/jpeg;base64," +
                        Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
            }
        } catch (Exception e) {
            // Any failure is logged and returns null, which the album loop skips.
            Log.e("WebViewJsUtil", "uriToBase64 error: " + e.getMessage());
            return null;
        }
    }

    /**
     * 计算采样率以减小内存使用
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Returns the largest power of two for which both half-dimensions divided by it are still
        // at least the requested size.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within 1280 on both sides decodes at full size: 1500x1000 gives
        // halfHeight 500 < 1280, so the loop never runs and 1 is returned.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Example 4000 wide by 3000 high: halves are 2000 and 1500; at 1 both pass, so 2; at
            // 2, 750 < 1280 fails; returns 2, decoding at 2000x1500.
            while ((halfHeight / inSampleSize) >= reqHeight &&
                    (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    // 缩放bitmap
    private Bitmap scaleBitmap(Bitmap bitmap) {
        // Fits the bitmap inside a 1024-pixel square and keeps its aspect ratio by using the
        // smaller of the two scale factors.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 计算缩放比例
        float scaleWidth = ((float) MAX_IMAGE_SIZE) / width;
        // Example 4032x3024: factors are about 0.254 and 0.339, so 0.254 wins, giving roughly
        // 1024x768 (the int casts may leave a side one pixel short).
        float scaleHeight = ((float) MAX_IMAGE_SIZE) / height;
        float scale = Math.min(scaleWidth, scaleHeight);

        // 如果图片本身小于最大尺寸，则不缩放
        if (scale >= 1) {
            // Images already within 1024 on both sides are returned as the same object, not
            // copied.
            return bitmap;
        }

        // 计算新的宽度和高度
        int newWidth = (int) (width * scale);
        int newHeight = (int) (height * scale);

        // 创建缩放后的bitmap
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * 转换字符串为可在JS中使用的转义字符串
     */
    private String escapeJsonForJs(String json) {
        // 转义单引号和反斜杠，防止JS语法错误
        String escaped = json.replace("\\", "\\\\")
                .replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped; the other order would double the
        // backslash added for each quote and end the string early. Example: {"a":"it's"} becomes
        // '{"a":"it\'s"}'.
        return "'" + escaped + "'";
    }
}
