/*
 * Shows a web map page for a truck and its rows, feeds it live device locations, and appends each
 * location to a log file. On start, doMain configures the WebView, joins the "rowns" extra into a
 * comma list and asks MapJobDataSource for the page URL together with "trk". Only after that
 * request succeeds and location permission is held does it load the page and call startLocation.
 * startLocation starts NativeLocationService and subscribes to Location events on RxBus, each one
 * pushed into the page through a JavaScript call and written to disk on an IO thread. onDestroy
 * disposes that subscription and stops the service.
 */
package com.zentavia.goctapp.main.map.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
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

import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.map.datasource.MapJobDataSource;
import com.zentavia.goctapp.main.map.model.GoctMapJobModel;
import com.zentavia.goctapp.main.map.model.GoctTruckModel;
import com.zentavia.goctapp.main.map.service.NativeLocationService;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.util.RxBus;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class GoctMapActivity extends BaseActivity {

    /**
     * Sets up the screen and WebView, then starts the URL request; nothing is loaded until its
     * success callback runs.
     */
    @Override
    public void doMain(Bundle savedInstanceState) {
        // Keeps the display on while this activity is visible, so the map stays in view during
        // tracking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        textViewNaviTitle.setText("地图");
        buttonBack.setVisibility(View.VISIBLE);
        imageViewBack.setVisibility(View.VISIBLE);
        mapJobDataSource = new MapJobDataSource(this);
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        mapJobModel = (GoctMapJobModel) this.getIntent().getSerializableExtra("mapModel");
        truckModel = (GoctTruckModel) this.getIntent().getSerializableExtra("truck");
        webviewContent.getSettings().setGeolocationEnabled(true);
        webviewContent.getSettings().setDomStorageEnabled(true);
        webviewContent.getSettings().setAllowFileAccess(true);
        webviewContent.getSettings().setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21; compatibility mode lets a secure page load
        // some insecure subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webviewContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webviewContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webviewContent.getSettings().setLoadWithOverviewMode(true);

        webviewContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page stops instead of proceeding.
                handler.cancel();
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

            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, WebResourceRequest request) {
                // Returning false lets this WebView follow links itself instead of handing them to
                // another app.
                return false;
            }
        });
        webviewContent.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation only to the origin of the loaded map URL; passing false for
                // retain means every later prompt is checked again.
                callback.invoke(origin, isMapOrigin(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                //这里写入你自定义的window alert
                Log.i("test", message);
                // Cancelling the result and returning true suppresses the native alert dialog; the
                // message is only logged.
                result.cancel();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBarWeb != null) {
                    progressBarWeb.setProgress(newProgress);
                }
            }

        });

        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity or Fragment instance
        // 批量
        rowns = getIntent().getStringArrayListExtra("rowns");
        trk = getIntent().getStringExtra("trk");
        rownsValue = new StringBuilder();
        // Joins entries with commas and no trailing comma, e.g. ["R1","R2","R3"] gives "R1,R2,R3"
        // and ["R1"] gives "R1".
        if (rowns != null && rowns.size() > 0) {
            String address;
            for (int i = 0; i < rowns.size(); i++) {
                address = rowns.get(i);
                if (i == rowns.size() - 1) {
                    rownsValue.append(address);
                } else {
                    rownsValue.append(address).append(",");
                }
            }
            address = String.format("https://www.portmap.example/WebPage/RptPort/gps_gt.html?rown=%s&TRK=%s&xyType=1", rownsValue, trk);
        }
        // 查询导航地址
        mapJobDataSource.getMapNavUrl(trk, rownsValue.toString(), new DataCallback<String>() {

            @Override
            public void onFail(String err) {
                Toast.makeText(GoctMapActivity.this, "请求服务失败：" + err, Toast.LENGTH_SHORT).show();
            }

            @SuppressLint({"CheckResult", "MissingPermission"})
            @Override
            public void onSuccess(String address) {
                // Stored before loading so isMapOrigin can compare the page's geolocation prompts
                // against it.
                mapUrl = address;
                // Only coarse location is checked here; if it is already granted, no permission
                // dialog is shown.
                if (rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    webviewContent.loadUrl(address);
                    startLocation();
                } else {
                    // Request permissions
                    rxPermissions.requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .all(new Predicate<Permission>() {
                                @Override
                                public boolean test(Permission permission) throws Exception {
                                    return permission.granted;
                                }
                            }).subscribe(secondNet -> {
                        if (secondNet) {
                            webviewContent.loadUrl(address);
                            startLocation();
                        } else {
                            Toast.makeText(GoctMapActivity.this, "请允许相关权限，确保功能的正常使用", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Subscription to location events; stays null until startLocation runs.
     */
    private Disposable locationDis;

    /**
     * Compares scheme and host case-insensitively and port exactly; Uri.getPort returns -1 when no
     * port is written, so an origin with an explicit default port does not match a URL that omits
     * it. Returns false while mapUrl is still unset.
     */
    private boolean isMapOrigin(String origin) {
        if (origin == null || mapUrl == null) {
            return false;
        }
        Uri requested = Uri.parse(origin);
        Uri map = Uri.parse(mapUrl);
        return requested.getScheme() != null && requested.getScheme().equalsIgnoreCase(map.getScheme())
                && requested.getHost() != null && requested.getHost().equalsIgnoreCase(map.getHost())
                && requested.getPort() == map.getPort();
    }

    /**
     * Runs only after the URL is loaded and permissions are held; each Location posted on RxBus is
     * sent to the page and logged.
     */
    @SuppressLint("CheckResult")
    private void startLocation() {
        // 原生定位
        getApplicationContext().startService(new Intent(this, NativeLocationService.class));

        // The log folder is created before the first write; the result of mkdirs is not checked.
        File logPath = new File(Constant.LOG_PATH);
        if (!logPath.exists()) {
            logPath.mkdirs();
        }

        locationDis = RxBus.get().toFlowable(Location.class).subscribe(location -> {
            // 调用js定位注入
            String latStr = "'" + location.getLatitude() + "'";
            String lngStr = "'" + location.getLongitude() + "'";
            String wSuccessXY = "javascript:wSuccessXY(" + latStr + "," + lngStr + ");";
            if (null != webviewContent) {
                webviewContent.loadUrl(wSuccessXY);
                Logger.d("Location %s,%s", location.getLatitude(), location.getLongitude());
            }

            // The file write runs on the IO scheduler; any exception goes to the error lambda and
            // is only logged.
            Observable.just(new File(Constant.LOG_PATH, "android_location.log")).subscribeOn(Schedulers.io()).subscribe(file -> {
                // 录入文件
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                String format = simpleDateFormat.format(new Date());
                // rownsValue itself holds commas, so the field count grows with the number of
                // rows: trk "T1" with rows R1,R2 gives "T1,R1,R2,31.2,121.5,<time>".
                String positionStr = String.format("%s,%s,%s,%s,%s\n",
                        trk, rownsValue.toString(), location.getLatitude(), location.getLongitude(), format);

                // An existing file is appended to by seeking to its end; a missing one is created
                // fresh.
                if (file.exists()) {
                    RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
                    randomAccessFile.seek(file.length());
                    randomAccessFile.write(positionStr.getBytes(StandardCharsets.UTF_8));
                    randomAccessFile.close();
                } else {
                    FileOutputStream fileOutputStream = new FileOutputStream(file, false);
                    fileOutputStream.write(positionStr.getBytes(StandardCharsets.UTF_8));
                    fileOutputStream.close();
                }
                Logger.d("写入文件，%s", positionStr);
            }, throwable -> {
                Logger.d(throwable.getMessage());
            });
        });

    }

    /**
     * Disposing stops further JavaScript calls and log writes after teardown; locationDis is null
     * if permissions were refused or the URL request failed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationDis != null) {
            locationDis.dispose();
        }
        getApplicationContext().stopService(new Intent(this, NativeLocationService.class));
    }

    private MapJobDataSource mapJobDataSource;

    private GoctMapJobModel mapJobModel;
    private GoctTruckModel truckModel;

    private ArrayList<String> rowns;
    private StringBuilder rownsValue;
    private String trk;
    /**
     * Null until the URL request succeeds.
     */
    private String mapUrl;
    @BindView(R.id.button_back)
    Button buttonBack;
    @BindView(R.id.imageView_back)
    ImageView imageViewBack;
    @BindView(R.id.textView_navi_title)
    TextView textViewNaviTitle;
    @BindView(R.id.webview_content)
    WebView webviewContent;
    @BindView(R.id.progressBar_web)
    ProgressBar progressBarWeb;

    /**
     * The only entry point that supplies the rows and truck code used for the URL request.
     */
    public static void start(Context context, ArrayList<String> mapJobModel, String trk) {
        Intent starter = new Intent(context, GoctMapActivity.class);
        starter.putStringArrayListExtra("rowns", mapJobModel);
        starter.putExtra("trk", trk);
        context.startActivity(starter);
    }

    /**
     * Passes a truck model that doMain reads into truckModel; rowns and trk stay null.
     */
    public static void start(Context context, GoctTruckModel truckModel) {
        Intent starter = new Intent(context, GoctMapActivity.class);
        starter.putExtra("truck", truckModel);
        context.startActivity(starter);
    }

    public static void start(Context context, GoctMapJobModel mapJobModel) {
        Intent starter = new Intent(context, GoctMapActivity.class);
        starter.putExtra("mapModel", mapJobModel);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_map;
    }

    /**
     * The back button simply finishes the activity.
     */
    @OnClick(R.id.button_back)
    public void onViewClicked() {
        finish();
    }
}
