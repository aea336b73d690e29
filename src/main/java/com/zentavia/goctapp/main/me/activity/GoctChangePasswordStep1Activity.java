/*
 * First step of the password change: it fills the phone field from the "phone" extra, checks the
 * edited number and opens step two with the same extra key. The close button opens
 * GoctNewHomeActivity.
 */
package com.zentavia.goctapp.main.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class GoctChangePasswordStep1Activity extends BaseActivity {

    EditText editTextPhone;

    // 手机号：以1开头，后跟10位数字
    private static Pattern pattern = Pattern.compile("^1[0-9]{10}$");

    @Override
    public int getLayoutId() {
        // Besides naming the layout, on API 21 and up this lays the content out behind the status
        // and navigation bars and makes the status bar transparent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {//21
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return R.layout.layout_change_password_step1;
    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        String phone = getIntent().getStringExtra("phone");
        // A missing extra gives null, which TextView shows as an empty field.
        editTextPhone.setText(phone);
    }

    public void onButtonCloseClicked() {
        GoctNewHomeActivity.start(this);
    }

    public void onButtonNextClicked() {
        String phone = editTextPhone.getText().toString();
        // Blank input, such as only spaces, gets its own message before the format check.
        if (StringUtils.isBlank(phone)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Matcher matcher = pattern.matcher(phone);
        // With both anchors find needs the whole text to match: 13800000000 passes, while
        // 1380000000 (ten digits) and 23800000000 fail.
        if (!matcher.find()) {
            Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, GoctChangePasswordStep2Activity.class);
        // Step two reads this same key.
        intent.putExtra("phone", phone);
        startActivity(intent);
    }
}
