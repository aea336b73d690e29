/*
 * Exercises the home screen's Me tab under Robolectric through the home activity, finding the
 * tab's views by id in the activity. The tests cover the logged-out and logged-in forms of the tab
 * and the mall button following the app.shop.show config. They also cover daily sign-in, which
 * needs a login and adds points, and a tab rebuilt by switching tabs that answers one posted
 * user-info event with a single reload. Requests and seeded users are checked through backend()
 * from AppTest.
 */
package com.zentavia.goctapp.main.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.CommonWebActivity;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.me.activity.GoctMeUserInfoActivity;
import com.zentavia.goctapp.main.me.model.GoctUserInfoModel;
import com.zentavia.goctapp.util.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The Me tab and its daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends AppTest {

    private static GoctNewHomeActivity meTab() {
        // Uses an empty intent, then taps the my_layout container that switches the home to the Me
        // tab.
        GoctNewHomeActivity home = launch(GoctNewHomeActivity.class, new Intent());
        click(home.findViewById(R.id.my_layout));
        return home;
    }

    private static String text(GoctNewHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static String started(GoctNewHomeActivity home) {
        // Each call pops one started intent and returns its target class name, so every tap that
        // should open a screen is paired with one call.
        return nextStarted(home).getComponent().getClassName();
    }

    @Test
    public void showsTheLoggedOutAndThenTheLoggedInUser() {
        GoctNewHomeActivity home = meTab();
        ImageView avatar = home.findViewById(R.id.imageView_avatar);
        assertEquals("点击登录", text(home, R.id.textView_username));
        assertEquals("0", text(home, R.id.textView_sign));
        assertEquals("登录", text(home, R.id.button_logout));
        assertEquals(View.GONE, home.findViewById(R.id.button_wf).getVisibility());
        assertEquals(R.mipmap.logo, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        click(home.findViewById(R.id.textView_username));
        assertEquals(GoctLoginActivity.class.getName(), started(home));

        // The intent the login starts is popped, so later started() calls only see taps on this
        // tab. The open tab then shows the new user without being relaunched.
        nextStarted(logIn("zhangsan", "Zhang123456"));
        assertEquals("张三", text(home, R.id.textView_username));
        // The points text must equal the backend's currentPoint for that user, turned into a
        // string.
        assertEquals(String.valueOf(backend().user("zhangsan").get("currentPoint")), text(home, R.id.textView_sign));
        assertEquals("退出登录", text(home, R.id.button_logout));
        assertEquals(View.VISIBLE, home.findViewById(R.id.button_wf).getVisibility());
        assertTrue(backend().requests().contains("GET /media/headImg/1"));
        assertNotEquals(R.mipmap.logo, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, home.findViewById(R.id.button_mall).getVisibility());
        click(home.findViewById(R.id.button_mall));
        assertEquals(CommonWebActivity.class.getName(), started(home));
        click(avatar);
        assertEquals(GoctMeUserInfoActivity.class.getName(), started(home));
        click(home.findViewById(R.id.textView_username));
        assertEquals(GoctMeUserInfoActivity.class.getName(), started(home));
    }

    @Test
    public void mallIsHiddenUnlessTheFirstConfigSaysTrue() {
        // The flag is reset in finally, so a failed assertion cannot leave the mall hidden for
        // tests that run later.
        backend().setConfig("app.shop.show", "false");
        try {
            assertEquals(View.GONE, meTab().findViewById(R.id.button_mall).getVisibility());
        } finally {
            backend().setConfig("app.shop.show", "true");
        }
    }

    @Test
    public void dailySignInNeedsALoginAndAddsPoints() {
        GoctNewHomeActivity home = meTab();
        click(home.findViewById(R.id.button_sign));
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());

        String phone = "13900053001";
        registerUser(phone, "Sign123456");
        nextStarted(logIn(phone, "Sign123456"));
        // A newly registered user starts at 0 points, and one sign-in brings the text to 5.
        assertEquals("0", text(home, R.id.textView_sign));
        click(home.findViewById(R.id.button_sign));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("5", text(home, R.id.textView_sign));
    }

    @Test
    public void aRecreatedTabReloadsOnceForAnEvent() {
        storeLogin("zhangsan", "Zhang123456");
        GoctNewHomeActivity home = meTab();
        // Switching to the index tab and back rebuilds the Me tab. An equal count afterwards shows
        // that one event still causes the same number of reloads, not one per tab built.
        int once = reloads();
        click(home.findViewById(R.id.index_layout));
        click(home.findViewById(R.id.my_layout));
        assertEquals(once, reloads());
    }

    /** How many user-info requests one posted user-info event starts. */
    private static int reloads() {
        // Counts the user-info GETs for user 1 before and after the event and returns the
        // difference, so requests made while launching or logging in are left out. settle() runs
        // before the second count.
        int before = Collections.frequency(backend().requests(), "GET /api/sys/user/app/detail/1");
        RxBus.get().post(new GoctUserInfoModel());
        settle();
        return Collections.frequency(backend().requests(), "GET /api/sys/user/app/detail/1") - before;
    }
}
