/*
 * Tests registration against the AppTest backend fake. The full path runs through three step
 * activities, each launched with the intent the previous step started, and ends with the new user
 * logged in. The other three tests launch a single step directly with hand-made extras, to check
 * the validation toasts for that step and that no next screen starts.
 */
package com.zentavia.goctapp.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zentavia.goctapp.AppTest;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.main.login.activity.GoctLoginActivity;
import com.zentavia.goctapp.main.login.activity.GoctRegisterStep1Activity;
import com.zentavia.goctapp.main.login.activity.GoctRegisterStep2Activity;
import com.zentavia.goctapp.main.login.activity.GoctRegisterStep3Activity;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Register in three steps, and the checks of each step. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTest {

    @Test
    public void registersInThreeStepsAndIsLoggedIn() {
        // Each test uses its own phone number, so registrations and SMS codes in the backend fake
        // do not clash.
        String phone = "13900051001";
        GoctLoginActivity login = launch(GoctLoginActivity.class, new Intent());
        click(login.findViewById(R.id.button_register));
        GoctRegisterStep1Activity step1 = launch(GoctRegisterStep1Activity.class, nextStarted(login));
        ((EditText) step1.findViewById(R.id.editText_phone)).setText(phone);
        // cbRead must be ticked, or step 1 stops at the consent toast.
        click(step1.findViewById(R.id.cbRead));
        click(step1.findViewById(R.id.button_next));

        GoctRegisterStep2Activity step2 = launch(GoctRegisterStep2Activity.class, nextStarted(step1));
        TextView resend = step2.findViewById(R.id.textView_resend);
        // Step 2 sends an SMS as soon as it opens, and the resend link starts disabled with a
        // 60-second countdown.
        assertNotNull(backend().lastSmsCode(phone));
        assertEquals("60秒后可重试", resend.getText().toString());
        assertFalse(resend.isEnabled());
        advance(1000);
        assertEquals("59秒后可重试", resend.getText().toString());
        // RxJava times the countdown's ticks by the wall clock, which stands still here: run them one by one
        for (int i = 0; i < 100 && !resend.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).runToNextTask();
        }
        assertEquals("重新发送", resend.getText().toString());
        click(resend);
        // Two sends to this phone: one when step 2 opened and one from the resend click; the
        // countdown restarts from 60.
        assertEquals(2, Collections.frequency(backend().requests(), "GET /api/sms/sendSms/" + phone));
        assertEquals("60秒后可重试", resend.getText().toString());
        ((EditText) step2.findViewById(R.id.editText_vcode)).setText(backend().lastSmsCode(phone));
        click(step2.findViewById(R.id.button_next));

        GoctRegisterStep3Activity step3 = launch(GoctRegisterStep3Activity.class, nextStarted(step2));
        ((EditText) step3.findViewById(R.id.editText_password)).setText("Reg123456");
        ((EditText) step3.findViewById(R.id.editText_comfirm)).setText("Reg123456");
        click(step3.findViewById(R.id.button_register));

        // The backend fake keeps the password exactly as typed on step 3.
        assertEquals("Reg123456", backend().user(phone).get("password"));
        assertEquals(GoctNewHomeActivity.class.getName(), nextStarted(step3).getComponent().getClassName());
        assertTrue(step3.isFinishing());
        // Being logged in means the stored token is the one the backend holds for this phone, and
        // the stored username is the phone itself.
        assertEquals(backend().tokenOf(phone), UserDataSource.getInstance().getLoginUserToken());
        assertEquals(phone, UserDataSource.getInstance().getLoginUserName());
    }

    @Test
    public void stepOneChecksThePhoneAndTheConsent() {
        GoctRegisterStep1Activity step1 = launch(GoctRegisterStep1Activity.class, new Intent());
        EditText phone = step1.findViewById(R.id.editText_phone);
        click(step1.findViewById(R.id.button_next));
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // An 11-digit number starting with 2 is rejected as malformed, not as empty.
        phone.setText("23900051002");
        click(step1.findViewById(R.id.button_next));
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        // A well-formed number still stops at the consent toast, because cbRead was never ticked.
        phone.setText("13900051002");
        click(step1.findViewById(R.id.button_next));
        assertEquals("请勾选用户协议和隐私条例", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(step1));
    }

    @Test
    public void stepTwoChecksTheCode() {
        // Step 2 is launched directly with the phone extra it expects.
        GoctRegisterStep2Activity step2 = launch(GoctRegisterStep2Activity.class,
                new Intent().putExtra("phone", "13900051003"));
        click(step2.findViewById(R.id.button_next));
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) step2.findViewById(R.id.editText_vcode)).setText("x");
        click(step2.findViewById(R.id.button_next));
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(step2));
    }

    @Test
    public void stepThreeChecksThePasswordAndShowsTheServersRefusal() {
        // Step 3 is launched directly with the phone and smsCode extras; the last click expects
        // the server to refuse this phone as already registered.
        GoctRegisterStep3Activity step3 = launch(GoctRegisterStep3Activity.class,
                new Intent().putExtra("phone", "13800000001").putExtra("smsCode", "123456"));
        EditText password = step3.findViewById(R.id.editText_password);
        EditText confirm = step3.findViewById(R.id.editText_comfirm);
        // All lowercase with a digit fails the password rule, which needs 8 to 16 characters with
        // upper case, lower case and digits.
        password.setText("abcdefg1");
        click(step3.findViewById(R.id.button_register));
        assertEquals("密码需8到16位，包括大小写字母和数字", ShadowToast.getTextOfLatestToast());
        // A valid password with a different confirmation fails the match check before any request
        // is sent.
        password.setText("Abcdefg1");
        confirm.setText("Abcdefg2");
        click(step3.findViewById(R.id.button_register));
        assertEquals("密码不匹配", ShadowToast.getTextOfLatestToast());
        confirm.setText("Abcdefg1");
        click(step3.findViewById(R.id.button_register));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // After the server's refusal the screen stays open and no other activity starts.
        assertFalse(step3.isFinishing());
        assertNull(nextStarted(step3));
    }
}
