/*
 * Last step of the password change: it takes the phone and verified SMS code from its extras,
 * checks the new password and its confirmation locally, then asks LoginDataSource to change the
 * password. Success goes to the home screen with a toast; any failure only shows the returned
 * message.
 */
package com.zentavia.goctapp.main.me.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.main.login.datasource.LoginDataSource;
import com.zentavia.goctapp.network.EmptyModel;

import org.apache.commons.lang3.StringUtils;

public class GoctChangePasswordStep3Activity extends BaseActivity {

    EditText editTextPassword;
    EditText editTextComfirm;

    private LoginDataSource loginDataSource;

    private String phone;
    private String smsCode;
    private String password;
    private String comfirm;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginDataSource.destroy();
    }

    @Override
    public int getLayoutId() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {//21
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return R.layout.layout_change_password_step3;
    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        // Extras are read once here and reused by every submit attempt.
        loginDataSource = new LoginDataSource(this);
        phone = getIntent().getStringExtra("phone");
        smsCode = getIntent().getStringExtra("smsCode");
    }

    public void onButtonCloseClicked() {
        GoctNewHomeActivity.start(this);
    }

    public void onButtonRegisterClicked() {
        password = editTextPassword.getText().toString();
        comfirm = editTextComfirm.getText().toString();
        if (StringUtils.isBlank(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The lookaheads require at least one digit, one lowercase and one uppercase letter, and
        // the length must be 8 to 16 characters of any kind: Abcdefg1 passes, abcdefg1 lacks an
        // uppercase letter, Abc1 is too short.
        if (!password.matches("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,16}$")) {
            Toast.makeText(this, "密码需8到16位，包括大小写字母和数字", Toast.LENGTH_LONG).show();
            return;
        }
        // Matching is checked after the format, so a weak password is reported even when the two
        // fields differ.
        if (!password.equals(comfirm)) {
            Toast.makeText(this, "密码不匹配", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both the password and its confirmation are sent along with the phone and code from step
        // two.
        loginDataSource.changePassword(phone, smsCode, password, comfirm, new DataCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel result) {
                GoctNewHomeActivity.start(GoctChangePasswordStep3Activity.this);
                Toast.makeText(GoctChangePasswordStep3Activity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String message) {
                Toast.makeText(GoctChangePasswordStep3Activity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
