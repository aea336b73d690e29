package com.zentavia.goctapp.main.me;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.me.activity.GoctMeFragment;

import java.util.Random;

/** Steps the account tests share: a user of their own, logging in through the login screen, the Me tab. */
public final class MeSteps {
    public static final String PASSWORD = "Goct12345";
    private static final Random RANDOM = new Random();

    private MeSteps() {
    }

    /** Registers a new user of its own at the stand-in (set-up only) and returns its phone. */
    public static String registerUser() {
        String phone = "137" + String.format("%08d", RANDOM.nextInt(100000000));
        AppTest.registerUser(phone, PASSWORD);
        return phone;
    }

    /** Logs in through the login screen; returns the screen (finishing after a successful login). */
    public static GoctLoginActivity logIn(String account, String password) {
        GoctLoginActivity login = AppTest.logIn(account, password);
        // takes the home it starts off the started-activities stack, so tests see only what they start
        AppTest.nextStarted(login);
        return login;
    }

    /** Opens the home and taps its 我的 tab. */
    public static GoctMeFragment meTab() {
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
