/*
 * Exercises the old home's work tab and the app screen it opens, logging in through the test
 * backend at the start of each test. The first test follows a web app from its tile to its loaded
 * URL with user id, real name and token. It then runs a QR scan whose result goes back into the
 * page as JavaScript, and opens the tile again after a failed parameter request. The second covers
 * a native tile and a plain web app. The last two cover refresh after errors, an expired token and
 * logging in again, the last one after the home is recreated. workTab is called whenever a tab
 * view is needed, since it taps the tab and looks the fragment up again by its tag.
 */
package com.zentavia.goctapp.main.work;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.home.activity.GoctHomeActivity;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.suishoupai.activity.GoctSuishoupaiListActivity;
import com.zentavia.goctapp.main.work.activity.GoctWorkDetailActivity;
import com.zentavia.goctapp.util.WebViewJsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old home's 工作 tab (GoctWorkFragment) and its X5 app screen (GoctWorkDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class OldWorkTabTest extends AppTest {

    @Test
    public void employeeOpensAWorkAppWithTokenAndScans() throws Exception {
        // waitFor holds until the activity returned by logIn is finishing, which the assertion
        // requires.
        assertTrue(waitFor(logIn("wangwu", "Wangwu123456")::isFinishing));
        // The token is read after login so the expected app URL can include it.
        String token = UserDataSource.getInstance().getLoginUserToken();
        GoctHomeActivity home = launch(GoctHomeActivity.class, new Intent());
        View tab = workTab(home);
        // The list loads asynchronously, so this waits for either section to appear. The next
        // assertion checks the full content.
        waitFor(() -> screen(tab).contains("箱货跟踪") || screen(tab).contains("生产管理"));
        String list = screen(tab);
        assertTrue(list, list.contains("内部工作") && list.contains("行政办公") && list.contains("生产管理"));

        click(tile(tab, "出差申请"));
        // The started intent is launched as the detail activity so its WebView loads the app.
        GoctWorkDetailActivity app = launch(GoctWorkDetailActivity.class, nextStarted(home));
        assertEquals("出差申请", ((TextView) app.findViewById(R.id.textView_navi_title)).getText().toString());
        ShadowWebView web = web(app);
        waitFor(() -> web.getLastLoadedUrl() != null);
        // The real name comes from wangwu's backend record and is URL-encoded in UTF-8, as it
        // appears in the query. userId 3 belongs to the same user.
        String realname = URLEncoder.encode((String) backend().user("wangwu").get("realname"), "UTF-8");
        assertEquals(backend().url() + "webapp/501?userId=3&realname=" + realname + "&token=" + token, web.getLastLoadedUrl());

        ((WebViewJsUtil) web.getJavascriptInterface("app")).scanQrcode();
        // settle lets the bridge call start the scan before the started activity is read.
        settle();
        // The scan is started for a result, with the bridge's scan request code.
        ShadowActivity.IntentForResult scan = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(WebViewJsUtil.REQUEST_CODE_SCAN, scan.requestCode);
        // The scan result contains a double quote, and the expected call shows it escaped inside
        // the JavaScript string: GOCT"01 becomes "GOCT\"01".
        shadowOf(app).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "GOCT\"01"));
        assertEquals("appScanQrcodeJS(\"GOCT\\\"01\")", web.getLastEvaluatedJavascript());

        // failNext makes only the next parameter request fail with this message, so the second
        // opening of the tile shows it as a toast.
        backend().failNext("GET /api/webapp/app/501/param", "参数配置不存在");
        click(tile(tab, "出差申请"));
        launch(GoctWorkDetailActivity.class, nextStarted(home));
        assertEquals("参数配置不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeSuishoupaiTileOpensTheListAndAPlainAppGetsTheToken() {
        assertTrue(waitFor(logIn("zhangsan", "Zhang123456")::isFinishing));
        GoctHomeActivity home = launch(GoctHomeActivity.class, new Intent());
        View tab = workTab(home);
        click(tile(tab, "随手拍"));
        // The native tile starts the list activity, not the web detail screen.
        assertEquals(GoctSuishoupaiListActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        click(tile(tab, "通讯录"));
        GoctWorkDetailActivity app = launch(GoctWorkDetailActivity.class, nextStarted(home));
        // A plain app's URL carries only the token query, with app id 503.
        assertEquals(backend().url() + "webapp/503?token=" + UserDataSource.getInstance().getLoginUserToken(), web(app).getLastLoadedUrl());
        // a link to another site opens in the browser
        assertTrue(web(app).getWebViewClient().shouldOverrideUrlLoading((android.webkit.WebView) app.getWebView().getView(), "https://other.example/page"));
        // The outside link is handed on as the data of the started intent.
        assertEquals("https://other.example/page", nextStarted(app).getDataString());
    }

    @Test
    public void refreshesRetriesAfterAnErrorAndFollowsLoginEvents() {
        assertTrue(waitFor(logIn("zhangsan", "Zhang123456")::isFinishing));
        GoctHomeActivity home = launch(GoctHomeActivity.class, new Intent());
        View tab = workTab(home);
        // The next list request fails, so the forced refresh ends in the retry entry.
        backend().failNext("POST /api/webapp/app/list", "服务繁忙");
        ((SmartRefreshLayout) tab.findViewById(R.id.refreshLayout)).autoRefresh();
        assertTrue(waitFor(() -> screen(tab).contains("加载失败，点击重试")));
        // The click goes to the parent of the retry text, and the list must load after it.
        click((View) findText(tab, "加载失败，点击重试").getParent());
        assertTrue(waitFor(() -> screen(tab).contains("行政办公")));

        // Expiring the token turns the next refresh into the logged-out state: login button shown,
        // refresh layout hidden.
        backend().expireToken(UserDataSource.getInstance().getLoginUserToken());
        ((SmartRefreshLayout) tab.findViewById(R.id.refreshLayout)).autoRefresh();
        assertTrue(waitFor(() -> tab.findViewById(R.id.button_login).isShown()));
        assertFalse(tab.findViewById(R.id.refreshLayout).isShown());
        // Logging in again hides the login button and reloads the list without another manual
        // refresh.
        assertTrue(waitFor(logIn("zhangsan", "Zhang123456")::isFinishing));
        assertFalse(tab.findViewById(R.id.button_login).isShown());
        assertTrue(waitFor(() -> screen(tab).contains("生产管理")));
    }

    @Test
    public void recreatedHomeFollowsLoginEventsWithoutCrashing() {
        assertTrue(waitFor(logIn("zhangsan", "Zhang123456")::isFinishing));
        // setup takes the activity through its start-up lifecycle, and the controller is kept so
        // the same activity can be recreated later.
        ActivityController<GoctHomeActivity> controller = Robolectric.buildActivity(GoctHomeActivity.class, new Intent()).setup();
        settle();
        workTab(controller.get());
        // Leaves the work tab for the business tab before recreating.
        click(controller.get().findViewById(R.id.tab_business));
        controller.recreate();
        settle();
        List<Throwable> crashes = new ArrayList<>();
        // Exceptions reported to this thread's uncaught-exception handler are collected instead,
        // so the test can assert there were none. The previous handler is restored in finally.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            assertTrue(waitFor(logIn("zhangsan", "Zhang123456")::isFinishing));
            // controller.get() is used again because recreate replaced the activity instance.
            View tab = workTab(controller.get());
            assertTrue(waitFor(() -> screen(tab).contains("行政办公")));
            backend().expireToken(UserDataSource.getInstance().getLoginUserToken());
            ((SmartRefreshLayout) tab.findViewById(R.id.refreshLayout)).autoRefresh();
            assertTrue(waitFor(() -> tab.findViewById(R.id.button_login).isShown()));
            // Comparing with an empty list makes a failure print the collected crashes.
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
    }

    /**
     * Taps the work tab and finds its fragment by the tag "工作". The view must already exist, or
     * assertNotNull fails.
     */
    private static View workTab(GoctHomeActivity home) {
        click(home.findViewById(R.id.tab_work));
        View tab = home.getSupportFragmentManager().findFragmentByTag("工作").getView();
        assertNotNull(tab);
        return tab;
    }

    /** The system WebView inside the X5 WebView (the X5 core is absent here). */
    private static ShadowWebView web(GoctWorkDetailActivity app) {
        // The cast fails unless the X5 view's inner view is a system WebView.
        return shadowOf((android.webkit.WebView) app.getWebView().getView());
    }
}
