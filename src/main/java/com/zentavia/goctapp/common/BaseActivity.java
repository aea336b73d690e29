/*
 * Template for plain activities: the subclass supplies a layout id and an init method and may
 * override the orientation, and the base class runs these steps in a fixed order and releases the
 * view binding when the activity is destroyed.
 */
package com.zentavia.goctapp.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;

/**
 * Activity 基类。onCreate 的顺序：屏幕方向 → getLayoutId()（有的子类在这里设置窗口 flag）→ setContentView
 * → ButterKnife 绑定（提交的 *_ViewBinding 从 decor view 查找控件）→ doMain。绑定在 onDestroy 时解除，
 * 之后绑定的字段为 null。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The ButterKnife binding from onCreate; it is set to null after unbinding so onDestroy
     * unbinds at most once.
     */
    private Unbinder unbinder;

    /**
     * @return 布局 id
     */
    public abstract int getLayoutId();

    /**
     * 控件已绑定后调用，页面的初始化放在这里。
     */
    public abstract void doMain(Bundle savedInstanceState);

    /**
     * 默认竖屏，需要横屏播放视频的页面返回 SCREEN_ORIENTATION_USER。
     */
    protected int getOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getOrientation());
        setContentView(getLayoutId());
        // Binding has to come after setContentView, because the views are looked up in the
        // inflated content, and doMain runs after binding so the bound fields are non-null there.
        unbinder = ButterKnife.bind(this);
        doMain(savedInstanceState);
    }

    /**
     * 设置状态栏颜色。
     */
    protected void setStatusBarColor(Activity activity, @ColorInt int color) {
        StateAppBar.setStatusBarColor(activity, color);
    }

    @Override
    protected void onDestroy() {
        // 绑定只能解除一次，第二次会抛异常
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
