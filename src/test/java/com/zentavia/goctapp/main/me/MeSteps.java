package com.zentavia.goctapp.main.me;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.me.activity.GoctMeFragment;
import com.zentavia.goctapp.manager.AppLocationManager;
import com.zentavia.goctapp.util.AESUtil;

import java.io.IOException;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Steps the account tests share: a user of their own, logging in through the login screen, the Me tab. */
public final class MeSteps {
    public static final String PASSWORD = "Goct12345";
    private static final Random RANDOM = new Random();
    private static final OkHttpClient HTTP = new OkHttpClient();

    private MeSteps() {
    }

    /** Registers a new user at the stand-in (set-up only, as the register screens would) and returns its phone. */
    public static String registerUser() {
        String phone = "137" + String.format("%08d", RANDOM.nextInt(100000000));
        call("api/sms/sendSms/" + phone, null);
        JsonObject key = call("dynamicKey", null).getAsJsonObject("data");
        Map.Entry<String, com.google.gson.JsonElement> k = key.entrySet().iterator().next();
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        body.addProperty("password", AESUtil.aesEncode(PASSWORD, k.getValue().getAsString()));
        body.addProperty("smsCode", AppTest.backend().lastSmsCode(phone));
        body.addProperty("userKey", k.getKey());
        call("api/sys/user/app/register", body);
        return phone;
    }

    private static JsonObject call(String path, JsonObject body) {
        Request.Builder b = new Request.Builder().url(AppTest.backend().url() + path);
        if (body != null) {
            b.post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
        }
        try (Response r = HTTP.newCall(b.build()).execute()) {
            JsonObject json = new Gson().fromJson(r.body().string(), JsonObject.class);
            if (json.get("code").getAsInt() != 1) {
                throw new IllegalStateException(path + ": " + json);
            }
            return json;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in through the login screen; returns the screen (finishing after a successful login). */
    public static GoctLoginActivity logIn(String account, String password) {
        GoctLoginActivity login = AppTest.launch(GoctLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.editText_username)).setText(account);
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
        AppTest.click(login.findViewById(R.id.rs_rb));
        AppTest.click(login.findViewById(R.id.button_login));
        // takes the home it starts off the started-activities stack, so tests see only what they start
        AppTest.nextStarted(login);
        return login;
    }

    /** Opens the home and taps its 我的 tab. */
    public static GoctMeFragment meTab() {
        // AppLocationManager keeps the LocationManager of an earlier test's Application, and with it registers
        // the GpsStatus listener that Robolectric refuses: start from a fresh one, as a new process would
        try {
            java.lang.reflect.Field f = AppLocationManager.class.getDeclaredField("mAppLocationManager");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        GoctNewHomeActivity home = AppTest.launch(GoctNewHomeActivity.class, new Intent());
        AppTest.click(home.findViewById(R.id.my_layout));
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoctMeFragment) {
                return (GoctMeFragment) f;
            }
        }
        throw new AssertionError("no Me tab");
    }

    public static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
