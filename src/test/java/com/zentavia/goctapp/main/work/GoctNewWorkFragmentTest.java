/*
 * Checks the new home's work tab in three states: logged in with native tiles and sections, logged
 * in with a hosted web page, and logged out or with an expired login. openWorkTab launches the
 * home, taps the work tab and keeps the fragment and its root view in fields. text, opened and
 * every view lookup read those fields, so openWorkTab must run first in each test. count tallies
 * one request line in the backend's log to prove that a refresh went back to the server, and
 * opened reads the model handed to the detail screen. The web-page test walks the main looper's
 * message queue by reflection to count pending answers to the page.
 */
package com.zentavia.goctapp.main.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.business.activity.GoctNewBusinessDetailActivity;
import com.zentavia.goctapp.main.business.model.GoctBusinessModel;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.work.fragment.GoctNewWorkFragment;
import com.zentavia.goctapp.util.WebViewJsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GoctNewWorkFragmentTest extends AppTest {

    /**
     * home, fragment and work are null until openWorkTab sets them.
     */
    private GoctNewHomeActivity home;
    private GoctNewWorkFragment fragment;
    private View work;

    private void openWorkTab() {
        home = launch(GoctNewHomeActivity.class, null);
        click(home.findViewById(R.id.work_layout));
        // Keeps the work fragment and its view. If none is found both stay null and the next
        // lookup through work throws NullPointerException.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoctNewWorkFragment) {
                fragment = (GoctNewWorkFragment) f;
                work = f.getView();
            }
        }
    }

    /**
     * The id must point to a TextView in the work view, or the cast throws.
     */
    private String text(int id) {
        return ((TextView) work.findViewById(id)).getText().toString();
    }

    /**
     * Counts exact matches of a method-and-path line such as "GET
     * /api/webapp/app/getFooterButInfo" in the backend's request log.
     */
    private static int count(String request) {
        int n = 0;
        for (String r : backend().requests()) {
            n += r.equals(request) ? 1 : 0;
        }
        return n;
    }

    /**
     * Takes the intent the home started last, checks that it targets the detail screen, and
     * returns the model packed under "businessModel" inside the "bundle" extra.
     */
    private GoctBusinessModel opened() {
        Intent intent = nextStarted(home);
        assertEquals(GoctNewBusinessDetailActivity.class.getName(), intent.getComponent().getClassName());
        return (GoctBusinessModel) intent.getBundleExtra("bundle").getSerializable("businessModel");
    }

    @Test
    public void workTabShowsPinnedTilesAndSectionsThatOpenTheirApps() {
        // The login is stored before the tab is opened, so the tab is built logged in and the
        // login button stays gone.
        storeLogin("zhangsan", "Zhang123456");
        openWorkTab();
        assertEquals(View.GONE, work.findViewById(R.id.button_login).getVisibility());
        // The three pinned tile labels are joined with "|", so one assertion shows all three in
        // order.
        assertEquals("出差申请|请假申请|作业看板", text(R.id.topLayout1_txt) + "|" + text(R.id.topLayout2_txt) + "|" + text(R.id.topLayout3_txt));
        assertEquals(View.VISIBLE, work.findViewById(R.id.topLayout3).getVisibility());
        assertEquals(View.GONE, work.findViewById(R.id.workTopLayout1).getVisibility());
        String sections = screen(work.findViewById(R.id.recyclerView));
        // The pinned apps are not repeated in the sections: 出差申请 is a tile and must be absent from
        // the list.
        assertTrue(sections, sections.contains("行政办公") && sections.contains("通讯录") && sections.contains("生产管理")
                && sections.contains("设备巡检") && !sections.contains("出差申请"));
        click(work.findViewById(R.id.topLayout1));
        GoctBusinessModel tile = opened();
        // The first tile's model carries id 501 and the needParam flag.
        assertEquals("501", tile.getId());
        assertTrue(tile.isNeedParam());
        // Each section row holds its own grid, and the first app of the first row's grid is
        // opened.
        RecyclerView first = ((RecyclerView) work.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.workGridsLayout);
        click(first.getChildAt(0));
        assertEquals("通讯录", opened().getWebappName());
        // refresh asks again which kind of page to show
        int before = count("GET /api/webapp/app/getFooterButInfo");
        // onRefresh is called directly, and settle lets its request finish before the count is
        // compared.
        fragment.onRefresh();
        settle();
        assertEquals(before + 1, count("GET /api/webapp/app/getFooterButInfo"));
        // After the refresh the first tile still shows the same app.
        assertEquals("出差申请", text(R.id.topLayout1_txt));
    }

    @Test
    public void hostedWorkPageLoadsInTheWebViewWithTheAppBridge() throws Exception {
        // A work URL in the backend config switches the tab to the hosted page. The finally block
        // clears it again for later tests.
        backend().setConfig("app.work.url", "page/work");
        try {
            storeLogin("zhangsan", "Zhang123456");
            openWorkTab();
            WebView web = work.findViewById(R.id.webview_content);
            assertEquals(View.VISIBLE, web.getVisibility());
            assertEquals(View.GONE, work.findViewById(R.id.mSwipeRefreshLayout).getVisibility());
            String url = shadowOf(web).getLastLoadedUrl();
            // Pattern.quote keeps the dots and the "?" of the backend URL literal, so only the
            // timestamp digits are matched as a pattern.
            assertTrue(url, url.matches(java.util.regex.Pattern.quote(backend().url() + "page/work?timestamp=") + "\\d+"));
            ((WebViewJsUtil) shadowOf(web).getJavascriptInterface("app")).getUserInfo();
            // getUserInfo on the bridge registered as "app" makes the fragment answer through a
            // javascript: URL; settle lets that answer run.
            settle();
            String js = shadowOf(web).getLastLoadedUrl();
            // The answer calls appUserInfo with the user JSON as an escaped string literal. It
            // must start with the current token and contain the username.
            assertTrue(js, js.startsWith("javascript:appUserInfo(\"{\\\"token\\\":\\\"" + UserDataSource.getInstance().getLoginUserToken())
                    && js.contains("\\\"username\\\":\\\"zhangsan\\\""));
            // links within the page's site stay, another site goes to the browser
            assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, backend().url() + "page/other"));
            // shouldOverrideUrlLoading returns false for the backend's own pages, so the WebView
            // loads them. It returns true for another host, whose URL goes out as the data of a
            // new intent.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page"));
            assertEquals("https://other.example/page", nextStarted(home).getDataString());
            // shown again, the page still gets one answer per question
            click(home.findViewById(R.id.yw_layout));
            // Leaving the tab and coming back makes the fragment show again before the next
            // question.
            click(home.findViewById(R.id.work_layout));
            ((WebViewJsUtil) shadowOf(web).getJavascriptInterface("app")).getUserInfo();
            // The fragment's handler and the queue's linked list of messages are not exposed, so
            // they are read by reflection. A renamed field throws NoSuchFieldException.
            Field handler = GoctNewWorkFragment.class.getDeclaredField("mMHandler");
            Field head = MessageQueue.class.getDeclaredField("mMessages");
            Field next = Message.class.getDeclaredField("next");
            handler.setAccessible(true);
            head.setAccessible(true);
            next.setAccessible(true);
            int answers = 0;
            // Walks the pending messages from the head through next, counting those with what 2
            // addressed to the fragment's handler. One question must leave exactly one such
            // message queued.
            for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
                answers += m.what == 2 && m.getTarget() == handler.get(fragment) ? 1 : 0;
            }
            assertEquals(1, answers);
        } finally {
            // Clears the work URL even when an assertion above fails.
            backend().setConfig("app.work.url", "");
        }
    }

    @Test
    public void loggedOutShowsOnlyLoginAndAnExpiredLoginEndsInTheMessage() {
        // No login is stored, so the tab opens logged out.
        openWorkTab();
        assertEquals(View.VISIBLE, work.findViewById(R.id.button_login).getVisibility());
        assertEquals(View.GONE, work.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.GONE, work.findViewById(R.id.workTopLayout).getVisibility());
        click(work.findViewById(R.id.button_login));
        assertEquals(GoctLoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        storeLogin("wangwu", "Wangwu123456");
        // The token is expired at the backend after login, so the next calls get an expired-login
        // reply.
        backend().expireToken(UserDataSource.getInstance().getLoginUserToken());
        // The list request count is taken before the refresh so the increase can be checked.
        int lists = count("POST /api/webapp/app/gzList");
        SwipeRefreshLayout swipe = work.findViewById(R.id.mSwipeRefreshLayout);
        // Refreshing is set by hand so the test can see that onRefresh clears it even when the
        // requests fail.
        swipe.setRefreshing(true);
        fragment.onRefresh();
        settle();
        assertFalse(swipe.isRefreshing());
        // the failed page question falls back to the tiles, which fail the same way
        assertEquals(lists + 1, count("POST /api/webapp/app/gzList"));
        // The expired login ends in this toast message.
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
