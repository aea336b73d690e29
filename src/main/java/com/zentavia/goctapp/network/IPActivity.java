/*
 * Lets the user pick which server the API client talks to: production, test, or an address typed
 * in. Each choice is saved in SharedPreferences under "testurl", which ApiRetrofit reads when it
 * builds its client, so the dialog asks for a restart. A custom address is also stored under
 * "diyurl" so the edit box shows it next time. On open, doMain colors the screen, wires the
 * buttons and shows the address now in effect.
 */
package com.zentavia.goctapp.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zentavia.goctapp.GoctApplication;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.main.bean.AppColorConfig;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.util.SharedPreferencesUtil;
import com.gyf.immersionbar.ImmersionBar;

import okhttp3.HttpUrl;

/**
 * Serves as the click listener for the three address buttons; the back button gets its own
 * listener, which just finishes.
 */
public class IPActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.textView_navi_title)
    TextView textViewNaviTitle;
    @BindView(R.id.button_back)
    Button buttonBack;
    @BindView(R.id.bbc_view)
    ConstraintLayout mainLayout;
    @BindView(R.id.zs_btn)
    Button zs_btn;
    @BindView(R.id.cs_btn)
    Button cs_btn;
    @BindView(R.id.diy_btn)
    Button diy_btn;
    @BindView(R.id.imageView_back)
    ImageView imageViewBack;
    @BindView(R.id.editText_url)
    EditText editText_url;
    @BindView(R.id.currenturl_tv)
    TextView currenturlTv;

    @Override
    public int getLayoutId() {
        return R.layout.layout_ipctivity;
    }

    /**
     * Expects the app color config and its data to be loaded already; Color.parseColor throws
     * IllegalArgumentException for a color string it cannot read.
     */
    private void initColor() {
        AppColorConfig appColorConfig = GoctApplication.getInstance().getAppColorConfig();
        mainLayout.setBackgroundColor(Color.parseColor(appColorConfig.data.getStatusBrColor()));
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(appColorConfig.data.getStatusBrColor())
                .init();
    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        initColor();
        textViewNaviTitle.setText("请求地址修改");
        buttonBack.setVisibility(View.VISIBLE);
        imageViewBack.setVisibility(View.VISIBLE);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        zs_btn.setOnClickListener(this);
        cs_btn.setOnClickListener(this);
        diy_btn.setOnClickListener(this);

        // Refills the edit box with the last custom address, so it can be edited instead of typed
        // again.
        String url = SharedPreferencesUtil.sharedPreferences().getString("diyurl", "");
        if (!"".equals(url)){
            editText_url.setText(url);
        }

        // Mirrors ApiRetrofit's rule: a saved "testurl" wins, and an empty one means the default
        // address.
        String urlTest = SharedPreferencesUtil.sharedPreferences().getString("testurl", "");
        if ("".equals(urlTest)){
            currenturlTv.setText(Constant.URL_BASE);
        }else {
            currenturlTv.setText(urlTest);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, IPActivity.class);
        context.startActivity(intent);
    }

    /**
     * A custom address writes both keys, which makes it the active one; the preset buttons write
     * only "testurl", so "diyurl" and the edit box keep the last custom entry. apply() updates
     * memory at once and writes to disk in the background. The label changes now, but the running
     * client keeps its address until it is rebuilt.
     */
    private void changeUrl(String key,String url){
        SharedPreferences.Editor settings = SharedPreferencesUtil.sharedPreferences().edit();
        settings.putString(key, url);
        settings.apply();

        if ("diyurl".equals(key)){
            SharedPreferences.Editor settings2 = SharedPreferencesUtil.sharedPreferences().edit();
            settings2.putString("testurl", url);
            settings2.apply();
        }

        currenturlTv.setText(url);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zs_btn:
                //正式库
                changeUrl("testurl", "https://api.example/");
                showDialog("已选择正式库, 请重启APP");
                break;
            case R.id.cs_btn:
                //测试库
                changeUrl("testurl", "http://203.0.113.10:15000/");
                showDialog("已选择测试库, 请重启APP");
                break;
            case R.id.diy_btn:
                //自定义地址
                String editText_str = editText_url.getText().toString().trim();
                // Input that is empty or only spaces keeps the current address, and so does one
                // that is not a valid base URL ending in "/", which Retrofit would reject at the
                // next start.
                if (!TextUtils.isEmpty(editText_str) && editText_str.endsWith("/") && HttpUrl.parse(editText_str) != null){
                    changeUrl("diyurl", editText_str);
                    showDialog("已选择自定义地址, 请重启APP");
                }else {
                    // The same prompt shows for an empty entry and an invalid one, and nothing is
                    // saved.
                    showDialog("请输入自定义地址");
                }
                break;
        }
    }

    /**
     * The only button dismisses the dialog; restarting the app is left to the user.
     */
    private void showDialog(String msg) {
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog1, int which) {
                        dialog1.dismiss();
                    }
                })
                .create();// 创建
        // 显示对话框
        dialog.show();

    }
}
