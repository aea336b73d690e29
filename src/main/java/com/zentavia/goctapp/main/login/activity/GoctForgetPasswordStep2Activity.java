/*
 * Second step of password recovery: it receives the phone from step one, sends an SMS code at
 * once, and lets the user resend it after a countdown. textViewResend is both the resend button
 * and the status label. sendSmsCode disables it; a successful send counts down from time seconds
 * on it and re-enables it at the end, and a failed send re-enables it straight away. Next checks
 * that the code is not blank and verifies it through loginDataSource. On success it opens step
 * three with the phone and code.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.login.datasource.LoginDataSource;
import com.zentavia.goctapp.util.CountDownTimer;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class GoctForgetPasswordStep2Activity extends BaseActivity {
    @Override
    public int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        return R.layout.layout_forget_password_step2;
    }

    @BindView(R.id.editText_vcode)
    EditText editTextVcode;

    @BindView(R.id.textView_resend)
    TextView textViewResend;

    private String phone;
    private LoginDataSource loginDataSource;
    /**
     * One timer serves every send, and it is closed on a failed send and in onDestroy.
     */
    private CountDownTimer countDownTimer = new CountDownTimer();
    private int time = 60;

    private Disposable timerCountDown;

    @Override
    public void doMain(Bundle savedInstanceState) {
        loginDataSource = new LoginDataSource(this);
        phone = getIntent().getStringExtra("phone");

        // loginDataSource and phone must be set before this first send.
        sendSmsCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.close();
        // loginDataSource is created in doMain, so this line relies on doMain having run.
        loginDataSource.destroy();
    }

    @OnClick(R.id.button_close)
    public void onButtonCloseClicked() {
        GoctLoginActivity.start(this);
    }


    @OnClick(R.id.textView_resend)
    public void onTextViewResendClicked() {
        sendSmsCode();
    }

    @OnClick(R.id.button_next)
    public void onButtonNextClicked() {
        String smsCode = editTextVcode.getText().toString();
        if (StringUtils.isBlank(smsCode)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        verifySmsCode(phone, smsCode);
    }

    private void sendSmsCode() {

        // Disabled so the label cannot start a second request while this one is pending; only
        // onEnd or onFail enables it again.
        textViewResend.setText("正在获取验证码...");
        textViewResend.setEnabled(false);

        loginDataSource.sendSms(phone, new DataCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                Toast.makeText(GoctForgetPasswordStep2Activity.this, "发送成功", Toast.LENGTH_SHORT).show();
                // Set before the timer starts, so the label reads "60秒后可重试" at once.
                textViewResend.setText(time + "秒后可重试");
                countDownTimer.countDown(time, new CountDownTimer.TimeCallBack() {
                    @Override
                    public void onTime(long time) {
                        textViewResend.setText(time + "秒后可重试");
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
                countDownTimer.close();
                Toast.makeText(GoctForgetPasswordStep2Activity.this, message, Toast.LENGTH_SHORT).show();
                textViewResend.setText("发送失败，请重新发送");
                textViewResend.setEnabled(true);
            }
        });
    }

    /**
     * phone and code shadow the fields and become the "phone" and "smsCode" extras that step three
     * reads.
     */
    private void verifySmsCode(String phone, String code) {
        loginDataSource.verifySmsCode(phone, code, new DataCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                Intent intent = new Intent(GoctForgetPasswordStep2Activity.this, GoctForgetPasswordStep3Activity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("smsCode", code);
                startActivity(intent);
            }

            @Override
            public void onFail(String message) {
                Toast.makeText(GoctForgetPasswordStep2Activity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
