/*
 * Sets up process-wide state when the app process starts: it applies a saved base URL to Constant,
 * installs the default colour config, initialises the utility and logging libraries and registers
 * ActivityManager for activity lifecycle callbacks. Other code reaches the colour config and the
 * location start and stop calls through the static instance. startInitMap gives AppLocationManager
 * this object's two listener fields, and the location listener stores each fix through
 * setLocation. removeUpdates unregisters the same listener object, so both calls must go through
 * this instance.
 */
package com.zentavia.goctapp;

import android.app.Application;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.zentavia.goctapp.main.bean.AppColorConfig;
import com.zentavia.goctapp.manager.AppLocationManager;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.util.ActivityManager;
import com.zentavia.goctapp.util.SharedPreferencesUtil;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * 应用入口。创建时：应用保存的请求地址（testurl），装好默认的 APP 颜色配置，初始化工具库，开始记录当前
 * Activity。这样从任何页面进入（例如进程被回收后恢复到某个页面）都和从欢迎页进入一样。
 */
public class GoctApplication extends Application {

    /**
     * Assigned in onCreate and null before the platform has created the application object, so
     * getInstance returns null if it is called earlier.
     */
    private static GoctApplication instance;

    /**
     * APP 定制颜色，所有页面都直接 Color.parseColor(config.data.getXxxColor())。
     */
    private AppColorConfig appColorConfig;

    /**
     * 最近一次的定位，可能为 null。
     */
    private Location location;

    /**
     * A single listener object kept for the life of the process, so removeUpdates can unregister
     * exactly what startInitMap registered; only onLocationChanged acts.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            setLocation(location);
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

    /**
     * Passed to AppLocationManager together with the location listener; its callback ignores every
     * event.
     */
    private final GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
        }
    };

    public static GoctApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that any later step in onCreate that calls getInstance already sees
        // this object.
        instance = this;
        // 和欢迎页一样应用保存的请求地址，必须在任何 Retrofit 客户端创建之前
        String baseUrl = SharedPreferencesUtil.sharedPreferences().getString("testurl", "");
        // When no URL was saved, getString returns its default, this test fails and Constant keeps
        // the URL it already holds.
        if (!"".equals(baseUrl)) {
            Constant.changeUrl(baseUrl);
        }
        // Installed before any activity is created, because pages such as CommonWebActivity read
        // getAppColorConfig().data directly and a null config would throw there.
        setAppColorConfig(createDefaultAppColorConfig());

        Utils.init(this);
        // 测试里每个用例都会重新创建 Application，先清掉上一次加的 adapter
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());

        // ActivityManager receives lifecycle callbacks for every activity created after this
        // point.
        registerActivityLifecycleCallbacks(ActivityManager.getInstance());
    }

    /**
     * 默认颜色配置，和欢迎页 doMain 设置的一样：全部为 #044378。
     */
    private AppColorConfig createDefaultAppColorConfig() {
        AppColorConfig appColorConfig = new AppColorConfig();
        AppColorConfig.DataBean dataBean = new AppColorConfig.DataBean();
        dataBean.setHorizontalLineColor("#044378");
        dataBean.setClassifyBgColor("#044378");
        dataBean.setClassifyFontColor("#044378");
        dataBean.setFunAreaBtnBgColor("#044378");
        dataBean.setFunAreaBtnColor("#044378");
        dataBean.setSelectedColor("#044378");
        dataBean.setStatusBrColor("#044378");
        dataBean.setUnselectedColor("#044378");
        dataBean.setFunAreaButColor("#044378");
        dataBean.setFunAreaColor("#044378");
        appColorConfig.setData(dataBean);
        return appColorConfig;
    }

    public AppColorConfig getAppColorConfig() {
        return appColorConfig;
    }

    public void setAppColorConfig(AppColorConfig appColorConfig) {
        this.appColorConfig = appColorConfig;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * 开始定位（系统 LocationManager），位置更新保存到 location。没有定位权限时 AppLocationManager 不注册。
     */
    public void startInitMap() {
        // No LocationCallback is passed, so AppLocationManager reports no progress text for this
        // registration.
        AppLocationManager.getInstance().configMyLocation(this, gpsStatusListener, locationListener, null);
    }

    /**
     * 停止定位；没有开始过时什么也不做。
     */
    public void removeUpdates() {
        // The manager held by AppLocationManager is checked first, and removeUpdates is only sent
        // when there is one.
        if (AppLocationManager.getInstance().getMyLocationManager() != null) {
            AppLocationManager.getInstance().removeUpdates(locationListener);
        }
    }
}
