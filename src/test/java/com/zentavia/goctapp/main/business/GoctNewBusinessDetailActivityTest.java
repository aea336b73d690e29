/*
 * Robolectric tests of the business web-app screen. open() builds a GoctBusinessModel, launches
 * the activity with it in a bundle and keeps the controller, activity and shadow WebView in fields
 * that each test reads afterwards. The tests call the page's JavaScript bridges ("app" and
 * "appAudio") directly, as page script would. They then check what the screen sends back through
 * loadUrl or evaluateJavascript, and which permission requests and activities for result it
 * starts. jpeg() writes small real pictures where the screen expects to read a result.
 */
package com.zentavia.goctapp.main.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.business.activity.GoctNewBusinessDetailActivity;
import com.zentavia.goctapp.main.business.model.GoctBusinessModel;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.map.model.GpsInfoModel;
import com.zentavia.goctapp.util.RxBus;
import com.zentavia.goctapp.util.WebViewJsAudioUtil;
import com.zentavia.goctapp.util.WebViewJsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class GoctNewBusinessDetailActivityTest extends AppTest {

    /**
     * Kept so a test can drive the lifecycle through to destroy after the screen is open.
     */
    private ActivityController<GoctNewBusinessDetailActivity> controller;
    private GoctNewBusinessDetailActivity screen;
    private ShadowWebView web;

    /**
     * The web-app URL points at the backend's webapp/<id> path. needParam decides whether the
     * screen appends login parameters, as the first two tests check.
     */
    private void open(String id, String name, boolean needParam) {
        GoctBusinessModel app = new GoctBusinessModel();
        app.setId(id);
        app.setWebappName(name);
        app.setWebappUrl(backend().url() + "webapp/" + id);
        app.setNeedParam(needParam);
        Bundle bundle = new Bundle();
        bundle.putSerializable("businessModel", app);
        controller = Robolectric.buildActivity(GoctNewBusinessDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoctNewBusinessDetailActivity.class).putExtra("bundle", bundle)).setup();
        settle();
        screen = controller.get();
        // Read after settle(), so getLastLoadedUrl reflects the load made once the screen's
        // requests have returned.
        web = shadowOf((WebView) screen.findViewById(R.id.webview_content));
    }

    private WebViewJsUtil app() {
        return (WebViewJsUtil) web.getJavascriptInterface("app");
    }

    /**
     * An 8×8 bitmap compressed as JPEG at quality 80 gives a decodable file. mkdirs is there
     * because the target folder may not exist yet.
     */
    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    @Test
    public void webAppOpensWithItsParametersAndAnswersUserInfoAndLocation() throws Exception {
        // The login is stored before open so the screen finds a user. userId=1 and
        // username=zhangsan are expected from this login. Pattern.quote makes the base URL's dots
        // and slashes match literally, e.g.
        // <base>webapp/102?timestamp=1700000000&userId=1&username=zhangsan.
        storeLogin("zhangsan", "Zhang123456");
        open("102", "箱货跟踪", true);
        assertEquals("箱货跟踪", ((TextView) screen.findViewById(R.id.textView_navi_title)).getText().toString());
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(backend().url() + "webapp/102?timestamp=")
                + "\\d+&userId=1&username=zhangsan"));
        // the page asks for the user
        app().getUserInfo();
        // The reply comes back as a javascript: URL calling appUserInfo with a JSON string holding
        // the token, username, current URL_BASE and deviceType "1".
        settle();
        assertEquals("javascript:appUserInfo('{\"token\":\"" + UserDataSource.getInstance().getLoginUserToken()
                + "\",\"username\":\"zhangsan\",\"interfaceUrl\":\"" + com.zentavia.goctapp.network.util.Constant.URL_BASE
                + "\",\"deviceType\":\"1\"}');", web.getLastLoadedUrl());
        // and for the location
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Fine location is granted and a last known GPS fix is set first. The reply's actData puts
        // latitude before longitude, giving "23.1,113.2".
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.1);
        here.setLongitude(113.2);
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        app().getLocation();
        settle();
        assertEquals("javascript:appAcceptLocation('{\"actData\":\"23.1,113.2\"}');", web.getLastLoadedUrl());
        // back goes back in the page first, the back button leaves
        web.setCanGoBack(true);
        // Robolectric's WebView does not hand keys to its OnKeyListener: call the listener as the view would
        WebView view = screen.findViewById(R.id.webview_content);
        // The listener is read from View.mListenerInfo.mOnKeyListener by reflection. With
        // setCanGoBack(true) it must consume the key and call goBack exactly once.
        Field info = View.class.getDeclaredField("mListenerInfo");
        info.setAccessible(true);
        Field key = info.getType().getDeclaredField("mOnKeyListener");
        key.setAccessible(true);
        View.OnKeyListener back = (View.OnKeyListener) key.get(info.get(view));
        assertTrue(back.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        // The title-bar back button finishes the screen even though the page could still go back.
        click(screen.findViewById(R.id.button_back));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void parametersAreLeftOutWhenLoggedOutOrWhenTheParamRequestFails() {
        // With nobody logged in, the URL carries only the timestamp.
        open("102", "箱货跟踪", true);
        assertTrue(web.getLastLoadedUrl().matches(".*/webapp/102\\?timestamp=\\d+"));
        // After login the token is expired at the backend. Opening 602 then shows the
        // expired-login toast and loads the URL without user parameters.
        storeLogin("wangwu", "Wangwu123456");
        backend().expireToken(UserDataSource.getInstance().getLoginUserToken());
        open("602", "设备巡检", true);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(web.getLastLoadedUrl().matches(".*/webapp/602\\?timestamp=\\d+"));
    }

    @Test
    public void scanReachesThePageVerbatimOtherSitesOpenOutsideAndAClosedScreenHearsNoEvents() throws Exception {
        // needParam false, so no parameter request is involved in this test.
        open("302", "GOCT语音报障", false);
        app().scanQrcode();
        settle();
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        // The scanned text holds percent-escapes. The expected script wraps it with
        // JSONObject.quote, so the page receives it unchanged as a JSON string, through
        // evaluateJavascript rather than loadUrl.
        String text = "http://goct.example/track?no=GOCT%27A%22";
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        assertEquals("appScanQrcodeJS(" + JSONObject.quote(text) + ")", web.getLastEvaluatedJavascript());
        // a link within the app's site stays, another site goes to the browser
        WebView view = screen.findViewById(R.id.webview_content);
        // false keeps a link under the backend's URL inside the WebView. true for another host
        // goes with an ACTION_VIEW intent for that URL.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(view, backend().url() + "webapp/302/next"));
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "https://other.example/page"));
        Intent browser = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page", browser.getDataString());
        // once closed, the screen queues nothing for bus events
        Field field = GoctNewBusinessDetailActivity.class.getDeclaredField("mMHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(screen);
        controller.pause().stop().destroy();
        RxBus.get().post(UserDataSource.getInstance());
        RxBus.get().post(new GpsInfoModel());
        assertFalse(handler.hasMessages(1) || handler.hasMessages(2));
    }

    @Test
    public void cameraAlbumAndFileInputHandTheirPicturesToThePage() throws Exception {
        open("302", "GOCT语音报障", false);
        ShadowActivity activity = shadowOf(screen);
        // no camera permission: it is asked for, no camera starts
        app().takePhoto();
        settle();
        assertEquals("请允许使用相机后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.CAMERA, activity.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(2001, activity.getNextStartedActivityForResult().requestCode);
        // Once granted, the camera intent uses code 2000 and its EXTRA_OUTPUT is the static
        // cameraImageUri. The test writes a JPEG under the app's Pictures folder with that URI's
        // last path segment. It then returns RESULT_OK with no data, because the picture is read
        // from the file. The page gets a base64 JPEG data URL through appCameraJS.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app().takePhoto();
        settle();
        ShadowActivity.IntentForResult camera = activity.getNextStartedActivityForResult();
        assertEquals(2000, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(GoctNewBusinessDetailActivity.cameraImageUri, output);
        jpeg(new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()));
        activity.receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("javascript:appCameraJS('data:image/jpeg;base64,"));
        // the album goes through Matisse
        app().selectAlbum();
        settle();
        // The album result (code 3000) carries the picture's URI as data. The script is not there
        // right after receiveResult, so the loop waits up to 20 settle rounds.
        ShadowActivity.IntentForResult album = activity.getNextStartedActivityForResult();
        assertEquals(3000, album.requestCode);
        Uri picture = Uri.fromFile(jpeg(new File(screen.getCacheDir(), "album.jpg")));
        activity.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picture));
        for (int i = 0; i < 20 && web.getLastEvaluatedJavascript() == null; i++) {
            settle();
        }
        // The images arrive as a JSON array string in which '/' is escaped as \/, as org.json
        // writes it.
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().startsWith("appAlbumImagesJS('[\"data:image\\\\/jpeg;base64,"));
        // the page's file input gets the chosen file
        Uri[][] chosen = new Uri[1][];
        // No FileChooserParams are passed. The chooser uses code 10000, and the data URI of its
        // result reaches the callback as the first element of the array.
        web.getWebChromeClient().onShowFileChooser((WebView) screen.findViewById(R.id.webview_content),
                new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        chosen[0] = value;
                    }
                }, null);
        ShadowActivity.IntentForResult chooser = activity.getNextStartedActivityForResult();
        assertEquals(10000, chooser.requestCode);
        activity.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture, chosen[0][0]);
    }

    @Test
    public void audioBridgeRecordsAfterPermissionAndReturnsTheRecording() throws Exception {
        open("302", "GOCT语音报障", false);
        WebViewJsAudioUtil audio = (WebViewJsAudioUtil) web.getJavascriptInterface("appAudio");
        // Without RECORD_AUDIO, startRecord returns false and requests the permission. stopRecord
        // with nothing recorded returns "".
        assertFalse(audio.startRecord());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("", audio.stopRecord());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(audio.startRecord());
        // the recorder writes nothing here: put a recording where it was told to write
        Field manager = WebViewJsAudioUtil.class.getDeclaredField("audioRecorderManager");
        manager.setAccessible(true);
        Object recorder = manager.get(audio);
        Field path = recorder.getClass().getDeclaredField("filePath");
        path.setAccessible(true);
        File file = new File((String) path.get(recorder));
        java.nio.file.Files.write(file.toPath(), "m4a".getBytes(StandardCharsets.UTF_8));
        String recording = Base64.encodeToString("m4a".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertEquals(recording, audio.stopRecord());
        assertEquals(recording, audio.getRecordBase64());
        // deleteRecord must remove the file written at filePath.
        audio.deleteRecord();
        assertFalse(file.exists());
    }
}
