/*
 * Last registration step: it takes phone and smsCode from the extras set by step 2, checks the two
 * typed passwords, and calls registerAndLogin. A successful result is stored in UserDataSource and
 * in shared preferences, then posted on RxBus. After that the home screen opens and this step
 * finishes. Checks run in the order blank, pattern, match, and the first failure shows its own
 * toast and stops.
 */
package com.zentavia.goctapp.main.login.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.main.login.datasource.LoginDataSource;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.login.model.GoctLoginModel;
import com.zentavia.goctapp.util.RxBus;
import com.zentavia.goctapp.util.SharedPreferencesUtil;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Function: 注册第三步  填写用户密码
 */
public class GoctRegisterStep3Activity extends BaseActivity {

    /**
     * Both are reread from the inputs on every register click.
     */
    private String password; //用户输入的密码
    private String comfirm; //用户确认的密码
    private String phone;
    private String smsCode;//验证码

    EditText editTextPassword; //输入密码
    EditText editTextComfirm; //确认密码

    private Map<String, String> dynamicKeyMap;

    private LoginDataSource loginDataSource;

    @Override
    public int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return R.layout.layout_register_step3;
    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        loginDataSource = new LoginDataSource(this);
        phone = getIntent().getStringExtra("phone");
        // The code checked in step 2 is kept so it can be sent again with the registration.
        smsCode = getIntent().getStringExtra("smsCode");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        loginDataSource.destroy();
    }

    public void onButtonCloseClicked() {
        GoctLoginActivity.start(this);
    }

    public void onButtonRegisterClicked() {
        password = editTextPassword.getText().toString();
        comfirm = editTextComfirm.getText().toString();
        if (StringUtils.isBlank(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The lookaheads need at least one digit, one lowercase and one uppercase ASCII letter.
        // The total length must be 8 to 16 characters of any kind except line breaks. "Abcdefg1"
        // passes, "abcdefg1" fails for lacking an uppercase letter, and "Abc1" fails for length.
        String pattern = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,16}$";
        if (!password.matches(pattern)) {
            Toast.makeText(this, "密码需8到16位，包括大小写字母和数字", Toast.LENGTH_LONG).show();
            return;
        }
        // Runs only after the pattern check, so an empty or differing confirm field is reported
        // only for an otherwise valid password.
        if (!password.equals(comfirm)) {
            Toast.makeText(this, "密码不匹配", Toast.LENGTH_SHORT).show();
            return;
        }

        loginDataSource.registerAndLogin(phone, smsCode, password, new DataCallback<GoctLoginModel>() {
            @Override
            public void onSuccess(GoctLoginModel login) {
                // The login is kept in the singleton, and its token, id, username and realname are
                // also written to preferences; apply saves them in the background.
                UserDataSource.getInstance().saveLoginUser(login);

                SharedPreferences.Editor editor = SharedPreferencesUtil.sharedPreferences().edit();
                editor.putString("token", login.getToken());
                editor.putString("id", login.getId());
                editor.putString("username", login.getUsername());
                editor.putString("realname", login.getRealname());
                editor.apply();

                // Posting the model lets RxBus subscribers elsewhere react to the new login.
                RxBus.get().post(login);

                GoctNewHomeActivity.start(GoctRegisterStep3Activity.this);
                // Only this screen is finished here; the earlier steps are not closed by this
                // code.
                finish();
            }

            @Override
            public void onFail(String message) {
                Toast.makeText(GoctRegisterStep3Activity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
