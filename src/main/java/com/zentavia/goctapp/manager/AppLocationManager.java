/*
 * Keeps one shared platform LocationManager and registers the caller's GPS status and location
 * listeners on it. configMyLocation forwards to initMyLocation, which fetches the service on the
 * first call that passes the GPS and permission checks. It then picks an enabled low-power coarse
 * provider, registers both listeners, feeds the last known fix to the location listener and posts
 * a progress message to the callback. removeUpdates and getMyLocationManager read the same manager
 * field, which stays null until such a call succeeds.
 */
package com.zentavia.goctapp.manager;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.zentavia.goctapp.main.map.service.LocationService;

public class AppLocationManager {

    /**
     * Source codes; getLocationType returns MY_TYPE for any context, and nothing here returns
     * GAODE_TYPE.
     */
    public static int GAODE_TYPE = 1;
    public static int MY_TYPE = 2;


    private static  AppLocationManager mAppLocationManager;
    private LocationManager manager;
    /**
     * Builds the instance on first use and returns that same object afterwards; the second null
     * check inside the lock stops two threads that both saw null from each creating one.
     */
    public static AppLocationManager getInstance(){
        if(mAppLocationManager == null){
            synchronized (Object.class){
                if(mAppLocationManager == null){
                    mAppLocationManager = new AppLocationManager();
                }
            }
        }
        return mAppLocationManager;
    }

    /**
     * 获得一个locationManager实例
     */
    public LocationManager getMyLocationManager(){
        return manager;
    }

    public int getLocationType(Context context){
        return MY_TYPE;
    }


    public void configMyLocation(Context context, GpsStatus.Listener gpsStatusListener, LocationListener locationListener,
                                 LocationService.LocationCallback locationCallback) {
        initMyLocation(context,
                gpsStatusListener, locationListener,
                locationCallback);
    }


    private void initMyLocation(Context context,
                                GpsStatus.Listener gpsStatusListener, LocationListener locationListener,
                                LocationService.LocationCallback locationCallback) {
        // The service lookup and both permission checks run until a call passes them. Later calls go
        // straight to registering listeners.
        if (manager == null) {
            // 获取位置管理服务
            manager = (LocationManager) context.getSystemService(Service.LOCATION_SERVICE);

            /* -----检测GPS-----
             *  检测手机是否开启GPS设置，GPS开关有没有打开
             */
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 没有打开则弹出提示
                Toast.makeText(context,"请开启GPS功能",Toast.LENGTH_SHORT).show();
                // Reached only when GPS is off and fine permission is missing. If GPS is off but
                // fine permission is granted, this test fails, the next one also fails, and setup
                // continues with whatever provider is enabled.
                manager = null;
                return;
            } else if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 没有定位权限
                manager = null;
                // With neither fine nor coarse permission granted, the method returns without a
                // message; resetting manager makes the next call run the checks again.
                return;
            }
        }

        // 定位设置 粗粒度定位
        Criteria criteria = new Criteria();
        // Coarse accuracy and low power are preferences for getBestProvider; passing true below
        // limits its choice to providers that are currently enabled.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);//不要求海拔
        criteria.setBearingRequired(false);//不要求方位
        criteria.setCostAllowed(true);//允许有花费
        // 设置定位方式 -- 低耗电
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        // 获取可以用的位置提供器 -- true 返回当前开启状态中
        String provider = manager.getBestProvider(criteria, true);

        //注册监听GPS状态
        manager.addGpsStatusListener(gpsStatusListener);
        // 注册位置监听--参数：位置提供器  更新时间  更新时的偏移量  位置监听器
        manager.requestLocationUpdates(provider,
                500L,
                1.0f,
                locationListener);

        // Reads the provider's cached fix, which can be null when the provider has none yet.
        Location location = manager.getLastKnownLocation(provider);
        //更新位置
        if (location != null) {
            // Passing the cached fix straight to the listener gives the caller a position before
            // the first update arrives.
            locationListener.onLocationChanged(location);
        }
        // 更新 pb
        if (locationCallback != null) {
            // The callback is optional; when it is null the status message is skipped.
            locationCallback.updateMessage("正在获取GPS位置信息...");
        }
    }
    public void removeUpdates(LocationListener listener){
        // manager stays null until initMyLocation passes its checks, so call this only after a
        // successful configMyLocation, with the same listener object passed there.
        manager.removeUpdates(listener);
    }
    /**
     * The two location permissions that initMyLocation checks.
     */
    private static final String[] MULTI_PERMISSIONS = { Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

}
