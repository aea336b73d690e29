/*
 * First step of password recovery: the user types a phone number. Next checks that the number is
 * not blank and matches the pattern, then opens step two with the number as the "phone" extra.
 * Close returns to the login screen with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.zentavia.goctapp.main.login.activity;

import android.content.Intent;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class GoctForgetPasswordStep1Activity extends BaseActivity {
    @Override
    public int getLayoutId() {
        // On Lollipop and later, the layout extends under the status and navigation bars and the
        // status bar is made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        return R.layout.layout_forget_password_step1;
    }

    @BindView(R.id.editText_phone)
    EditText editTextPhone;

    /**
     * A number must be 1 followed by ten digits, and nothing else.
     */
    private static Pattern pattern = Pattern.compile("^1[0-9]{10}$");

    @Override
    public void doMain(Bundle savedInstanceState) {


    }

    @OnClick(R.id.button_close)
    public void onButtonCloseClicked() {
        GoctLoginActivity.start(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @OnClick(R.id.button_next)
    public void onButtonNextClicked() {
        String phone = editTextPhone.getText().toString();

        // isBlank rejects empty and whitespace-only input. Other whitespace is not trimmed, so
        // "12345678901 " passes here but fails the pattern below.
        if (StringUtils.isBlank(phone)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        Matcher matcher = pattern.matcher(phone);
        // The anchors make find() need a whole-string match. "12345678901" passes, while
        // "2345678901" or a 12-digit string fails.
        if (matcher.find() == false) {
            Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, GoctForgetPasswordStep2Activity.class);
        intent.putExtra("phone", phone);
        startActivity(intent);
    }

}
