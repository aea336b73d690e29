package com.zentavia.goctapp.main.map.service;

/**
 * 定位相关的回调定义。AppLocationManager reports its progress text through LocationCallback;
 * the listening itself is done by NativeLocationService.
 */
public class LocationService {

    /**
     * Receives a human-readable status line, e.g. "正在获取GPS位置信息...", once the listeners are
     * registered.
     */
    public interface LocationCallback {
        void updateMessage(String msg);
    }
}
