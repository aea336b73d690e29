/*
 * Second registration step: it takes the phone number from the "phone" extra, requests an SMS code
 * as soon as the screen starts, and lets the user ask again once a 60-second countdown on the
 * resend text ends. Pressing next sends the typed code to LoginDataSource for checking. A good
 * code forwards the phone and code to GoctRegisterStep3Activity. The resend view stays disabled
 * from each request until the countdown ends or the request fails, and onDestroy releases the data
 * source and closes the countdown.
 */
package com.zentavia.goctapp.main.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.login.datasource.LoginDataSource;
import com.zentavia.goctapp.util.CountDownTimer;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Function:第二步--填写验证码
 */
public class GoctRegisterStep2Activity extends BaseActivity {
    EditText editTextVcode;
    TextView textViewResend;

    private CountDownTimer countDownTimer = new CountDownTimer();
    private Disposable timerCountDown;
    /**
     * Countdown length in seconds; it sets both the first label and the number of seconds passed
     * to countDown.
     */
    private int time = 60; //二次获取秒数

    private String phone;

    private LoginDataSource loginDataSource;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Assumes doMain has already created loginDataSource.
        loginDataSource.destroy();
        disposeCountDown();
    }

    @Override
    public int getLayoutId() {
        // On API 21 and above the layout is drawn behind a transparent status bar and under the
        // navigation bar, set here before the layout id is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return R.layout.layout_register_step2;
    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        loginDataSource = new LoginDataSource(this);
        phone = getIntent().getStringExtra("phone");
        // The first code is requested right away, so textViewResend must already be bound when
        // doMain runs.
        sendSmsCode();
    }

    private void disposeCountDown() {
        countDownTimer.close();

        // The null and isDisposed checks let this run more than once, from onFail and again from
        // onDestroy.
        if (timerCountDown != null && !timerCountDown.isDisposed()) {
            timerCountDown.dispose();
            timerCountDown = null;
        }
    }

    public void onButtonCloseClicked() {
        GoctLoginActivity.start(this);
    }

    public void onTextViewResendClicked() {
        sendSmsCode();
    }

    public void onButtonNextClicked() {
        String code = editTextVcode.getText().toString();
        // isBlank rejects null, empty and whitespace-only input; any other input is sent as typed,
        // without trimming.
        if (StringUtils.isBlank(code)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        verifySmsCode(phone, code);
    }

    private void sendSmsCode() {
        textViewResend.setText("正在获取验证码...");
        // Disabled for the whole request so a second tap cannot start another send; onEnd or
        // onFail enables it again.
        textViewResend.setEnabled(false);
        loginDataSource.sendSms(phone, new DataCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                Toast.makeText(GoctRegisterStep2Activity.this, "发送成功", Toast.LENGTH_SHORT).show();
                // Shows the full count at once, for example "60秒后可重试", before the timer's first
                // tick.
                textViewResend.setText(time + "秒后可重试");
                countDownTimer.countDown(time, new CountDownTimer.TimeCallBack() {
                    @Override
                    public void onTime(long time) {
                        // This time is the remaining seconds reported by the timer, and it hides
                        // the field of the same name.
                        textViewResend.setText(time + "秒后可重试");
                    }

                    @Override
                    public void onEnd() {
                        textViewResend.setText("重新发送");
                        textViewResend.setEnabled(true);
                    }
                });
            }

            @Override
            public void onFail(String message) {
                textViewResend.setText("发送失败，请重新发送");
                textViewResend.setEnabled(true);

                Toast.makeText(GoctRegisterStep2Activity.this, message, Toast.LENGTH_SHORT).show();
                // Stops a countdown still running from an earlier successful send, so its ticks
                // stop overwriting the failure text.
                disposeCountDown();
            }
        });
    }

    private void verifySmsCode(String phone, String smsCode) {
        loginDataSource.verifySmsCode(phone, smsCode, new DataCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                Intent intent = new Intent(GoctRegisterStep2Activity.this, GoctRegisterStep3Activity.class);
                // Step 3 reads both extras back and sends the code again with the password.
                intent.putExtra("phone", phone);
                intent.putExtra("smsCode", smsCode);
                startActivity(intent);
            }

            @Override
            public void onFail(String message) {
                Toast.makeText(GoctRegisterStep2Activity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
