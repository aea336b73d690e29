/*
 * Last step of password recovery: it takes the phone and SMS code from step two and checks the new
 * password and its confirmation. It then sends all four values through
 * loginDataSource.forgetPassword. The checks run in order (not blank, strength, then match), and
 * the first failure shows a toast and stops. On success the user returns to the login screen with
 * a toast; on failure the message is shown and the user stays on this screen.
 */
package com.zentavia.goctapp.main.login.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.login.datasource.LoginDataSource;
import com.zentavia.goctapp.network.EmptyModel;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class GoctForgetPasswordStep3Activity extends BaseActivity {
    @Override
    public int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        return R.layout.layout_forget_password_step3;
    }

    @BindView(R.id.editText_password)
    EditText editTextPassword;

    @BindView(R.id.editText_comfirm)
    EditText editTextComfirm;

    private Map<String, String> dynamicKeyMap;
    private LoginDataSource loginDataSource;

    private String phone;
    private String smsCode;

    private String password;
    private String comfirm;

    @Override
    public void doMain(Bundle savedInstanceState) {
        loginDataSource = new LoginDataSource(this);
        phone = getIntent().getStringExtra("phone");
        // Both extras come from the verify success in step two. If either is missing, its field is
        // null and is passed on as null.
        smsCode = getIntent().getStringExtra("smsCode");
    }


    @OnClick(R.id.button_close)
    public void onButtonCloseClicked() {
        GoctLoginActivity.start(this);
    }

    @OnClick(R.id.button_register)
    public void onButtonRegisterClicked() {
        password = editTextPassword.getText().toString();
        comfirm = editTextComfirm.getText().toString();
        if (StringUtils.isBlank(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        //密码长度8-16位
        if (password.matches("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,16}$") == false) {
            Toast.makeText(this, "密码需8到16位，包括大小写字母和数字", Toast.LENGTH_LONG).show();
            return;
        }

        // The comparison is exact and case-sensitive, and it runs only after the password itself
        // is valid.
        if (password.equals(comfirm) == false) {
            Toast.makeText(this, "密码不匹配", Toast.LENGTH_SHORT).show();
            return;
        }

        //修改密码
        loginDataSource.forgetPassword(phone, smsCode, password, comfirm, new DataCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel data) {
                GoctLoginActivity.start(GoctForgetPasswordStep3Activity.this);
                Toast.makeText(GoctForgetPasswordStep3Activity.this, "设置密码成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String message) {
                Toast.makeText(GoctForgetPasswordStep3Activity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
