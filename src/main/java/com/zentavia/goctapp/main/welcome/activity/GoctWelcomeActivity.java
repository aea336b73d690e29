/*
 * Splash screen that decides where the app goes at launch. doMain applies a stored base-URL
 * override, installs a default color configuration and then requests the remote one. Either
 * outcome of that request calls showAdv, which fetches a splash advert and hands it, or null on
 * failure, to gotoPrivateActivity. That method sends users who have not yet accepted the privacy
 * notice to PrivateActivity. Otherwise it shows the advert with a three-second skip countdown, or
 * goes straight home. The shared countdown timer is closed before leaving for home or the advert
 * link, and again in onDestroy.
 */
package com.zentavia.goctapp.main.welcome.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.zentavia.goctapp.GoctApplication;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.common.CommonWebActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.bean.AppColorConfig;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.login.model.RandomSplashResult;
import com.zentavia.goctapp.network.ApiRetrofit;
import com.zentavia.goctapp.network.SubscriberCallBack;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.util.CountDownTimer;
import com.zentavia.goctapp.util.GlideApp;
import com.zentavia.goctapp.util.SharedPreferencesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

/**
 * 欢迎页界面
 */
public class GoctWelcomeActivity extends BaseActivity {
    //显示欢迎图片
    @BindView(R.id.ivWelcomeImage)
    ImageView ivWelcomeImage;
    //广告跳过
    @BindView(R.id.btnSkip)
    Button btnSkip;
    //延时跳转
    private final long SPLASH_LENGTH = 10;
    private CountDownTimer countDownTimer = new CountDownTimer();

    //设置APP状态栏
    private void initAppColor(AppColorConfig resultBean) {
        // Copies each color into shared preferences under a key named after its getter;
        // resultBean.data must be non-null.
        SharedPreferences.Editor edit = SharedPreferencesUtil.sharedPreferences().edit();
        edit.putString("horizontalLineColor", resultBean.data.getHorizontalLineColor());
        edit.putString("classifyBgColor", resultBean.data.getClassifyBgColor());
        edit.putString("classifyFontColor", resultBean.data.getClassifyFontColor());
        edit.putString("funAreaBtnBgColor", resultBean.data.getFunAreaBtnBgColor());
        edit.putString("funAreaBtnColor", resultBean.data.getFunAreaBtnColor());
        edit.putString("selectedColor", resultBean.data.getSelectedColor());
        edit.putString("statusBrColor", resultBean.data.getStatusBrColor());
        edit.putString("unselectedColor", resultBean.data.getUnselectedColor());
        edit.putString("funAreaButColor", resultBean.data.getFunAreaButColor());
        edit.putString("funAreaColor", resultBean.data.getFunAreaColor());
        edit.apply();
        edit.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_welcome;
    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        //设置baseurl
        String baseUrl = SharedPreferencesUtil.sharedPreferences().getString("testurl", "");
        // An empty "testurl", which is also the default when the key is missing, keeps the
        // built-in base URL. Any other value replaces it before the color request below is made.
        if (!"".equals(baseUrl)) {
            Constant.changeUrl(baseUrl);
        }

        // Installs a default configuration with every color set to the same value, so the
        // application has colors even when the remote request fails.
        AppColorConfig appColorConfig = new AppColorConfig();
        AppColorConfig.DataBean dataBean = new AppColorConfig.DataBean();
        dataBean.setHorizontalLineColor("#044378");
        dataBean.setClassifyBgColor("#044378");
        dataBean.setClassifyFontColor("#044378");
        dataBean.setFunAreaBtnBgColor("#044378");
        dataBean.setFunAreaBtnColor("#044378");
        dataBean.setSelectedColor("#044378");
        dataBean.setStatusBrColor("#044378");
        dataBean.setUnselectedColor("#044378");
        dataBean.setFunAreaButColor("#044378");
        dataBean.setFunAreaColor("#044378");
        appColorConfig.setData(dataBean);
        GoctApplication.getInstance().setAppColorConfig(appColorConfig);
        //得到app状态栏颜色
        getAppColor();
    }

