/*
 * Privacy-notice screen shown on first launch. doMain wires both buttons to onClick and turns the
 * agreement and privacy titles in the notice text into colored, tappable links to web pages.
 * Confirming saves "HAD_SHOW" as true, opens home and finishes. Declining only finishes, so the
 * welcome screen shows this notice again on the next launch.
 */
package com.zentavia.goctapp.main.welcome.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.main.me.activity.GoctWebPageActivity;
import com.zentavia.goctapp.util.SharedPreferencesUtil;

public class PrivateActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.btnDisagree)
    Button btnDisagree;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.xincontent)
    TextView tvContent;
    /**
     * analysis looks in this text for the agreement and privacy strings from resources, so both
     * must appear in it verbatim.
     */
    private String contentValue = "  欢迎使用一港通！我们非常重视您的隐私和个人信息保护，所以根据最新的法律法规要求，我们更新了隐私政策，为了加强对您的个人信息的保护，请仔细阅读隐私权限相关政策和用户协议，确定了解我们对个人信息的保护。详情了解《用户协议》及《隐私政策》。\n\n" +
            "  为了确保应用正常启动和信息服务能按照地区准确推送，我们需要申请获取设备信息、设备定位信息和存储空间权限，其余权限我们会在您需求对应服务时申请获取。\n" +
            "  如您同意，请点击下方按钮以接受我们的服务，我们将严格按照隐私政策条例，保护您的个人信息。";

    @Override
    public int getLayoutId() {
        return R.layout.layout_rivate;

    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        btnDisagree.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        analysis(contentValue);
    }

    /*服务协议处理*/
    private void analysis(String value) {

        String strKeyUZhuCe =getString(R.string.agreement);
        String strKeyPZhuCe = getString(R.string.privacy);

        SpannableString ss = new SpannableString(value);

        // Each link covers only the first occurrence of its key, from indexOf to indexOf plus the
        // key length; a repeated title stays plain text.
        int keyuzhuceIndex = value.indexOf(strKeyUZhuCe);
        int keypzhuceIndex = value.indexOf(strKeyPZhuCe);
        int keyuzhuceEndIndex = keyuzhuceIndex + strKeyUZhuCe.length();
        int keypzhuceEndIndex = keypzhuceIndex + strKeyPZhuCe.length();

        // 注册服务协议
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main)), value.indexOf(strKeyUZhuCe), keyuzhuceEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Opens the web page with argument 2. On KitKat and later, cancelPendingInputEvents drops
        // the widget's queued input so the tap is not also handled as a plain click.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    widget.cancelPendingInputEvents();
                }
                GoctWebPageActivity.start(PrivateActivity.this, 2);
            }

            // The empty body stops the default link color and underline, leaving only the
            // ForegroundColorSpan color.
            @Override
            public void updateDrawState(TextPaint ds) {
            }
        };
        ss.setSpan(clickableSpan, value.indexOf(strKeyUZhuCe), keyuzhuceEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 隐私政策
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main)), value.indexOf(strKeyPZhuCe), keypzhuceEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same as the agreement link, but opens the web page with argument 3.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    widget.cancelPendingInputEvents();
                }
                GoctWebPageActivity.start(PrivateActivity.this, 3);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        };
        ss.setSpan(clickableSpan1, value.indexOf(strKeyPZhuCe), keypzhuceEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the TextView does not pass taps on to the ClickableSpans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(ss);
    }

    @Override
    public void onClick(View v) {
        // Any other click, which here means the disagree button, closes the screen without saving
        // consent.
        if (v.getId() == R.id.btnConfirm) {
            gotoHome();
        } else {
            this.finish();
        }
    }

    //首页
    public void start(Context context) {
        // Consent is saved before navigating, so the welcome screen skips this notice from then
        // on.
        SharedPreferences.Editor edit = SharedPreferencesUtil.sharedPreferences().edit();
        edit.putBoolean("HAD_SHOW", true);
        edit.apply();
        edit.commit();
        context.startActivity(new Intent(context, GoctNewHomeActivity.class));
        this.finish();
    }

    private void gotoHome() {
        start(this);


    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 1, checks the first three results in order and shows a toast for the
        // first denied one. Only when none is denied, or when the permissions array is empty, does
        // it continue through start, which also saves consent.
        if (requestCode == 1) {
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort("拒绝了开启文件存储权限");
            } else {
                if (permissions.length != 0 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showShort("拒绝了开启推送定位权限");
                } else {
                    if (permissions.length != 0 && grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.showShort("拒绝了开启设备信息权限");
                    } else {
                        start(this);
                    }
                }
            }

        }
    }
}
