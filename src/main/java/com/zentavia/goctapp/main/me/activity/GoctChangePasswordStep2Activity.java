/*
 * Second step of the password change: on opening it sends an SMS code to the phone from the
 * "phone" extra, then verifies the code the user types and opens step three with both phone and
 * code. The resend link is disabled during each send and re-enabled when the countdown ends or the
 * send fails. The data source and countdown timer are released in onDestroy.
 */
package com.zentavia.goctapp.main.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.main.login.datasource.LoginDataSource;
import com.zentavia.goctapp.util.CountDownTimer;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class GoctChangePasswordStep2Activity extends BaseActivity {

    EditText editTextVcode;
    TextView textViewResend;

    private LoginDataSource loginDataSource;

    /**
     * One timer instance serves every send; it is closed on a failed send and in onDestroy.
     */
    private CountDownTimer countDownTimer = new CountDownTimer();
    /**
     * Countdown length in seconds handed to countDownTimer on each successful send.
     */
    private int time = 60;
    private String phone;
    private Handler handler = new Handler();
    // 每秒刷新一次重发倒计时文字
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (time <= 0) {
                time = 60;
                textViewResend.setText("重新发送");
            } else {
                time--;
                textViewResend.setText(time + "秒后可重试");
                handler.postDelayed(this, 1000L);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.close();
        loginDataSource.destroy();
    }

    @Override
    public int getLayoutId() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {//21
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return R.layout.layout_change_password_step2;
    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        // The data source and phone must be set before sendSmsCode, which uses both; the first
        // code goes out as soon as the screen opens.
        loginDataSource = new LoginDataSource(this);
        phone = getIntent().getStringExtra("phone");
        sendSmsCode();
    }

    public void onButtonCloseClicked() {
        GoctNewHomeActivity.start(this);
    }

    public void onTextViewResendClicked() {
        // Goes through the same path as the first send, so the link is disabled again until this
        // send settles.
        sendSmsCode();
    }

    public void onButtonNextClicked() {
        String smsCode = editTextVcode.getText().toString();
        // Only blank input is rejected here; whether the code is right is decided by
        // loginDataSource.verifySmsCode.
        if (StringUtils.isBlank(smsCode)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        verifySmsCode(phone, smsCode);
    }

    private void sendSmsCode() {
        // Resend stays off until the countdown ends or the send fails.
        textViewResend.setEnabled(false);
        // A disabled TextView ignores clicks, so no second send can start while this one is
        // pending.
        loginDataSource.sendSms(phone, new DataCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                Toast.makeText(GoctChangePasswordStep2Activity.this, "发送成功", Toast.LENGTH_SHORT).show();
                countDownTimer.countDown(time, new CountDownTimer.TimeCallBack() {
                    @Override
                    public void onTime(long result) {
                        // Called with the value the timer reports on each tick and shown as that
                        // number followed by the retry hint.
                        textViewResend.setText(result + "秒后可重试");
                    }

                    @Override
                    public void onEnd() {
                        textViewResend.setEnabled(true);
                        textViewResend.setText("重新发送");
                    }
                });
            }

            @Override
            public void onFail(String message) {
                Toast.makeText(GoctChangePasswordStep2Activity.this, message, Toast.LENGTH_SHORT).show();
                textViewResend.setText("发送失败，请重新发送");
                // Re-enabling here lets the user retry at once; the countdown only starts after a
                // successful send.
                textViewResend.setEnabled(true);
                countDownTimer.close();
            }
        });
    }

    private void verifySmsCode(String phone, String smsCode) {
        loginDataSource.verifySmsCode(phone, smsCode, new DataCallback<Map<String, String>>() {

            @Override
            public void onSuccess(Map<String, String> result) {
                Intent intent = new Intent(GoctChangePasswordStep2Activity.this, GoctChangePasswordStep3Activity.class);
                // Step three reads both the phone and the verified code from these extras, so the
                // keys must match.
                intent.putExtra("phone", phone);
                intent.putExtra("smsCode", smsCode);
                startActivity(intent);
            }

            @Override
            public void onFail(String message) {
                Toast.makeText(GoctChangePasswordStep2Activity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
