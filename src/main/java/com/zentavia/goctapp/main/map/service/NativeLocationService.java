package com.zentavia.goctapp.main.map.service;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;

import com.orhanobut.logger.Logger;
import com.zentavia.goctapp.manager.AppLocationManager;
import com.zentavia.goctapp.util.RxBus;

/**
 * 原生定位服务
 *
 * Listens for position fixes through AppLocationManager and posts each android.location.Location
 * on RxBus, always on the main thread (GoctMapActivity hands them straight to its WebView). While
 * it runs it keeps a LOCATION_CLOCK alarm pending, so AlarmReceiver starts it again if the system
 * has killed it. stopService ends the listening and the alarm.
 */
public class NativeLocationService extends Service {

    /** Broadcast action that AlarmReceiver answers by starting this service again. */
    public static final String ACTION_LOCATION_CLOCK = "LOCATION_CLOCK";
    /** Delay of the LOCATION_CLOCK alarm, renewed on every start. */
    private static final long CLOCK_INTERVAL = 60 * 1000L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean listening;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            postLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
        }
    };

    private final LocationService.LocationCallback locationCallback = new LocationService.LocationCallback() {
        @Override
        public void updateMessage(String msg) {
            Logger.d(msg);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startListening();
        scheduleClock();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        cancelClock();
        stopListening();
        super.onDestroy();
    }

    /**
     * Registers once per service life. Without any location permission nothing is registered; a
     * later start (e.g. from the alarm) tries again.
     */
    private void startListening() {
        if (listening) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger.d("没有定位权限");
            return;
        }
        try {
            // Called on the main thread, so the updates are delivered on the main looper.
            AppLocationManager.getInstance().configMyLocation(this, gpsStatusListener, locationListener, locationCallback);
            listening = true;
        } catch (RuntimeException e) {
            // No enabled provider (null provider) or a permission the manager needs is missing.
            Logger.e(e, "定位监听注册失败");
        }
    }

    private void stopListening() {
        if (!listening) {
            return;
        }
        listening = false;
        try {
            AppLocationManager.getInstance().removeUpdates(locationListener);
            LocationManager manager = AppLocationManager.getInstance().getMyLocationManager();
            if (manager != null) {
                manager.removeGpsStatusListener(gpsStatusListener);
            }
        } catch (RuntimeException e) {
            Logger.e(e, "定位监听注销失败");
        }
    }

    private void postLocation(final Location location) {
        if (location == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            RxBus.get().post(location);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    RxBus.get().post(location);
                }
            });
        }
    }

    private void scheduleClock() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + CLOCK_INTERVAL, clockIntent());
        }
    }

    private void cancelClock() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(clockIntent());
        }
    }

    /** The same PendingIntent each time, so a new alarm replaces the pending one. */
    private PendingIntent clockIntent() {
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.setAction(ACTION_LOCATION_CLOCK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(this, 0, intent, flags);
    }
}
