/*
 * Drives the Me tab's logout confirmation under Robolectric. A seeded account logs in through
 * MeSteps, and the tab's logout button opens an AlertDialog. The test tries both answers in turn
 * on the same tab view. The negative answer keeps the session, while the positive one clears the
 * stored login id and puts the tab back in its logged-out form.
 */
package com.zentavia.goctapp.main.me;

import static com.zentavia.goctapp.main.me.MeSteps.text;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.me.activity.GoctMeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AppTest {

    @Test
    public void logoutAfterConfirmShowsLoggedOutMeTab() {
        MeSteps.logIn("13800000002", "Lisi123456");
        GoctMeFragment me = MeSteps.meTab();
        View tab = me.getView();
        click(tab.findViewById(R.id.button_logout));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling first leaves the session intact, so the second tap below starts from a
        // logged-in tab.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("李四", text(tab, R.id.textView_username));
        assertEquals("2", UserDataSource.getInstance().getLoginUserId());

        click(tab.findViewById(R.id.button_logout));
        // The latest dialog is read again after the second tap instead of reusing the first one.
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("", UserDataSource.getInstance().getLoginUserId());
        assertEquals("点击登录", text(tab, R.id.textView_username));
        assertEquals("0", text(tab, R.id.textView_sign));
        assertEquals("登录", text(tab, R.id.button_logout));
        assertEquals(View.GONE, tab.findViewById(R.id.button_wf).getVisibility());
    }
}
