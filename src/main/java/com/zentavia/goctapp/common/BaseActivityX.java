/*
 * MVP-style base activity: it binds views, creates the page's presenter and calls three optional
 * init hooks in order. On destroy it unbinds the views and detaches the presenter, which cancels
 * the presenter's pending requests.
 */
package com.zentavia.goctapp.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * MVP 形式的 Activity 基类。onCreate 的顺序：setContentView(provideContentViewId()) → ButterKnife 绑定
 * → mPresenter = createPresenter()（可以为 null）→ initView() → initData() → initListener()。
 */
public abstract class BaseActivityX<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    /**
     * Null when createPresenter returns null; onDestroy checks for that before detaching.
     */
    protected P mPresenter;

    private Unbinder unbinder;

    protected abstract int provideContentViewId();

    /**
     * @return 页面的 Presenter，没有时返回 null
     */
    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideContentViewId());
        unbinder = ButterKnife.bind(this);
        // Created after binding, so initView, initData and initListener can already use both the
        // bound views and mPresenter.
        mPresenter = createPresenter();
        initView();
        initData();
        initListener();
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    /**
     * 提示信息
     */
    public abstract void onToast(String message);

    /**
     * 显示带文字的对话框
     */
    public abstract void showDialogTxt(String content);

    @Override
    protected void onDestroy() {
        // Clearing the field after unbinding means the binding is released only once.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Detaching clears the presenter's pending subscriptions, so no request result reaches
        // this activity after it is gone.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
