/*
 * Tests the forgot-password flow from end to end against the AppTest backend fake. A user is
 * registered with an old password, and each step activity is launched with the intent the previous
 * step started, so whatever one step passes on reaches the next. A login with the new password
 * then proves the change took effect.
 */
package com.zentavia.goctapp.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.main.login.activity.GoctForgetPasswordStep1Activity;
import com.zentavia.goctapp.main.login.activity.GoctForgetPasswordStep2Activity;
import com.zentavia.goctapp.main.login.activity.GoctForgetPasswordStep3Activity;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgot password in three steps (its checks are the register ones, tested in RegisterTest). */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest extends AppTest {

    @Test
    public void setsANewPasswordInThreeStepsAndLogsInWithIt() {
        String phone = "13900052001";
        // The user is registered with a different password first, so the final login can only
        // succeed if the password was actually reset.
        registerUser(phone, "Old123456");
        GoctLoginActivity login = launch(GoctLoginActivity.class, new Intent());
        click(login.findViewById(R.id.button_forget_password));
        // Launching with the started intent, not a fresh one, keeps the extras that step 1 put in
        // it.
        GoctForgetPasswordStep1Activity step1 = launch(GoctForgetPasswordStep1Activity.class, nextStarted(login));
        ((EditText) step1.findViewById(R.id.editText_phone)).setText(phone);
        click(step1.findViewById(R.id.button_next));

        GoctForgetPasswordStep2Activity step2 = launch(GoctForgetPasswordStep2Activity.class, nextStarted(step1));
        ((EditText) step2.findViewById(R.id.editText_vcode)).setText(backend().lastSmsCode(phone));
        click(step2.findViewById(R.id.button_next));

        GoctForgetPasswordStep3Activity step3 = launch(GoctForgetPasswordStep3Activity.class, nextStarted(step2));
        ((EditText) step3.findViewById(R.id.editText_password)).setText("New123456");
        ((EditText) step3.findViewById(R.id.editText_comfirm)).setText("New123456");
        click(step3.findViewById(R.id.button_register));
        assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
        // After success, step 3 sends the user back to the login screen.
        assertEquals(GoctLoginActivity.class.getName(), nextStarted(step3).getComponent().getClassName());

        // The login activity finishing and the home screen starting means the backend accepted the
        // new password.
        GoctLoginActivity again = logIn(phone, "New123456");
        assertTrue(again.isFinishing());
        assertEquals(GoctNewHomeActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
