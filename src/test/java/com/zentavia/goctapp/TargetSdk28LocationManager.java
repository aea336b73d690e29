package com.zentavia.goctapp;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Robolectric refuses the GpsStatus calls on every SDK above 30, while Android refuses them only to apps that
 * target above 30; the app targets 28, so AppLocationManager's addGpsStatusListener is allowed (and unused).
 */
@Implements(LocationManager.class)
public class TargetSdk28LocationManager extends ShadowLocationManager {
    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        return true;
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
    }
}
