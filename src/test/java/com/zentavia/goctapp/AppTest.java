package com.zentavia.goctapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zentavia.goctapp.backend.Backend;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.login.datasource.LoginDataSource;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.login.model.GoctLoginModel;
import com.zentavia.goctapp.manager.AppLocationManager;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.util.SharedPreferencesUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

    /** Points the app at the stand-in, as IPActivity's 自定义 address does, and applies it as GoctApplication/GoctWelcomeActivity do at start. */
    public static void useBackend() {
        SharedPreferencesUtil.sharedPreferences().edit()
                .putString("diyurl", backend().url()).putString("testurl", backend().url()).commit();
        Constant.changeUrl(backend().url());
    }

    @Before
    public void setUpBackend() throws Exception {
        useBackend();
        // a device has its shared storage mounted; Robolectric leaves it unmounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // butterknife's DebouncingOnClickListener keeps a static flag that a dropped post can leave off
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // AppLocationManager keeps the LocationManager of an earlier test's Application, and with it skips its checks
        java.lang.reflect.Field location = AppLocationManager.class.getDeclaredField("mAppLocationManager");
        location.setAccessible(true);
        location.set(null, null);
        // FileProvider caches the folders of the first Application it served; each test has new ones
        java.lang.reflect.Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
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

    /** Runs the main looper until the condition holds (network replies may take a while). */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            settle();
        }
        return condition.getAsBoolean();
    }
    /** Fills in and submits the login screen (consent ticked); on success it finishes and posts GoctLoginModel. */
    public static GoctLoginActivity logIn(String account, String password) {
        GoctLoginActivity login = launch(GoctLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.editText_username)).setText(account);
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
        click(login.findViewById(R.id.rs_rb));
        click(login.findViewById(R.id.button_login));
        return login;
    }

    /** Logs in through the app's login request and keeps the user as the login screen does. */
    public static GoctLoginModel storeLogin(String user, String password) {
        GoctLoginModel[] out = new GoctLoginModel[1];
        new LoginDataSource(RuntimeEnvironment.getApplication()).login(user, password, new DataCallback<GoctLoginModel>() {
            @Override
            public void onSuccess(GoctLoginModel model) {
                UserDataSource.getInstance().saveLoginUser(model);
                out[0] = model;
            }

            @Override
            public void onFail(String msg) {
                throw new AssertionError(msg);
            }
        });
        assertTrue(waitFor(() -> out[0] != null));
        assertEquals(user, UserDataSource.getInstance().getLoginUserName());
        return out[0];
    }
    /** The item view of the app tile with this name. */
    public static View tile(View root, String name) {
        View v = findText(root, name);
        assertNotNull(name, v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
    public static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Registers a new phone at the stand-in through the app's own LoginDataSource (for tests that change the account). */
    public static void registerUser(String phone, String password) {
        DataCallback<Object> ignore = new DataCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFail(String message) {
                throw new AssertionError(message);
            }
        };
        LoginDataSource source = new LoginDataSource(RuntimeEnvironment.getApplication());
        source.sendSms(phone, (DataCallback) ignore);
        settle();
        source.registerAndLogin(phone, backend().lastSmsCode(phone), password, (DataCallback) ignore);
        settle();
        assertNotNull(backend().user(phone));
    }
}
