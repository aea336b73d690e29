/*
 * Covers account write-off from the Me tab: a confirm dialog, an activity started for a result
 * with the user name, an SMS code with a 60-second resend countdown, and a final request that
 * marks the user cancelled on the backend. After the result is passed back to the home activity,
 * the Me tab shows the logged-out state and a new login with the same account is refused. The
 * second test walks the input checks in order: missing phone, then missing code, then a wrong code
 * that leaves the account as it was.
 */
package com.zentavia.goctapp.main.login;

import static com.zentavia.goctapp.main.me.MeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.login.activity.GoctWriteOffActivity;
import com.zentavia.goctapp.main.me.MeSteps;
import com.zentavia.goctapp.main.me.activity.GoctMeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WriteOffTest extends AppTest {

    /**
     * Sets the text of the EditText with this id in activity a directly; the view must be an
     * EditText or the cast fails.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void writeOffAfterConfirmAndSmsCode() {
        String phone = MeSteps.registerUser();
        MeSteps.logIn(phone, MeSteps.PASSWORD);
        GoctMeFragment me = MeSteps.meTab();
        Activity home = me.getActivity();
        click(me.getView().findViewById(R.id.button_wf));
        // The write-off button first shows a confirm dialog. Only its positive button starts the
        // write-off screen, and it does so for a result, so the intent is read with
        // getNextStartedActivityForResult.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(phone, started.intent.getStringExtra("userName"));

        GoctWriteOffActivity writeOff = launch(GoctWriteOffActivity.class, started.intent);
        type(writeOff, R.id.editText_phone_number, phone);
        View sms = writeOff.findViewById(R.id.button_sms_code);
        click(sms);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // text(sms, id) reads the label of the SMS button itself. The countdown starts at 60
        // seconds and keeps the button disabled while it runs.
        assertEquals("60秒后可重试", text(sms, R.id.button_sms_code));
        assertFalse(sms.isEnabled());
        // One second later the label drops from 60 to 59.
        advance(1_000);
        assertEquals("59秒后可重试", text(sms, R.id.button_sms_code));
        // Rx's interval reckons each next tick from the wall clock, which the paused looper does not move: run
        // the looper's clock far enough for all 60 ticks
        advance(31 * 60_000);
        // Once the countdown has run out, the label changes to the retry prompt and the button is
        // enabled again.
        assertEquals("再次获取验证码", text(sms, R.id.button_sms_code));
        assertTrue(sms.isEnabled());

        // The code typed is the last one the backend sent to this phone, so the write-off is
        // expected to succeed.
        type(writeOff, R.id.editText_code_wo, backend().lastSmsCode(phone));
        click(writeOff.findViewById(R.id.button_wf));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertTrue(writeOff.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(writeOff).getResultCode());
        assertEquals(Boolean.TRUE, backend().user(phone).get("cancelled"));

        // The result is handed back to the home activity by hand, using the write-off activity's
        // result intent. settle then runs the queued work so the Me tab can redraw as logged out.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(writeOff).getResultIntent());
        settle();
        assertEquals("点击登录", text(me.getView(), R.id.textView_username));
        assertEquals(View.GONE, me.getView().findViewById(R.id.button_wf).getVisibility());

        // A login with the cancelled account leaves the login screen open, whereas a successful
        // login finishes it.
        GoctLoginActivity login = MeSteps.logIn(phone, MeSteps.PASSWORD);
        assertFalse(login.isFinishing());
        assertEquals("该账号已注销，无法登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void writeOffChecksPhoneAndCode() {
        // The account is logged in by number and the write-off screen is launched with its
        // userName extra, skipping the Me tab and the dialog.
        MeSteps.logIn("13800000002", "Lisi123456");
        GoctWriteOffActivity writeOff = launch(GoctWriteOffActivity.class,
                new Intent().putExtra("userName", "13800000002"));
        View action = writeOff.findViewById(R.id.button_wf);
        // Each click reports the first empty field: the phone first, then, once that is filled,
        // the code.
        click(action);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(writeOff, R.id.editText_phone_number, "13800000002");
        click(action);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(writeOff, R.id.editText_code_wo, "000000");
        click(action);
        assertEquals("失败-验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(writeOff.isFinishing());
        // A wrong code keeps the activity open and leaves the backend's cancelled flag false.
        assertEquals(Boolean.FALSE, backend().user("13800000002").get("cancelled"));
    }
}