    public void getAppColor() {
        // Runs the request on an IO thread and handles the result on the main thread. Success
        // replaces the default configuration. Failure keeps the default and shows the error code
        // as a toast. Both outcomes continue to showAdv.
        ApiRetrofit.getInstance().getApiService().getAppColorConfigInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberCallBack<AppColorConfig>() {
                    @Override
                    protected void onSuccess(AppColorConfig resultBean) {
                        //设置APP定制风格
                        GoctApplication.getInstance().setAppColorConfig(resultBean);
                        //初始化定制效果图
                        showAdv();
                    }

                    @Override
                    protected void onError(String resultCode) {
                        ToastUtils.showShort(resultCode);
                        //初始化定制效果图
                        showAdv();
                    }
                });
    }

    /**
     * 启动广告界面
     */
    public void gotoPrivateActivity(RandomSplashResult randomSplashResult) {
        // "HAD_SHOW" stays false until PrivateActivity saves consent, so until then this branch
        // goes to the privacy screen whatever the advert result.
        if (!SharedPreferencesUtil.sharedPreferences().getBoolean("HAD_SHOW", false)) {
            startActivity(new Intent(this, PrivateActivity.class));
            finish();
        } else {
            if (randomSplashResult != null) {
                // A result without a random splash entry goes home, just as a null result from a
                // failed request does.
                if (randomSplashResult.getRandom() != null) {
                    GlideApp.with(ivWelcomeImage)
                            .load(randomSplashResult.getRandom().getSplashImg())
                            .into(ivWelcomeImage);
                    btnSkip.setVisibility(View.VISIBLE);
                    // The label starts at 3s to match the countdown of 3L started below; onTime
                    // then rewrites it with each remaining count, e.g. "跳过(2s)".
                    btnSkip.setText("跳过(3s)");
                    // Opening the advert link closes the countdown before finishing, so the
                    // countdown's onEnd is not left to open home as well.
                    ivWelcomeImage.setOnClickListener(v -> {
                        CommonWebActivity.start(GoctWelcomeActivity.this, randomSplashResult.getRandom().getTitle(), randomSplashResult.getRandom().getSplashLink());
                        disposeCountDown();
                        finish();
                    });
                    //使用计时器
                    countDownTimer.countDown(3L, new CountDownTimer.TimeCallBack() {
                        @Override
                        public void onTime(long count) {
                            btnSkip.setText(String.format(Locale.CHINA, "跳过(%ds)", count));
                        }

                        @Override
                        public void onEnd() {
                            // When the countdown ends, the activity leaves for home without a tap.
                            btnSkip.setText("跳过");
                            gotoHome();
                        }
                    });
                    btnSkip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoHome();
                        }
                    });

                } else {
                    //跳转到首页
                    gotoHome();
                }
            } else {
                //跳转到首页
                gotoHome();
            }
        }
    }

    public void showAdv() {
        UserDataSource.getInstance().getSplash(new DataCallback<RandomSplashResult>() {
            @Override
            public void onSuccess(RandomSplashResult dataObject) {
                gotoPrivateActivity(dataObject);
            }

            @Override
            public void onFail(String message) {
                gotoPrivateActivity(null);
            }
        });
    }

    private void disposeCountDown() {
        countDownTimer.close();
    }

    /**
     * The single exit to home: it starts the home screen, closes the countdown and finishes, so
     * the splash screen is not kept on the back stack.
     */
    private void gotoHome() {
        GoctNewHomeActivity.start(this);
        disposeCountDown();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled. A denied first permission shows a toast and keeps this
        // screen open; a grant or an empty permissions array goes home.
        if (requestCode == 1) {
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort("拒绝了开启文件存储权限");
            } else {
                GoctNewHomeActivity.start(this);
                disposeCountDown();
                finish();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also covers exits that never call disposeCountDown, such as the jump to PrivateActivity.
        disposeCountDown();
    }
}
