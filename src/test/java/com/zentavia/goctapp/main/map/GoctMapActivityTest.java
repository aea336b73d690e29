/*
 * Reaches the map screen the way a user does: it searches a truck number on the job search screen,
 * taps a result row and takes the intent that row starts. The first test grants location and
 * storage permissions. It then checks the navigation record on the backend, the URL loaded in the
 * WebView, the location service the activity starts, the JavaScript call and log line each fix
 * produces, and that destroying the activity stops the service. The second test launches without
 * permissions, and then with a truck that has no jobs, and checks the toast each case shows.
 */
package com.zentavia.goctapp.main.map;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.map.activity.GoctMapActivity;
import com.zentavia.goctapp.main.map.activity.GoctSearchMapJobActivity;
import com.zentavia.goctapp.main.map.service.NativeLocationService;
import com.zentavia.goctapp.network.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoctMapActivityTest extends AppTest {

    /**
     * Every test starts logged in, with GPS on and the network provider off, and with external
     * storage mounted so the location log can be written.
     */
    @Before
    public void setUp() throws Exception {
        storeLogin("zhangsan", "Zhang123456");
        NativeLocationServiceTest.freshLocationManager();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns the intent started by tapping the row at position 1 of the search results. The
     * RecyclerView is measured and laid out by hand at 1080 by 4000, so its rows exist as child
     * views before getChildAt is called.
     */
    private static Intent mapOf(String truck) {
        GoctSearchMapJobActivity search = launch(GoctSearchMapJobActivity.class, new Intent());
        EditText box = search.findViewById(R.id.etSearch);
        box.setText(truck);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        RecyclerView rows = search.findViewById(R.id.rv_content);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        click(rows.getChildAt(1));
        return nextStarted(search);
    }

    /**
     * Reads navUrl from the newest navigation record. At least one record must exist: on an empty
     * list, size() - 1 is -1 and get throws.
     */
    private static String lastNavUrl() {
        List<Map<String, Object>> navis = backend().navigations();
        return (String) navis.get(navis.size() - 1).get("navUrl");
    }

    @Test
    public void rowOpensNavigationAndFollowsPosition() throws Exception {
        Intent intent = mapOf("粤A12345");
        // Permissions are granted before the activity is built, so it finds them already held when
        // it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<GoctMapActivity> controller = Robolectric.buildActivity(GoctMapActivity.class, intent).setup();
        settle();
        GoctMapActivity map = controller.get();
        // The newest navigation record must carry the searched truck number and its gisPosition.
        Map<String, Object> navi = backend().navigations().get(backend().navigations().size() - 1);
        assertEquals("粤A12345", navi.get("truckNo"));
        assertEquals("A01,B02", navi.get("gisPosition"));
        WebView web = map.findViewById(R.id.webview_content);
        assertEquals(lastNavUrl(), shadowOf(web).getLastLoadedUrl());

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NativeLocationService.class.getName(), started.getComponent().getClassName());
        // The started service is created and given a start command by hand, because Robolectric
        // records service starts but does not run them.
        Robolectric.buildService(NativeLocationService.class, started).create().startCommand(0, 1);
        File log = new File(Constant.LOG_PATH, "android_location.log");
        // The log is deleted before the fix, so its existence below can only come from this fix.
        log.delete();
        NativeLocationServiceTest.fix(22.75, 113.61);
        // A GPS fix at 22.75, 113.61 reaches the page as a wSuccessXY call, with both numbers
        // passed as strings.
        assertEquals("javascript:wSuccessXY('22.75','113.61');", shadowOf(web).getLastLoadedUrl());
        // The test waits for the log file instead of checking at once, because the write may
        // finish after fix returns.
        assertTrue(waitFor(log::exists));
        String line = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // The line joins truck number, gisPosition, latitude, longitude and a yyyy-MM-dd HH:mm:ss
        // time with commas and ends in a newline, for example 粤A12345,A01,B02,22.75,113.61
        // followed by the time.
        assertTrue(line, line.matches("粤A12345,A01,B02,22\\.75,113\\.61,\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n"));

        // Taking the activity through pause, stop and destroy must stop the location service it
        // started.
        controller.pause().stop().destroy();
        assertEquals(NativeLocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    /** Refused location permission leaves the page unloaded; a truck without jobs has no navigation. */
    @Test
    public void refusedPermissionAndUnknownTruck() {
        // No permissions are granted in this test, so a toast appears and the WebView never loads
        // a URL.
        GoctMapActivity map = launch(GoctMapActivity.class, mapOf("粤A12345"));
        assertEquals("请允许相关权限，确保功能的正常使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) map.findViewById(R.id.webview_content)).getLastLoadedUrl());

        // The trk extra carries the truck number. 粤Z00000 has no jobs, so the request fails and
        // its message is shown.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), GoctMapActivity.class).putExtra("trk", "粤Z00000");
        launch(GoctMapActivity.class, unknown);
        assertEquals("请求服务失败：未找到该车辆的作业任务", ShadowToast.getTextOfLatestToast());
    }
}
