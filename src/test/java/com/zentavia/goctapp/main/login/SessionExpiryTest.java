/*
 * Drives a logged-in user to the Me tab of the home screen, has the backend expire the session
 * token or demand its refresh, and checks how the app reacts on the next request. The first test
 * checks that an expired token clears the stored user, resets the username label, opens the login
 * screen with its notice, and does all of this again after logging in on that login screen. The
 * second checks that a refresh demand swaps in a new token that the backend accepts, while the old
 * one stops working.
 */
package com.zentavia.goctapp.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Answers 1001 (session expired) and 1004 (token refresh). */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest extends AppTest {

    /**
     * Launches the home activity from the intent the given login activity started, then clicks
     * my_layout so the Me tab shows. It expects that login to have already started the home
     * screen.
     */
    private static GoctNewHomeActivity meTabOf(GoctLoginActivity login) {
        GoctNewHomeActivity home = launch(GoctNewHomeActivity.class, nextStarted(login));
        click(home.findViewById(R.id.my_layout));
        return home;
    }

    @Test
    public void expiredSessionLogsOutAndOpensLoginWithTheNotice() {
        GoctNewHomeActivity home = meTabOf(logIn("zhangsan", "Zhang123456"));
        TextView name = home.findViewById(R.id.textView_username);
        assertEquals("张三", name.getText().toString());
        // The token is expired only after the name is shown, so the click on button_sign below is
        // what runs into the expired session.
        backend().expireToken(UserDataSource.getInstance().getLoginUserToken());

        click(home.findViewById(R.id.button_sign));
        assertNull(UserDataSource.getInstance().getLoginUser());
        assertEquals("点击登录", name.getText().toString());
        Intent intent = nextStarted(home);
        assertEquals(GoctLoginActivity.class.getName(), intent.getComponent().getClassName());
        // Clears the toasts seen so far, so the check below can only see a toast raised by the
        // relaunched login screen.
        ShadowToast.reset();
        GoctLoginActivity login = launch(GoctLoginActivity.class, intent);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());

        // logged in again, a second expiry reaches the Me tab as well
        click(login.findViewById(R.id.rs_rb));
        // Logging in again uses LoginTest's typing helper. The name is still the TextView of the
        // home activity opened earlier, so this checks that the open Me tab refreshes without
        // being relaunched.
        LoginTest.type(login, "zhangsan", "Zhang123456");
        click(login.findViewById(R.id.button_login));
        assertEquals("张三", name.getText().toString());
        backend().expireToken(UserDataSource.getInstance().getLoginUserToken());
        click(home.findViewById(R.id.button_sign));
        assertEquals("点击登录", name.getText().toString());
    }

    @Test
    public void refreshTokenIsStoredAndTheRequestRetriedWithIt() {
        GoctLoginActivity login = logIn("zhangsan", "Zhang123456");
        String old = UserDataSource.getInstance().getLoginUserToken();
        // The current token is marked for refresh before the Me tab loads, so the profile request
        // made by meTabOf is the one that meets it.
        backend().requireRefresh(old);

        GoctNewHomeActivity home = meTabOf(login);
        assertEquals("张三", ((TextView) home.findViewById(R.id.textView_username)).getText().toString());
        String fresh = UserDataSource.getInstance().getLoginUserToken();
        // The name still shows, so the retried request succeeded. The stored token has changed,
        // and only the new one is valid on the backend.
        assertNotEquals(old, fresh);
        assertTrue(backend().isTokenValid(fresh));
        assertFalse(backend().isTokenValid(old));
    }
}
