package com.zentavia.goctapp.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.orhanobut.logger.Logger;
import com.zentavia.goctapp.main.business.activity.GoctNewBusinessDetailActivity;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.map.model.GpsInfoModel;
import com.zentavia.goctapp.main.scan.CustomCaptureActivity;

import java.io.File;

/**
 * 网页调用原生功能的JS桥（页面中的对象名为 "app"）
 *
 * Added with addJavascriptInterface(util, util.getObjName()). Page → app methods and the page
 * functions that receive the answers:
 * <ul>
 * <li>app.scanQrcode() – zxing scan (CustomCaptureActivity, request code 65535); the host's
 * onActivityResult passes the result to getQrCodeResult and calls appScanQrcodeJS(text).</li>
 * <li>app.takePhoto() – system camera (request code 2000), picture written through the FileProvider;
 * the host passes the result to getPhotoResult (file path) or reads
 * GoctNewBusinessDetailActivity.cameraImageUri, then calls appCameraJS(...).</li>
 * <li>app.selectAlbum() – hands over to JsCallBack.onSelectAlbum (Matisse, request code 3000 →
 * appAlbumImagesJS(...)); nothing happens where no JsCallBack is set.</li>
 * <li>app.getLocation() – posts a GpsInfoModel on RxBus (actData "latitude,longitude" of the last
 * known fix, "" when there is none); the host calls appAcceptLocation('{"actData":...}').</li>
 * <li>app.getUserInfo() – posts UserDataSource on RxBus; the host calls
 * appUserInfo('{"token","username","interfaceUrl","deviceType"}').</li>
 * </ul>
 * JS calls arrive on the WebView's bridge thread; everything is handed to the UI thread.
 */
public class WebViewJsUtil {

    /** Request code of the QR scan (IntentIntegrator.setRequestCode). */
    public static final int REQUEST_CODE_SCAN = 65535;
    /** Request code of the camera. */
    public static final int REQUEST_CODE_CAMERA = 2000;
    /** Request code of the permission requests made here (camera, location). */
    private static final int REQUEST_CODE_PERMISSION = 2001;
    private static final String FILE_PROVIDER_AUTHORITY = "com.zentavia.goctapp.fileProvider";

    private Activity activity;
    private String objName;
    private JsCallBack jsCallBack;
    /** 拍照图片的保存路径 */
    private String cameraFilePath;

    public WebViewJsUtil(Activity activity, String objName) {
        this.activity = activity;
        this.objName = objName;
    }

    /**
     * The name the page uses for this bridge.
     */
    public String getObjName() {
        return objName;
    }

    public void setJsCallBack(JsCallBack jsCallBack) {
        this.jsCallBack = jsCallBack;
    }

    /**
     * 扫描二维码
     */
    @JavascriptInterface
    public void scanQrcode() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (jsCallBack != null) {
                    jsCallBack.onScanQrcode();
                }
                IntentIntegrator integrator = new IntentIntegrator(activity);
                integrator.setCaptureActivity(CustomCaptureActivity.class);
                integrator.setRequestCode(REQUEST_CODE_SCAN);
                integrator.initiateScan();
            }
        });
    }

    /**
     * 拍照
     */
    @JavascriptInterface
    public void takePhoto() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once the app declares CAMERA, ACTION_IMAGE_CAPTURE needs it granted.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION);
                    Toast.makeText(activity, "请允许使用相机后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                File file = new File(getPictureDir(activity), "goct_camera_" + System.currentTimeMillis() + ".jpg");
                Uri uri;
                try {
                    uri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, file);
                } catch (IllegalArgumentException e) {
                    // The provider is not declared or its paths do not cover the folder.
                    Logger.e(e, "FileProvider 配置错误");
                    return;
                }
                cameraFilePath = file.getAbsolutePath();
                GoctNewBusinessDetailActivity.cameraImageUri = uri;

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "没有可用的相机", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 从相册选择图片
     */
    @JavascriptInterface
    public void selectAlbum() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (jsCallBack != null) {
                    jsCallBack.onSelectAlbum();
                }
            }
        });
    }

    /**
     * 获取定位信息
     */
    @JavascriptInterface
    public void getLocation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GpsInfoModel gpsInfoModel = new GpsInfoModel();
                Location location = getLastKnownLocation();
                gpsInfoModel.setActData(location == null ? ""
                        : location.getLatitude() + "," + location.getLongitude());
                RxBus.get().post(gpsInfoModel);
            }
        });
    }

    /**
     * 获取登录用户信息
     */
    @JavascriptInterface
    public void getUserInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RxBus.get().post(UserDataSource.getInstance());
            }
        });
    }

    /**
     * 处理扫码返回结果. Acts only on REQUEST_CODE_SCAN: the text goes to onResult, a cancelled or
     * empty scan to onCancel.
     */
    public void getQrCodeResult(int requestCode, int resultCode, Intent data, ScanCallBack scanCallBack) {
        if (requestCode != REQUEST_CODE_SCAN) {
            return;
        }
        // The 3-argument parseActivityResult only accepts the library's own request code 0xC0DE.
        IntentResult result = data == null ? null : IntentIntegrator.parseActivityResult(resultCode, data);
        if (result != null && result.getContents() != null) {
            scanCallBack.onResult(result.getContents());
        } else {
            scanCallBack.onCancel();
        }
    }

    /**
     * 处理拍照返回结果. Acts only on REQUEST_CODE_CAMERA: onResult gets the path of the picture
     * file, a cancelled capture gives onCancel.
     */
    public void getPhotoResult(int requestCode, int resultCode, Intent data, ScanCallBack scanCallBack) {
        if (requestCode != REQUEST_CODE_CAMERA) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && cameraFilePath != null) {
            scanCallBack.onResult(cameraFilePath);
        } else {
            scanCallBack.onCancel();
        }
    }

    private void runOnUiThread(Runnable runnable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(runnable);
    }

    /**
     * GPS first, then network, as the home screen does. Without a location permission it is
     * requested (for a later call) and null is returned.
     */
    private Location getLastKnownLocation() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_PERMISSION);
            return null;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location location = getLastKnownLocation(locationManager, LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = getLastKnownLocation(locationManager, LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    private static Location getLastKnownLocation(LocationManager locationManager, String provider) {
        try {
            return locationManager.getLastKnownLocation(provider);
        } catch (RuntimeException e) {
            // Only coarse granted (older systems want fine for GPS) or no such provider here.
            Logger.e(e, "获取定位失败: %s", provider);
            return null;
        }
    }

    /**
     * App-specific pictures folder (no storage permission needed), the cache folder when there is
     * no external storage. The FileProvider paths must cover both.
     */
    private static File getPictureDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 其他站点的链接交给系统浏览器，app 接口和登录信息只给 pageUrl 所在的站点。
     * Returns true when the link was taken out of the WebView.
     */
    public static boolean openOtherSite(Context context, String pageUrl, String url) {
        Uri uri = Uri.parse(url);
        if (TextUtils.equals(uri.getHost(), Uri.parse(pageUrl).getHost())) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法打开链接", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * 页面发起的需要宿主处理的操作
     */
    public interface JsCallBack {
        /** The page started a QR scan; the scan itself is started by the bridge. */
        void onScanQrcode();

        /** The page wants pictures from the album; the host opens its picker. */
        void onSelectAlbum();
    }

    /**
     * 扫码 / 拍照结果回调
     */
    public interface ScanCallBack {
        void onResult(String result);

        void onCancel();
    }
}
