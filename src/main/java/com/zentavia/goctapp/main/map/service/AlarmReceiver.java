/*
 * Starts NativeLocationService each time a broadcast with action LOCATION_CLOCK arrives; any other
 * action is ignored, and comparing from the literal keeps a null action from throwing.
 */
package com.zentavia.goctapp.main.map.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("LOCATION_CLOCK".equals(intent.getAction())) {
            Intent i = new Intent(context, NativeLocationService.class);
            context.startService(i);
        }
    }
}
