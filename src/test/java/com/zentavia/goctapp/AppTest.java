package com.zentavia.goctapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentavia.goctapp.backend.Backend;
import com.zentavia.goctapp.util.SharedPreferencesUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Shared set-up of the app's Robolectric tests: one backend stand-in per JVM on 127.0.0.1, which the app
 * reaches through its own "testurl" setting, and waits for the app's network callbacks on the main looper.
 */
public abstract class AppTest {
    private static Backend backend;

    public static synchronized Backend backend() {
        if (backend == null) {
            backend = Backend.start();
        }
        return backend;
    }

    /** Points the app at the stand-in, as IPActivity's 自定义 address does. */
    public static void useBackend() {
        SharedPreferencesUtil.sharedPreferences().edit()
                .putString("diyurl", backend().url()).putString("testurl", backend().url()).commit();
        // as GoctApplication.onCreate does with a saved testurl (it ran before these prefs were set)
        com.zentavia.goctapp.network.util.Constant.changeUrl(backend().url());
    }

    @Before
    public void setUpBackend() throws Exception {
        useBackend();
        // butterknife's DebouncingOnClickListener keeps a static flag that a dropped post can leave off
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Runs the main looper while the app's requests come back from the network threads. */
    public static void settle() {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 40; i++) {
            looper.idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        looper.idle();
    }

    public static void advance(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    public static void click(View v) {
        v.performClick();
        settle();
    }

    /** Visible texts of a view tree, one per line with the view's id name, for reading a screen. */
    public static String screen(View v) {
        StringBuilder sb = new StringBuilder();
        dump(v, "", sb);
        return sb.toString();
    }

    private static void dump(View v, String indent, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = " #" + Integer.toHexString(v.getId());
            }
        }
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0
                ? " \"" + ((TextView) v).getText() + "\"" : "";
        sb.append(indent).append(v.getClass().getSimpleName()).append(id).append(text).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ", sb);
            }
        }
    }
}
