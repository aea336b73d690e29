/*
 * Tests the new home activity's startup effects: storing the last known GPS location in the
 * application, switching the five bottom tabs, saving a splash ad image and its details to shared
 * preferences, and adding and removing a location listener over the lifecycle. The second test
 * takes the other path, with no location permission and the splash turned off, where the stored ad
 * entries are cleared. appLocation reads the application's private "location" field by reflection,
 * so both tests depend on that field name.
 */
package com.zentavia.goctapp.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.GoctApplication;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GoctNewHomeTest extends AppTest {
    /**
     * Bottom tab ids in pager order: the tab at index i must show page i.
     */
    private static final int[] TABS = {R.id.index_layout, R.id.news_layout, R.id.yw_layout, R.id.work_layout, R.id.my_layout};

    private static Object appLocation() throws Exception {
        Field f = GoctApplication.class.getDeclaredField("location");
        f.setAccessible(true);
        return f.get(GoctApplication.getInstance());
    }

    @Test
    public void homeSwitchesTabsTakesTheLocationAndSavesTheSplashAd() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.75);
        here.setLongitude(113.6);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        ActivityController<GoctNewHomeActivity> controller = Robolectric.buildActivity(GoctNewHomeActivity.class).setup();
        GoctNewHomeActivity home = controller.get();
        settle();
        // assertSame requires the application to hold the very Location object the shadow
        // returned.
        assertSame(here, appLocation());

        ViewPager pager = home.findViewById(R.id.viewpager);
        assertTrue(home.findViewById(R.id.index_layout).isSelected());
        // Tabs are clicked from last to first, so every click moves to a new page, and after each
        // click exactly one tab is selected.
        for (int i = TABS.length - 1; i >= 0; i--) {
            click(home.findViewById(TABS[i]));
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < TABS.length; j++) {
                assertEquals(i == j, home.findViewById(TABS[j]).isSelected());
            }
        }

        SharedPreferences prefs = SharedPreferencesUtil.sharedPreferences();
        // The ad is saved asynchronously, so this polls up to 20 settle rounds until adImageId is
        // set.
        for (int i = 0; i < 20 && prefs.getString("adImageId", "").isEmpty(); i++) {
            settle();
        }
        // The id must be s1 or s2, the image file must sit in the public DCIM folder, and the link
        // must point under the backend's page/splash/.
        assertTrue(prefs.getString("adImageId", "").matches("s[12]"));
        File ad = new File(prefs.getString("adImageUrl", ""));
        assertTrue(ad.isFile());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ad.getParentFile());
        assertTrue(prefs.getString("adImageLink", "").startsWith(backend().url() + "page/splash/"));
        assertTrue(!prefs.getString("adImageTitle", "").isEmpty());
        // The first broadcast must be a media-scan request for the saved image path.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(prefs.getString("adImageUrl", ""), scan.getData().getPath());

        // A listener is registered while the activity runs and must be gone once it is destroyed.
        assertTrue(!shadowOf(lm).getLocationUpdateListeners().isEmpty());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withoutPermissionOrAdTheHomeAsksForLocationAndForgetsTheStoredAd() throws Exception {
        // The location is cleared first, so the later assertNull shows nothing was stored without
        // permission.
        GoctApplication.getInstance().setLocation(null);
        SharedPreferences prefs = SharedPreferencesUtil.sharedPreferences();
        prefs.edit().putString("adImageId", "s1").putString("adImageUrl", "/sdcard/DCIM/content_1.png").commit();
        backend().setSplashEnabled(false);
        // The finally block turns the splash back on even if the run fails, so later tests see it
        // enabled.
        try {
            ActivityController<GoctNewHomeActivity> home = Robolectric.buildActivity(GoctNewHomeActivity.class).setup();
            settle();
            home.pause().stop().destroy();
        } finally {
            backend().setSplashEnabled(true);
        }
        assertEquals("请开启定位权限", ShadowToast.getTextOfLatestToast());
        assertNull(appLocation());
        // The stored id and path are replaced with empty strings; a removed key would return the
        // null default instead.
        assertEquals("", prefs.getString("adImageId", null));
        assertEquals("", prefs.getString("adImageUrl", null));

        // a second home in the same process (as after a login) still registers no location listener
        Robolectric.buildActivity(GoctNewHomeActivity.class).setup();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }
}
