/*
 * Account cancellation screen, opened for a result with the user name to cancel. The user types a
 * phone number and requests an SMS code, which starts a 60-second countdown on buttonCode. The
 * user then types the code, and action checks all three values and calls userWriteOff. On success
 * the local login is cleared and RESULT_OK is returned with "result_key" set to "1" before
 * finishing. On failure the screen stays open with a toast.
 */
package com.zentavia.goctapp.main.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.login.datasource.LoginDataSource;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.network.result.BaseResult;
import com.zentavia.goctapp.util.CountDownTimer;

import java.util.Map;

public class GoctWriteOffActivity extends BaseActivity {

    Button buttonCloseWo;
    Button buttonCode;
    EditText editTextPhone;
    EditText editTextCodeWo;

    Button buttonWf;

    private String userName;

    private int time = 60;
    private CountDownTimer countDownTimer = new CountDownTimer();
    private LoginDataSource loginDataSource;
    private UserDataSource userDataSource;

    @Override
    public void doMain(Bundle savedInstanceState) {
        loginDataSource = new LoginDataSource(this);
        userDataSource = UserDataSource.getInstance();
        // getExtras must not be null, which holds when the screen is started through
        // startActivityResult.
        userName = getIntent().getExtras().getString("userName");
    }


    /**
     * Finishing without setResult gives the caller Activity.RESULT_CANCELED.
     */
    public void finishActivity() {
        finish();
    }

    public void action() {
        // Inputs are trimmed, so whitespace-only text counts as empty in the checks below.
        String phoneNumber = editTextPhone.getText().toString().trim(); //手机号
        String code = editTextCodeWo.getText().toString().trim(); //验证码
        // The user name comes from the intent, not the form, and is checked first.
        if (StringUtils.isEmpty(userName)) {
            ToastUtils.showShort("用户名为空,请检查");
            return;
        }
        if (StringUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShort("请输入手机号码");
            return;
        }
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        userDataSource.userWriteOff(userName, phoneNumber, code, new DataCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult data) {
                ToastUtils.showShort("注销成功");
                // The stored login is cleared before the result is set and the screen finishes.
                userDataSource.clearLoginUser();
                Intent mIntent = new Intent();
                // The caller can read this extra in onActivityResult under request code 99.
                mIntent.putExtra("result_key", "1");
                setResult(RESULT_OK, mIntent);
                finish();
            }

            @Override
            public void onFail(String message) {
                ToastUtils.showShort("失败-" + message);
            }
        });
    }


    public void sendSmsCode() {
        String phoneNumber = editTextPhone.getText().toString().trim();
        // The phone is checked before the button is disabled, so an empty number leaves the button
        // clickable.
        if (StringUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShort("请输入手机号码");
            return;
        }

        buttonCode.setText("正在获取验证码...");
        buttonCode.setEnabled(false);
        loginDataSource.sendSms(phoneNumber, new DataCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                ToastUtils.showShort("发送成功");
                // With time 60 the button shows "60秒后可重试" before the first tick, and after that
                // the timer's remaining seconds.
                buttonCode.setText(time + "秒后可重试");
                countDownTimer.countDown(time, new CountDownTimer.TimeCallBack() {
                    @Override
                    public void onTime(long time) {
                        buttonCode.setText(time + "秒后可重试");
                    }

                    @Override
                    public void onEnd() {
                        buttonCode.setEnabled(true);
                        buttonCode.setText("再次获取验证码");
                    }
                });
            }

            @Override
            public void onFail(String message) {
                // Closes a countdown possibly left over from an earlier send before the button is
                // enabled again.
                countDownTimer.close();
                ToastUtils.showShort("发送失败，请重新发送");
                buttonCode.setText("发送失败，请重新发送");
                buttonCode.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is closed along with the data source when the screen goes away.
        countDownTimer.close();
        loginDataSource.destroy();
    }

    public static void startActivityResult(Activity activity, String userName) {
        Intent intent = new Intent(activity, GoctWriteOffActivity.class);
        intent.putExtra("userName", userName);
        // Request code 99 is what the caller matches in onActivityResult.
        activity.startActivityForResult(intent, 99);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_write_off;
    }
}
