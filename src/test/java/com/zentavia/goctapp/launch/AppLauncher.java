package com.zentavia.goctapp.launch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.zentavia.goctapp.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the backend stand-in, points the app's "testurl" at it, launches the manifest's launcher activity
 * (or the activity named by the launch.activity property) as a user's tap would, lets the app run its
 * requests and prints what each screen it reaches shows. Not named *Test, so surefire does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        AppTest.useBackend();
        // a device has its shared storage mounted; Robolectric leaves it unmounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.out.println("Backend stand-in at " + AppTest.backend().url());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(pkg);
        String name = System.getProperty("launch.activity", "");
        if (!name.isEmpty()) {
            PackageInfo info = pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            for (ActivityInfo a : info.activities) {
                if (a.name.equals(name) || a.name.endsWith("." + name)) {
                    intent = new Intent().setClassName(pkg, a.name);
                }
            }
        }
        for (int hop = 0; hop < 4 && intent != null; hop++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            AppTest.settle();
            System.out.println("== " + cls.getSimpleName() + " shows:");
            System.out.print(AppTest.screen(activity.getWindow().getDecorView()));
            AppTest.advance(4000);
            AppTest.settle();
            intent = AppTest.nextStarted(activity);
            if (intent != null && intent.getComponent() == null) {
                intent = null;
            }
        }
    }
}
