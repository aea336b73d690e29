/*
 * Login screen: it checks that username and password are not blank, calls LoginDataSource.login,
 * and on success stores the user through UserDataSource and in shared preferences, posts it on
 * RxBus, closes and opens the home screen. It also lets the server base URL be overridden and
 * saved under "testurl" for the next launch. Login only proceeds once an agreement radio button,
 * tracked by a local flag, is checked. An int "requestCode" extra changes behaviour: -100 shows an
 * expired-login toast in doMain, and any positive value makes Back open the home screen.
 */
package com.zentavia.goctapp.main.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.zentavia.goctapp.R;
import com.zentavia.goctapp.common.BaseActivity;
import com.zentavia.goctapp.common.DataCallback;
import com.zentavia.goctapp.main.home.activity.GoctNewHomeActivity;
import com.zentavia.goctapp.main.login.datasource.LoginDataSource;
import com.zentavia.goctapp.main.login.datasource.UserDataSource;
import com.zentavia.goctapp.main.login.model.GoctLoginModel;
import com.zentavia.goctapp.main.me.activity.GoctWebPageActivity;
import com.zentavia.goctapp.network.util.Constant;
import com.zentavia.goctapp.util.RxBus;
import com.zentavia.goctapp.util.SharedPreferencesUtil;

import org.apache.commons.lang3.StringUtils;

import okhttp3.HttpUrl;

public class GoctLoginActivity extends BaseActivity {

    /**
     * These view fields are filled by GoctLoginActivity_ViewBinding; they are null before binding
     * and after unbind.
     */
    EditText editTextUsername;
    EditText editTextPassword;

    EditText editText_url;
    Button button_changeurl;

    RadioButton radioButtonRs;
    FrameLayout loginProgressLayout;
    Button btnLogin;
    ConstraintLayout loginLayout;
    ImageView logoImageView;
    TextView appTitleTextView;

    TextView tv_ysxy;
    TextView tv_yhxy;

    private LoginDataSource loginDataSource;
    private UserDataSource userDataSource;

    /**
     * Source of truth for the agreement state, because a RadioButton cannot be unchecked by
     * tapping it again; the click listener forces the button to match this flag.
     */
    private boolean isRadioButtonChecked = false; //单选框是否选中状态

