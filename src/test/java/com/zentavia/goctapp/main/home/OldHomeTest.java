/*
 * Tests the older home activity. It opens on the news tab and switches tabs by hiding and showing
 * fragments kept under their title tags, and restores them after recreation. It also asks for
 * location and phone permissions, uploads a location log and deletes it only after a successful
 * upload, shows the work tab only to a logged-in employee, and needs two back presses within two
 * seconds to leave. The helpers find tab fragments by tag, count them, count backend requests by
 * exact string, and check that the next started service is the location service.
 */
package com.zentavia.goctapp.main.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.home.activity.GoctHomeActivity;
import com.zentavia.goctapp.main.map.service.NativeLocationService;
import com.zentavia.goctapp.network.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old home (GoctHomeActivity) as the host starts it: its tabs, permissions, log upload and back key. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest extends AppTest {

    @Test
    public void startsOnNewsAndSwitchesTabsByHideAndShow() {
        GoctHomeActivity home = launch(GoctHomeActivity.class, new Intent());
        View root = home.getWindow().getDecorView();
        String news = screen(root);
        assertTrue(news, news.contains("港口要闻") && news.contains("广州港集装箱吞吐量创同期新高"));
        // At start no one is logged in, so the work tab is hidden.
        assertFalse("工作 is for a logged-in employee only", root.findViewById(R.id.tab_work).isShown());
        Fragment newsTab = tab(home, "资讯");

        click(root.findViewById(R.id.tab_me));
        assertTrue(newsTab.isHidden());
        // The Me tab sets a white status bar with dark icons; the map tab brings back the primary
        // colour and clears the light-status flag.
        assertEquals(Color.WHITE, home.getWindow().getStatusBarColor());
        assertTrue("dark icons on white", (root.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        click(root.findViewById(R.id.tab_map));
        assertTrue(screen(root).contains("作业列表"));
        assertTrue(tab(home, "我的").isHidden());
        assertEquals(ContextCompat.getColor(home, R.color.colorPrimary), home.getWindow().getStatusBarColor());
        assertEquals("light icons again", 0, root.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The count is taken before going back to news, to show that reshowing the existing
        // fragment does not load the channels again.
        int loads = count("POST /api/channel/app/getChannelList");
        click(root.findViewById(R.id.tab_news));
        assertSame(newsTab, tab(home, "资讯"));
        assertFalse(newsTab.isHidden());
        assertTrue(tab(home, "地图").isHidden());
        // News, Me and Map were visited, so three tab fragments exist, reused rather than rebuilt.
        assertEquals(3, tabs(home));
        assertEquals("the news tab loads once", loads, count("POST /api/channel/app/getChannelList"));
    }

    @Test
    public void restoresTabsByTagAndLoadsTheNewsTabWhenShown() {
        // Recreating after a switch to Me restores only the news and Me fragments by tag, with Me
        // visible.
        ActivityController<GoctHomeActivity> controller = Robolectric.buildActivity(GoctHomeActivity.class, new Intent()).setup();
        settle();
        click(controller.get().findViewById(R.id.tab_me));
        controller.recreate();
        settle();
        GoctHomeActivity home = controller.get();
        View root = home.getWindow().getDecorView();
        assertEquals(2, tabs(home));
        assertEquals(Color.WHITE, home.getWindow().getStatusBarColor());
        Fragment newsTab = tab(home, "资讯");
        assertTrue(newsTab.isHidden());
        assertFalse(tab(home, "我的").isHidden());
        // The hidden news tab does not load until it is shown.
        assertFalse("a hidden tab does not load", screen(root).contains("广州港集装箱吞吐量创同期新高"));

        click(root.findViewById(R.id.tab_news));
        assertSame(newsTab, tab(home, "资讯"));
        assertEquals(2, tabs(home));
        assertTrue("shown by hide/show, the news tab loads", screen(root).contains("广州港集装箱吞吐量创同期新高"));
    }

    @Test
    public void asksLocationAndPhonePermissions() {
        GoctHomeActivity home = launch(GoctHomeActivity.class, new Intent());
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // With no permissions granted, launching shows the settings hint and starts no service.
        assertEquals("可在设置中允许", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedService());

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Request code 1 with both location permissions: when denied, a toast and no service; when
        // granted, the location service starts.
        home.onRequestPermissionsResult(1, location, denied);
        assertEquals("拒绝了开启定位权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedService());
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        home.onRequestPermissionsResult(1, location, granted);
        assertService(home);

        ShadowToast.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        GoctHomeActivity allowed = launch(GoctHomeActivity.class, new Intent());
        assertService(allowed);
        // With all three permissions granted beforehand, nothing is requested, no toast appears
        // and the service starts.
        assertNull(shadowOf(allowed).getLastRequestedPermission());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void uploadsTheLocationLogAndKeepsItWhenRefused() throws Exception {
        File log = new File(Constant.LOG_PATH, "android_location.log");
        assertTrue(log.getParentFile().isDirectory() || log.getParentFile().mkdirs());
        Files.write(log.toPath(), "粤A12345,1,23.1,113.2,2026-12-17 10:00:00\n".getBytes(StandardCharsets.UTF_8));
        int before = backend().logs().size();
        int tries = count("POST /api/log/saveAppFileLog");
        // The first upload fails; the loop polls up to 40 rounds until a new upload request
        // appears, and one more settle lets the failure be handled before the file is checked.
        backend().failNext("POST /api/log/saveAppFileLog", "日志保存失败");
        launch(GoctHomeActivity.class, new Intent());
        for (int i = 0; i < 40 && count("POST /api/log/saveAppFileLog") == tries; i++) {
            settle();
        }
        settle();
        assertTrue("kept for the next start", log.exists());

        // A second launch uploads again, successfully; the loop polls until the file is deleted,
        // then the backend must hold one new log starting with the written line.
        launch(GoctHomeActivity.class, new Intent());
        for (int i = 0; i < 40 && log.exists(); i++) {
            settle();
        }
        assertEquals(before + 1, backend().logs().size());
        String sent = new String(backend().logs().get(before).bytes, StandardCharsets.UTF_8);
        assertTrue(sent, sent.startsWith("粤A12345,1,23.1,113.2"));
        assertFalse("deleted once uploaded", log.exists());
    }

    @Test
    public void workTabShowsForALoggedInEmployeeOnly() {
        GoctHomeActivity home = launch(GoctHomeActivity.class, new Intent());
        View work = home.findViewById(R.id.tab_work);
        // The first user is not an employee; after the second login the work tab shows in the same
        // home without a relaunch.
        assertTrue(waitFor(logIn("13800000002", "Lisi123456")::isFinishing));
        assertFalse("李四 is not an employee", work.isShown());
        assertTrue(waitFor(logIn("wangwu", "Wangwu123456")::isFinishing));
        assertTrue(work.isShown());

        // A new home reads the stored login at start.
        GoctHomeActivity again = launch(GoctHomeActivity.class, new Intent());
        assertTrue("a stored employee sees 工作 at start", again.findViewById(R.id.tab_work).isShown());
        click(again.findViewById(R.id.tab_work));
        assertTrue(screen(again.getWindow().getDecorView()).contains("内部工作"));

        // 我的 → 退出登录 → 退出 hides 工作 again
        click(again.findViewById(R.id.tab_me));
        click(again.findViewById(R.id.button_logout));
        // Confirms logout through the dialog's positive button.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(again.findViewById(R.id.tab_work).isShown());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws InterruptedException {
        GoctHomeActivity home = launch(GoctHomeActivity.class, new Intent());
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals("再点击返回，退出当前页面", ShadowToast.getTextOfLatestToast());
        // 2.1 real seconds is longer than the two-second window, so the next press only shows the
        // hint again, and the press straight after it finishes the activity.
        Thread.sleep(2100); // the activity reads System.currentTimeMillis()
        ShadowToast.reset();
        home.onBackPressed();
        assertFalse("too late: the hint again", home.isFinishing());
        assertEquals("再点击返回，退出当前页面", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    private static Fragment tab(GoctHomeActivity home, String title) {
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(title);
        assertNotNull(title, f);
        return f;
    }

    /** Tab fragments in the manager (others, like RxPermissions' own, are not counted). */
    private static int tabs(GoctHomeActivity home) {
        int n = 0;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // A tag counts when it is a substring of the joined tab titles, so each of the five
            // titles matches and tags from other fragments do not.
            if (f.getTag() != null && "资讯地图工作业务我的".contains(f.getTag())) {
                n++;
            }
        }
        return n;
    }

    /**
     * Counts exact "METHOD /path" matches in the backend's request log.
     */
    private static int count(String request) {
        int n = 0;
        for (String r : backend().requests()) {
            if (r.equals(request)) {
                n++;
            }
        }
        return n;
    }

    private static void assertService(GoctHomeActivity home) {
        // Takes the next started service from the shadow, so each call checks a new start.
        Intent service = shadowOf(home).getNextStartedService();
        assertNotNull(service);
        assertEquals(NativeLocationService.class.getName(), service.getComponent().getClassName());
    }
}
