/*
 * Checks the app-update flow against the test backend in three ways. A published version newer
 * than the app makes the home screen offer it. Accepting the offer downloads the APK into the
 * app's external Downloads folder and hands it to the package installer through a FileProvider
 * URI. The Retrofit streaming call is compared byte for byte with a plain OkHttp fetch of the same
 * file. With only the seeded version, nothing is offered and the Me tab's update button reports
 * the app as current.
 */
package com.zentavia.goctapp.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.network.ApiRetrofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class UpdaterAppUtilsTest extends AppTest {

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        // Version code 2 with forceUpdate false is what the home screen must treat as newer and
        // offer as optional.
        backend().publishVersion(2, "1.0.10", "修复已知问题", false);
        try {
            GoctNewHomeActivity home = launch(GoctNewHomeActivity.class, null);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本 1.0.10", shadowOf(offer).getTitle().toString());
            assertEquals("修复已知问题", shadowOf(offer).getMessage().toString());
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();

            Intent install = nextStarted(home);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.zentavia.goctapp.fileProvider", install.getData().getAuthority());
            // Without the read grant, the installer could not open the content URI that the
            // FileProvider hands out.
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            File apk = new File(home.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "goctapp_update.apk");
            assertTrue(install.getData().getPath().endsWith("/goctapp_update.apk"));
            assertTrue(apk.length() > 0);
            assertTrue(backend().requests().contains("GET /media/app/download/goctapp-1.0.10.apk"));
        } finally {
            // This runs even when an assertion fails, so the backend is back at 1.0.0 and a test
            // that expects no offer is not shown 1.0.10.
            backend().publishVersion(1, "1.0.0", "首个版本", false);
        }
    }

    @Test
    public void theApkComesWholeThroughTheStreamingDownloadCall() throws Exception {
        String apk = backend().url() + "media/app/download/goctapp-1.0.0.apk";
        // A fresh OkHttpClient gives the reference bytes, independent of the app's Retrofit setup.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(apk).build()).execute().body().bytes();
        // map reads the whole body, and blockingFirst waits for that first emission before the
        // comparison.
        byte[] got = ApiRetrofit.getInstance().getApiService().downloadGetFileWithUpdateApp(apk).map(body -> body.bytes()).blockingFirst();
        assertArrayEquals(served, got);
    }

    @Test
    public void withNoNewerVersionTheMeTabSaysItIsLatest() {
        GoctNewHomeActivity home = launch(GoctNewHomeActivity.class, null);
        // The seeded backend version must not count as newer than the app.
        assertNull("no offer at the home's start", ShadowAlertDialog.getLatestAlertDialog());
        click(home.findViewById(R.id.my_layout));
        assertEquals(4, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        click(home.findViewById(R.id.button_update));
        assertEquals("当前版本已是最新", ShadowToast.getTextOfLatestToast());
        // Null means the update button started no activity.
        assertNull(nextStarted(home));
    }
}
