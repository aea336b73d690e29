/*
 * First registration step: it takes a phone number, checks that it matches an 11-digit pattern and
 * that the agreement checkbox is ticked, then opens GoctRegisterStep2Activity with the number in a
 * "phone" extra. The checkbox label is a SpannableString with two coloured clickable ranges that
 * open web pages. Ticking the box marks the next button as selected. The close button opens the
 * login screen.
 */
package com.zentavia.goctapp.main.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.main.me.activity.GoctWebPageActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class GoctRegisterStep1Activity extends BaseActivity {
    /**
     * The view fields are filled by GoctRegisterStep1Activity_ViewBinding.
     */
    Button buttonNext;

    CheckBox cbRead;
    EditText editTextPhone;

    /**
     * Anchored at both ends. With find(), input passes when it is '1' followed by ten digits.
     */
    private static Pattern pattern = Pattern.compile("^1[0-9]{10}$");

    @Override
    public int getLayoutId() {
        // Draws content behind a transparent status bar and the navigation bar on API 21+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            //设置状态栏颜色为透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return R.layout.layout_register_step1;
    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        // Span offsets are character indexes into this string, with exclusive ends: 8 to 12 covers
        // 用户协议 and 15 to 19 covers 隐私条例. Editing the text means updating all four offset pairs.
        String str = "我已阅读并同意 用户协议 和 隐私条例";
        SpannableString ss = new SpannableString(str);

        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main)),8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Cancelling pending input events stops the tap on the link from also reaching the
                // CheckBox's own click, which would toggle it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    widget.cancelPendingInputEvents();
                }
                // Code 2 is the same one GoctLoginActivity.onYhXyClicked uses.
                GoctWebPageActivity.start(GoctRegisterStep1Activity.this, 2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // keep the plain text look: no link colour, no underline
            }
        },8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main)),15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    widget.cancelPendingInputEvents();
                }
                // Code 3 is the same one GoctLoginActivity.onYsXyClicked uses.
                GoctWebPageActivity.start(GoctRegisterStep1Activity.this, 3);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // keep the plain text look: no link colour, no underline
            }
        },15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cbRead.setText(ss);
        // The box starts unticked, so the user must tick it before onButtonNextClicked proceeds.
        cbRead.setChecked(false);
        // Without LinkMovementMethod, the ClickableSpans in the label would receive no taps.
        cbRead.setMovementMethod(LinkMovementMethod.getInstance());

        cbRead.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only changes the button's selected drawable state; the button stays clickable, and
            // onButtonNextClicked checks cbRead itself.
            buttonNext.setSelected(isChecked);
        });
    }

    public void onButtonCloseClicked() {
        // Starts the login screen without finishing this activity, so this step remains on the
        // back stack.
        GoctLoginActivity.start(this);
    }

    public void onButtonNextClicked() {
        // The number is not trimmed, so surrounding spaces make the pattern fail. Example:
        // "12345678901" passes, while "1234567890" (ten digits) fails.
        String phone = editTextPhone.getText().toString();

        if (StringUtils.isBlank(phone)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        Matcher matcher = pattern.matcher(phone);
        if (!matcher.find()) {
            Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
            return;
        }

        // The agreement is checked last, so format errors are reported before the missing tick.
        if (cbRead.isChecked()) {
            Intent intent = new Intent(this, GoctRegisterStep2Activity.class);
            intent.putExtra("phone", phone);
            startActivity(intent);
        } else {
            Toast.makeText(this, "请勾选用户协议和隐私条例", Toast.LENGTH_SHORT).show();
        }
    }
}
