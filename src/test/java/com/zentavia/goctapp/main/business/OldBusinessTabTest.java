/*
 * Tests the older home's business tab and its web-app detail screen, using AppTest's backend,
 * login and polling helpers. One test logs in from the tab, lists the app groups and opens an app
 * whose URL gets the user's id and name added. Another opens an app that needs no parameters and
 * one whose parameter request fails. The third covers a failed list load with tap-to-retry, a
 * failed pull-to-refresh and an expired token. The tab fragment is found by its tag "业务", and
 * waitFor polls until the asynchronous loads finish.
 */
package com.zentavia.goctapp.main.business;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.business.activity.GoctBusinessDetailActivity;
import com.zentavia.goctapp.main.home.activity.GoctHomeActivity;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.util.WebViewJsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old home's 业务 tab (GoctBusinessFragment) and its X5 app screen (GoctBusinessDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class OldBusinessTabTest extends AppTest {

    @Test
    public void logsInFromTheTabAndOpensAnAppWithItsParams() {
        GoctHomeActivity home = launch(GoctHomeActivity.class, new Intent());
        View tab = businessTab(home);
        // Logged out, the tab shows its header text but keeps the list layout hidden, leaving the
        // login button as the way in.
        assertTrue(waitFor(() -> screen(tab).contains("业务查询与办理")));
        assertFalse(tab.findViewById(R.id.refreshLayout).isShown());
        click(tab.findViewById(R.id.button_login));
        assertEquals(GoctLoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // The login screen finishes once a login succeeds, so waiting for isFinishing waits for
        // the login to complete.
        assertTrue(waitFor(logIn("zhangsan", "Zhang123456")::isFinishing));
        assertFalse(tab.findViewById(R.id.button_login).isShown());
        // The result of this wait is not asserted; the next assertion checks the screen text and
        // reports it on failure.
        waitFor(() -> screen(tab).contains("箱货跟踪") || screen(tab).contains("生产管理"));
        String list = screen(tab);
        assertTrue(list, list.contains("公共服务") && list.contains("南沙集装箱码头业务") && list.contains("箱货跟踪"));

        click(tile(tab, "箱货跟踪"));
        GoctBusinessDetailActivity app = launch(GoctBusinessDetailActivity.class, nextStarted(home));
        assertEquals("箱货跟踪", ((TextView) app.findViewById(R.id.textView_navi_title)).getText().toString());
        ShadowWebView web = web(app);
        waitFor(() -> web.getLastLoadedUrl() != null);
        // The URL is the backend base plus webapp/102, with the logged-in user's id and name added
        // as query parameters; the parameter list comes from "GET /api/webapp/app/102/param", as
        // the next test shows.
        assertEquals(backend().url() + "webapp/102?userId=1&username=zhangsan", web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("app") instanceof WebViewJsUtil);
        // The chrome client is called directly with 60, and the progress bar must show the same
        // value.
        web.getWebChromeClient().onProgressChanged(null, 60);
        assertEquals(60, ((ProgressBar) app.findViewById(R.id.progressBar_web)).getProgress());
        click(app.findViewById(R.id.button_back));
        assertTrue(app.isFinishing());
    }

    @Test
    public void appWithoutParamsLoadsAsIsAndAFailedParamLoadsNothing() {
        assertTrue(waitFor(logIn("zhangsan", "Zhang123456")::isFinishing));
        GoctHomeActivity home = launch(GoctHomeActivity.class, new Intent());
        View tab = businessTab(home);
        click(tile(tab, "船期查询"));
        GoctBusinessDetailActivity plain = launch(GoctBusinessDetailActivity.class, nextStarted(home));
        // 船期查询 opens app 101, which needs no parameters, so its URL is loaded with no query.
        assertEquals(backend().url() + "webapp/101", web(plain).getLastLoadedUrl());

        // When the parameter request fails, the screen still sets its title but loads no URL, so
        // getLastLoadedUrl stays null.
        backend().failNext("GET /api/webapp/app/102/param", "参数配置不存在");
        click(tile(tab, "箱货跟踪"));
        GoctBusinessDetailActivity failed = launch(GoctBusinessDetailActivity.class, nextStarted(home));
        assertEquals("箱货跟踪", ((TextView) failed.findViewById(R.id.textView_navi_title)).getText().toString());
        assertNull(web(failed).getLastLoadedUrl());
    }

    @Test
    public void listFailureRetriesAndAnExpiredLoginShowsTheLoginButton() {
        assertTrue(waitFor(logIn("zhangsan", "Zhang123456")::isFinishing));
        backend().failNext("POST /api/webapp/app/list", "服务繁忙");
        GoctHomeActivity home = launch(GoctHomeActivity.class, new Intent());
        View tab = businessTab(home);
        assertTrue(waitFor(() -> screen(tab).contains("加载失败，点击重试")));
        // The retry text sits inside a clickable parent, so the click goes to the parent.
        click((View) findText(tab, "加载失败，点击重试").getParent());
        assertTrue(waitFor(() -> screen(tab).contains("公共服务")));
        // a failed pull-to-refresh ends the refresh
        SmartRefreshLayout refresh = tab.findViewById(R.id.refreshLayout);
        backend().failNext("POST /api/webapp/app/list", "服务繁忙");
        refresh.autoRefresh();
        assertTrue(waitFor(() -> screen(tab).contains("加载失败，点击重试")));
        // RefreshState.None shows the failed refresh was ended rather than left running.
        assertEquals(RefreshState.None, refresh.getState());

        // Once the current token has expired, the next list request is refused and the tab falls
        // back to its logged-out layout.
        backend().expireToken(UserDataSource.getInstance().getLoginUserToken());
        refresh.autoRefresh();
        assertTrue(waitFor(() -> tab.findViewById(R.id.button_login).isShown()));
        assertFalse(tab.findViewById(R.id.refreshLayout).isShown());
        // a new view of the tab asks for login and loads no list
        Fragment business = home.getSupportFragmentManager().findFragmentByTag("业务");
        // List requests are counted before the detach and attach, to prove the recreated view asks
        // for login and fetches nothing.
        long lists = backend().requests().stream().filter("POST /api/webapp/app/list"::equals).count();
        home.getSupportFragmentManager().beginTransaction().detach(business).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(business).commitNow();
        settle();
        assertTrue(business.getView().findViewById(R.id.button_login).isShown());
        assertEquals(lists, backend().requests().stream().filter("POST /api/webapp/app/list"::equals).count());
    }

    private static View businessTab(GoctHomeActivity home) {
        click(home.findViewById(R.id.tab_business));
        View tab = home.getSupportFragmentManager().findFragmentByTag("业务").getView();
        assertNotNull(tab);
        return tab;
    }

    /** The system WebView inside the X5 WebView (the X5 core is absent here). */
    private static ShadowWebView web(GoctBusinessDetailActivity app) {
        // The detail screen's web view exposes a system WebView through getView(); casting to it
        // lets Robolectric's shadow report loaded URLs, JS interfaces and the chrome client.
        return shadowOf((android.webkit.WebView) app.getWebView().getView());
    }
}
