/*
 * Tests the location service. With permission, it listens to the GPS provider and posts each fix
 * on RxBus on the main thread, keeps an alarm that restarts it through AlarmReceiver, and stops
 * listening and clears the alarm when destroyed. Without permission it does not listen until a
 * later start made after permission is granted. Each test subscribes to Location events before it
 * runs, records the fixes and the thread each arrives on, and disposes the subscription
 * afterwards; the static helpers are also used by the map activity test.
 */
package com.zentavia.goctapp.main.map;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.main.map.service.AlarmReceiver;
import com.zentavia.goctapp.main.map.service.NativeLocationService;
import com.zentavia.goctapp.manager.AppLocationManager;
import com.zentavia.goctapp.util.RxBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeLocationServiceTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fixes received from RxBus, in order; the thread of each delivery sits at the same index in
     * threads.
     */
    private final List<Location> fixes = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();
    private Disposable sub;

    /** The GPS provider on, the network one off (AppTest gives each test a fresh location singleton). */
    static void freshLocationManager() throws Exception {
        // Only GPS is enabled, so the fixes made by fix are the only source the service can hear.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    /** A position fix as the GPS provider of the service's LocationManager reports it (none before it listens). */
    static Location fix(double lat, double lng) {
        // The fix carries the current time. It is delivered only to the manager held by
        // AppLocationManager, and is dropped when that manager is null.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = AppLocationManager.getInstance().getMyLocationManager();
        if (lm != null) {
            shadowOf(lm).simulateLocation(l);
        }
        // Idling the main looper lets listeners and RxBus subscribers run before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
        return l;
    }

    @Before
    public void listen() throws Exception {
        freshLocationManager();
        // Subscribing before each test records every Location posted during that test.
        sub = RxBus.get().toFlowable(Location.class).subscribe(l -> {
            fixes.add(l);
            threads.add(Thread.currentThread());
        });
    }

    @org.junit.After
    public void stop() {
        // Disposing after each test stops later posts from reaching this instance's lists.
        sub.dispose();
    }

    @Test
    public void postsFixesKeepsAlarmAndStopsOnStopService() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ServiceController<NativeLocationService> service = Robolectric.buildService(NativeLocationService.class).create().startCommand(0, 1);
        fix(22.75, 113.61);
        assertEquals(1, fixes.size());
        assertEquals(22.75, fixes.get(0).getLatitude(), 1e-9);
        // The fix must reach subscribers on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));

        // the alarm brings the service back through AlarmReceiver
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The next scheduled alarm's PendingIntent is opened to read the intent it will broadcast.
        Intent clock = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("LOCATION_CLOCK", clock.getAction());
        // Broadcasting that intent and idling the main looper runs the receiver, which must start
        // the service again.
        app.sendBroadcast(clock);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NativeLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        service.destroy();
        // destroy cancels the alarm and stops listening, so the fix after it is not recorded and
        // the count stays at 1.
        assertNull(alarms.peekNextScheduledAlarm());
        fix(23.0, 113.0);
        assertEquals(1, fixes.size());
    }

    /** Without location permission nothing listens; a later start (the alarm's) listens once granted. */
    @Test
    public void listensOnlyOnceLocationIsGranted() {
        // No permission is granted yet, so this start registers no listener and the fix below is
        // lost.
        ServiceController<NativeLocationService> service = Robolectric.buildService(NativeLocationService.class).create().startCommand(0, 1);
        fix(22.75, 113.61);
        assertTrue(fixes.isEmpty());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The receiver only asks for the service to be started. startCommand then delivers that
        // second start by hand, and this time it listens because permission is held.
        new AlarmReceiver().onReceive(app, new Intent("LOCATION_CLOCK"));
        assertEquals(NativeLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        service.startCommand(0, 2);
        fix(22.76, 113.62);
        assertEquals(1, fixes.size());
    }
}
