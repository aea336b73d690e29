/*
 * Drives the app's start-up screens under Robolectric against the test backend. The tests check
 * four paths: the launcher activity hands over to the new home and its news list, the splash ad
 * counts down and can be skipped, a disabled splash goes straight home, and an unreachable server
 * leaves the default colours after a toast. privacyAgreed sets the stored agreement before each
 * test. Tests that change the backend or the stored address put it back in a finally block.
 * restartClients is also called from other test classes: it applies the stored "testurl" and
 * clears the cached client singletons.
 */
package com.zentavia.goctapp.main.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.GoctApplication;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.main.index.fragment.GoctIndexFragment;
import com.zentavia.goctapp.main.welcome.activity.GoctWelcomeActivity;
import com.zentavia.goctapp.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest extends AppTest {

    /**
     * Runs before every test, so each launch starts with HAD_SHOW already true. commit writes
     * synchronously, so the flag is stored before the first activity reads it.
     */
    @Before
    public void privacyAgreed() {
        SharedPreferencesUtil.sharedPreferences().edit().putBoolean("HAD_SHOW", true).commit();
    }

    /** Runs the clock a second at a time until the activity starts another one. */
    private static Intent waitForNext(Activity activity) {
        // Checks before each step, so an activity started during launch is returned without moving
        // the clock. After six checks and six one-second steps it gives up and returns null.
        for (int i = 0; i < 6; i++) {
            Intent next = nextStarted(activity);
            if (next != null) {
                return next;
            }
            advance(1000);
            // settle runs after each clock step so that whatever the step set off has run before
            // the next check.
            settle();
        }
        return null;
    }

    @Test
    public void launcherReachesTheHomeWithTheIndexNews() throws Exception {
        // Resolves the launcher entry from the manifest instead of naming the splash class, so the
        // test follows whichever activity is declared as the launcher.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity splash = launch(cls, intent);

        Intent next = waitForNext(splash);
        assertEquals(GoctNewHomeActivity.class.getName(), next.getComponent().getClassName());
        GoctNewHomeActivity home = launch(GoctNewHomeActivity.class, next);
        String shown = "";
        // Of the home's fragments only the index fragment's list is read. If none is found, shown
        // stays empty and the assertion below fails with the empty text.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof GoctIndexFragment) {
                shown = screen(tab.getView().findViewById(R.id.zxRecyclerView));
            }
        }
        // The screen text is passed as the failure message, so a miss shows what the list actually
        // held.
        assertTrue(shown, shown.contains("广州港与内陆港签署战略合作协议") && shown.contains("南沙集装箱码头启用自动化岸桥"));
    }

    @Test
    public void splashAdCountsDownAndSkipGoesHome() {
        GoctWelcomeActivity splash = launch(GoctWelcomeActivity.class, null);
        // The backend's unselected colour shows that launch fetched the colour config. The failure
        // test expects a different value when the fetch fails.
        assertEquals("#8A9BB0", GoctApplication.getInstance().getAppColorConfig().data.getUnselectedColor());
        Button skip = splash.findViewById(R.id.btnSkip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The label starts at 3s, and one second of clock takes it to 2s. No activity has been
        // started at that point.
        assertEquals("跳过(3s)", skip.getText().toString());
        advance(1000);
        assertEquals("跳过(2s)", skip.getText().toString());
        assertNull(nextStarted(splash));
        // Skipping before the countdown ends starts the home at once and finishes the splash.
        skip.performClick();
        assertEquals(GoctNewHomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutAnAdTheSplashGoesStraightHome() {
        // The ad is turned back on in finally, so tests that follow get the splash ad even when an
        // assertion here fails.
        backend().setSplashEnabled(false);
        try {
            GoctWelcomeActivity splash = launch(GoctWelcomeActivity.class, null);
            assertEquals(View.GONE, splash.findViewById(R.id.btnSkip).getVisibility());
            // With no ad the skip button is gone and the home is started without any clock
            // advance.
            assertEquals(GoctNewHomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        } finally {
            backend().setSplashEnabled(true);
        }
    }

    @Test
    public void aFailedColourConfigToastsAndGoesOnWithTheDefaults() throws Exception {
        int deadPort;
        // Port 0 lets the system pick a free loopback port. The socket closes at the end of the
        // try, so the port is known and nothing listens on it, and connections to it are refused.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            deadPort = s.getLocalPort();
        }
        // Stores the dead address as the server; restartClients then makes the clients pick it up.
        SharedPreferencesUtil.sharedPreferences().edit().putString("testurl", "http://127.0.0.1:" + deadPort + "/").commit();
        restartClients();
        try {
            GoctWelcomeActivity splash = launch(GoctWelcomeActivity.class, null);
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("127.0.0.1:" + deadPort));
            // The unselected colour differs from the backend's value, so the failed config leaves
            // the defaults in place while launch still reaches home.
            assertEquals("#044378", GoctApplication.getInstance().getAppColorConfig().data.getUnselectedColor());
            assertEquals(GoctNewHomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        } finally {
            // useBackend comes before restartClients so the rebuilt clients point at the test
            // backend again.
            useBackend();
            restartClients();
        }
    }

    /** Drops the app's client singletons and applies "testurl" as a new process would (GoctApplication). */
    public static void restartClients() throws Exception {
        // Applies the stored address first, so the clients dropped below are rebuilt with it on
        // their next use.
        com.zentavia.goctapp.network.util.Constant.changeUrl(
                SharedPreferencesUtil.sharedPreferences().getString("testurl", ""));
        // Each pair names a class and a static field that is set to null by reflection. If the app
        // renames either one, Class.forName or getDeclaredField throws here.
        for (String[] f : new String[][]{{"com.zentavia.goctapp.network.ApiRetrofit", "mApiRetrofit"},
                {"com.zentavia.goctapp.network.RetrofitServiceManager", "sInstance"},
                {"com.zentavia.goctapp.main.login.datasource.UserDataSource", "instance"}}) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            // setAccessible lets the write through whatever access modifier the field has.
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
