package com.zentavia.goctapp.main.map;

import android.os.Looper;

import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.login.datasource.LoginDataSource;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.login.model.GoctLoginModel;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Logs a seeded user in through the app's own login request and stores it as the login screen does. */
public final class FieldLogin {
    private FieldLogin() {
    }

    public static GoctLoginModel login(String user, String password) {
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
        waitFor(() -> out[0] != null);
        return out[0];
    }

    /** Runs the main looper until the condition holds (network callbacks come back on it). */
    public static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
