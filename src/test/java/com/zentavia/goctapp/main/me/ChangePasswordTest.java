/*
 * Tests the three-step password change started from the Me tab. Step 1 shows the user's phone,
 * step 2 sends an SMS code as it opens and takes that code, and step 3 takes the new password
 * twice and returns to the home screen. Afterwards the backend must hold the new password, and a
 * login with it must succeed. The other tests check that the button refuses a logged-out user and
 * a profile without a phone, and that step 2's resend link stays disabled until its countdown
 * ends.
 */
package com.zentavia.goctapp.main.me;

import static com.zentavia.goctapp.main.me.MeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.me.activity.GoctChangePasswordStep1Activity;
import com.zentavia.goctapp.main.me.activity.GoctChangePasswordStep2Activity;
import com.zentavia.goctapp.main.me.activity.GoctChangePasswordStep3Activity;
import com.zentavia.goctapp.main.me.activity.GoctMeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends AppTest {

    @Test
    public void changePasswordInThreeStepsThenLogInWithIt() {
        String phone = MeSteps.registerUser();
        MeSteps.logIn(phone, MeSteps.PASSWORD);
        GoctMeFragment me = MeSteps.meTab();
        click(me.getView().findViewById(R.id.button_change_password));
        // Each step is launched from the intent the previous step started, so the extras it passes
        // carry over.
        GoctChangePasswordStep1Activity step1 = launch(GoctChangePasswordStep1Activity.class, nextStarted(me.getActivity()));
        assertEquals(phone, text(step1.getWindow().getDecorView(), R.id.editText_phone));
        click(step1.findViewById(R.id.button_next));

        GoctChangePasswordStep2Activity step2 = launch(GoctChangePasswordStep2Activity.class, nextStarted(step1));
        // Step 2 sends the code as soon as it opens, before anything is clicked.
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        ((EditText) step2.findViewById(R.id.editText_vcode)).setText(backend().lastSmsCode(phone));
        click(step2.findViewById(R.id.button_next));

        GoctChangePasswordStep3Activity step3 = launch(GoctChangePasswordStep3Activity.class, nextStarted(step2));
        ((EditText) step3.findViewById(R.id.editText_password)).setText("Harbour2024");
        ((EditText) step3.findViewById(R.id.editText_comfirm)).setText("Harbour2024");
        click(step3.findViewById(R.id.button_register));
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(GoctNewHomeActivity.class.getName(), nextStarted(step3).getComponent().getClassName());
        // The backend stores the password as given, so it can be compared directly.
        assertEquals("Harbour2024", backend().user(phone).get("password"));

        GoctLoginActivity login = MeSteps.logIn(phone, "Harbour2024");
        // A successful login finishes the login activity, so isFinishing shows that the new
        // password works.
        assertTrue(login.isFinishing());
    }

    @Test
    public void changePasswordNeedsAProfileWithPhone() {
        // Nobody is logged in yet, so the button shows a notice and starts nothing.
        GoctMeFragment me = MeSteps.meTab();
        click(me.getView().findViewById(R.id.button_change_password));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(me.getActivity()));

        // wangwu's profile has no phone, which produces a different notice and still starts
        // nothing.
        MeSteps.logIn("wangwu", "Wangwu123456");
        click(me.getView().findViewById(R.id.button_change_password));
        assertEquals("您的帐号尚未绑定手机号，请联系管理员", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(me.getActivity()));
    }

    @Test
    public void resendStaysOffWhileTheCountdownRuns() {
        String phone = MeSteps.registerUser();
        // Step 2 is opened directly with a phone extra, without going through step 1 or the Me
        // tab.
        GoctChangePasswordStep2Activity step2 = launch(GoctChangePasswordStep2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoctChangePasswordStep2Activity.class).putExtra("phone", phone));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        View resend = step2.findViewById(R.id.textView_resend);
        assertFalse(resend.isEnabled());
        // the countdown's ticks are timed by the wall clock, which stands still here: run them one by one
        for (int i = 0; i < 100 && !resend.isEnabled(); i++) {
            // At most 100 tasks are run, so the loop ends even if the link never turns on; the
            // assertion after it then fails.
            shadowOf(Looper.getMainLooper()).runToNextTask();
        }
        assertTrue(resend.isEnabled());
    }
}