    /**
     * Before returning the layout, sets window flags: on API 21+ content draws behind a
     * transparent status bar and the navigation bar, then dark status icons are requested.
     */
    @Override
    public int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            //设置状态栏颜色为透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setDarkStatusIcon(true);
        return R.layout.layout_login;
    }

    /**
     * 是否在亮色状态栏（白色背景）情况下，申请亮色状态栏（黑色字体）
     *
     * @param dark true：黑色图标，false：白色图标
     */
    protected void setDarkStatusIcon(boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // M = 23
            View decorView = getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            // Read-modify-write keeps the layout flags set in getLayoutId and changes only the
            // light-status-bar bit.
            int vis = decorView.getSystemUiVisibility();
            if (dark) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
        }
    }

    @Override
    public void doMain(Bundle savedInstanceState) {
        loginDataSource = new LoginDataSource(this);
        userDataSource = UserDataSource.getInstance();

        // Defaults to 0 when the extra is absent, so neither the -100 toast nor the positive-code
        // Back branch applies.
        int requestCode = getIntent().getIntExtra("requestCode", 0);
        if (requestCode == -100) {
            Toast.makeText(GoctLoginActivity.this, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
        }

        String url = SharedPreferencesUtil.sharedPreferences().getString("testurl", "");
        // An empty stored value means no override was saved, so the default Constant.URL_BASE is
        // shown.
        if ("".equals(url)) {
            editText_url.setText(Constant.URL_BASE);
        } else {
            editText_url.setText(url);
        }


        radioButtonRs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag decides the final state: the branch below overwrites this toggle.
                // Example: flag false, so setChecked(true) and the flag becomes true; the next tap
                // sets false and the flag returns to false.
                radioButtonRs.setChecked(!radioButtonRs.isChecked());
                if (isRadioButtonChecked) {
                    radioButtonRs.setChecked(false);
                } else {
                    radioButtonRs.setChecked(true);
                }
                isRadioButtonChecked = !isRadioButtonChecked;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the LoginDataSource created in doMain.
        loginDataSource.destroy();
    }

    public void onButtonChangeUrl() {
        String url = editText_url.getText().toString().trim();
        // An empty value falls back to the default address; any other must be a valid base URL
        // ending in "/", or Retrofit rejects it at the next start.
        if (!url.isEmpty() && (!url.endsWith("/") || HttpUrl.parse(url) == null)) {
            ToastUtils.showShort("请输入正确的服务器地址");
            return;
        }

        SharedPreferences sp = SharedPreferencesUtil.sharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("testurl", url);
        editor.apply();

        // The running session keeps its current address; the toast asks for a restart.
        ToastUtils.showShort("修改成功，请重启APP");
    }

    public void onYsXyClicked() {
        // Codes 3 and 2 are the same ones GoctRegisterStep1Activity passes for its two agreement
        // links.
        GoctWebPageActivity.start(this, 3);
    }

    public void onYhXyClicked() {
        GoctWebPageActivity.start(this, 2);
    }

    public void onButtonLoginClicked() {
        // Checks the flag, not radioButtonRs.isChecked(); the click listener in doMain keeps the
        // two in step.
        if (!isRadioButtonChecked) {
            ToastUtils.showShort("请勾选同意并阅读");
        } else {
            login();
        }
    }

    public void onButtonWechatClicked() {

    }

    public void onButtonRegisterClicked() {
        startActivity(new Intent(this, GoctRegisterStep1Activity.class));
    }

    public void onButtonForgetPasswordClicked() {
        startActivity(new Intent(this, GoctForgetPasswordStep1Activity.class));
    }

    private void login() {

         // Values are sent as typed, surrounding spaces included; isBlank only rejects empty or
         // whitespace-only input.
         String username = editTextUsername.getText().toString();
         String password = editTextPassword.getText().toString();

        if (StringUtils.isBlank(username)) {
            Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtils.isBlank(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Locks the fields and swaps the button for the progress layout until a callback arrives;
        // both callbacks re-enable input.
        enableInput(false);
        loginDataSource.login(username, password, new DataCallback<GoctLoginModel>() {
            @Override
            public void onSuccess(GoctLoginModel loginedUser) {
                enableInput(true);

                // save user info
                userDataSource.saveLoginUser(loginedUser);

                // The token, id, username and realname are also written to shared preferences;
                // apply writes to disk asynchronously.
                SharedPreferences sp = SharedPreferencesUtil.sharedPreferences();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("token", loginedUser.getToken());
                editor.putString("id", loginedUser.getId());
                editor.putString("username", loginedUser.getUsername());
                editor.putString("realname", loginedUser.getRealname());
                editor.apply();

                // Subscribers that listen for GoctLoginModel on RxBus receive the newly logged-in
                // user.
                RxBus.get().post(loginedUser);

                // finish only schedules closing, so this activity can still be used as the context
                // to start the home screen.
                finish();

                // 登录成功，跳转到新的首页
                GoctNewHomeActivity.start(GoctLoginActivity.this);
            }

            @Override
            public void onFail(String message) {
                // The form is re-enabled so the user can retry; the message goes only to standard
                // output.
                enableInput(true);

                System.out.println(message);
            }
        });
    }

    private void enableInput(boolean enabled) {
        editTextPassword.setEnabled(enabled);
        editTextUsername.setEnabled(enabled);
        if (enabled) {
            loginProgressLayout.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
        } else {
            loginProgressLayout.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the button's space, so the layout does not shift while the progress
            // view shows.
            btnLogin.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: startWithCode(ctx, 1) makes Back open the home screen, while 0 (absent) or -100
        // use normal Back handling.
        int requestCode = getIntent().getIntExtra("requestCode", 0);
        if (requestCode > 0) {
            GoctNewHomeActivity.start(this );
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The given flags are added to the intent unchanged and no requestCode extra is set.
     */
    public static void start(Context context, int flags) {
        Intent intent = new Intent(context, GoctLoginActivity.class);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    /**
     * Also stores rc as "requestCode"; passing -100 makes doMain show the expired-login toast.
     */
    public static void start(Activity context, int flags, int rc) {
        Intent intent = new Intent(context, GoctLoginActivity.class);
        intent.addFlags(flags);
        intent.putExtra("requestCode", rc);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GoctLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Like start(Context) but with a requestCode extra, which affects the toast in doMain and the
     * Back behaviour.
     */
    public static void startWithCode(Context context, int requestCode) {
        Intent intent = new Intent(context, GoctLoginActivity.class);
        intent.putExtra("requestCode", requestCode);
        context.startActivity(intent);
    }
}
