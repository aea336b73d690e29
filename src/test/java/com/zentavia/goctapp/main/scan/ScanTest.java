/*
 * Robolectric tests that drive the QR scan flow from the home screen's tabs and from a web app
 * page's JavaScript bridge. Each scan starts from a tab's scan button or from the bridge. scan()
 * or inline checks confirm it opens CustomCaptureActivity with request code 65535. The scan is
 * then answered by passing an Intent built by scanned() back through receiveResult. The tests read
 * the last JavaScript evaluated on a WebView to see where the scanned text went. tab() only finds
 * fragments already attached to the home activity, so the matching tab is clicked before its view
 * is looked up.
 */
package com.zentavia.goctapp.main.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.business.activity.GoctNewBusinessDetailActivity;
import com.zentavia.goctapp.main.business.fragment.GoctNewBusinessFragment;
import com.zentavia.goctapp.main.business.model.GoctBusinessModel;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.main.index.fragment.GoctIndexFragment;
import com.zentavia.goctapp.main.news.fragment.GoctNewsIndexFragment;
import com.zentavia.goctapp.main.work.fragment.GoctNewWorkFragment;
import com.zentavia.goctapp.util.WebViewJsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanTest extends AppTest {

    /**
     * Returns the root view of the first attached fragment that is an instance of type, subclasses
     * included. If none matches, it fails with an AssertionError carrying the class's simple name.
     */
    private static View tab(GoctNewHomeActivity home, Class<? extends Fragment> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Taps the scan button and checks that zxing's capture screen was started for 65535. */
    private static ShadowActivity.IntentForResult scan(Activity activity, View button) {
        click(button);
        // getNextStartedActivityForResult takes the recorded start off the shadow's queue, so each
        // scan() call sees only the start caused by its own click.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CustomCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(65535, started.requestCode);
        return started;
    }

    /**
     * Builds the result Intent the capture screen would return, with the text under SCAN_RESULT
     * and QR_CODE as its format, for use with receiveResult.
     */
    private static Intent scanned(String text) {
        return new Intent().putExtra("SCAN_RESULT", text).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
    }

    @Test
    public void aScanFromTheBusinessTabReachesTheHostedWorkPage() {
        // The work URL is configured before launch and put back to empty in the finally block, so
        // the setting does not carry into later tests.
        backend().setConfig("app.work.url", "page/work");
        try {
            storeLogin("zhangsan", "Zhang123456");
            GoctNewHomeActivity home = launch(GoctNewHomeActivity.class, null);
            // Opening the work tab first attaches GoctNewWorkFragment, whose WebView is read later
            // to see where the business-tab scan result went.
            click(home.findViewById(R.id.work_layout));
            click(home.findViewById(R.id.yw_layout));
            ShadowActivity.IntentForResult started = scan(home, tab(home, GoctNewBusinessFragment.class).findViewById(R.id.sanmaBtn));
            // receiveResult hands the capture Intent, RESULT_OK and the scanned text to the home
            // activity, as if the capture screen had returned.
            shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, scanned("GOCT-2024"));
            WebView page = tab(home, GoctNewWorkFragment.class).findViewById(R.id.webview_content);
            // The scanned text reaches the work page as a call to appScanQrcodeJS with the text as
            // a double-quoted string argument.
            assertEquals("appScanQrcodeJS(\"GOCT-2024\")", shadowOf(page).getLastEvaluatedJavascript());
            // a cancelled scan sends nothing
            started = scan(home, tab(home, GoctNewBusinessFragment.class).findViewById(R.id.sanmaBtn));
            shadowOf(home).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
            // The last evaluated script is still the earlier call, so the cancelled result
            // evaluated nothing new on the page.
            assertEquals("appScanQrcodeJS(\"GOCT-2024\")", shadowOf(page).getLastEvaluatedJavascript());
            // from the index tab the work page is no longer there: the result is dropped
            click(home.findViewById(R.id.index_layout));
            started = scan(home, tab(home, GoctIndexFragment.class).findViewById(R.id.sanmaBtn));
            shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, scanned("GOCT-2025"));
            // With no work page to take it, a successful result must still leave the home activity
            // running.
            assertFalse(home.isFinishing());
        } finally {
            backend().setConfig("app.work.url", "");
        }
    }

    @Test
    public void indexNewsAndPageBridgeScansComeBackWith65535() {
        // No login is stored before this launch.
        GoctNewHomeActivity home = launch(GoctNewHomeActivity.class, null);
        click(home.findViewById(R.id.news_layout));
        // The news-tab scan's Intent is kept and answered only after a second scan from the index
        // tab, so its result arrives while another tab is showing.
        ShadowActivity.IntentForResult started = scan(home, tab(home, GoctNewsIndexFragment.class).findViewById(R.id.sanmaBtn));
        click(home.findViewById(R.id.index_layout));
        scan(home, tab(home, GoctIndexFragment.class).findViewById(R.id.sanmaBtn));
        // logged out, no page takes the result
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, scanned("GOCT-2024"));
        // a web app's page starts the scan through its bridge and gets the text, quotes escaped
        GoctBusinessModel model = new GoctBusinessModel();
        // The detail activity gets the model serialized under businessModel inside a Bundle extra
        // named bundle, with its web app URL on the backend.
        model.setId("402");
        model.setWebappName("NICT扫码验箱");
        model.setWebappUrl(backend().url() + "webapp/402");
        Bundle bundle = new Bundle();
        bundle.putSerializable("businessModel", model);
        GoctNewBusinessDetailActivity app = launch(GoctNewBusinessDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoctNewBusinessDetailActivity.class).putExtra("bundle", bundle));
        // The object registered on this WebView under the JavaScript name app is a WebViewJsUtil,
        // and calling scanQrcode on it does what a page script call through the bridge would.
        WebView page = app.findViewById(R.id.webview_content);
        ((WebViewJsUtil) shadowOf(page).getJavascriptInterface("app")).scanQrcode();
        settle();
        // The bridge starts the same capture screen with the same request code as the tab buttons,
        // but from the detail activity.
        ShadowActivity.IntentForResult bridge = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(CustomCaptureActivity.class.getName(), bridge.intent.getComponent().getClassName());
        assertEquals(65535, bridge.requestCode);
        shadowOf(app).receiveResult(bridge.intent, Activity.RESULT_OK, scanned("NICT'C-1"));
        // The apostrophe in the scanned text appears unchanged inside the double-quoted argument.
        assertEquals("appScanQrcodeJS(\"NICT'C-1\")", shadowOf(page).getLastEvaluatedJavascript());
    }
}
