/*
 * Base fragment that binds views, creates a presenter and merges the two visibility signals a
 * fragment can get, the ViewPager user-visible hint and hide/show, into one visible or invisible
 * event. Three flags hold the state: isViewCreated holds back dispatch until onViewCreated,
 * isFragmentVisible drops repeated notices of the same state, and isDataLoaded makes the default
 * handler load only once per view. onDestroyView resets all three and detaches the presenter, so a
 * recreated view goes through the cycle again. The fragment also owns one loading dialog that is
 * reused across calls.
 */
package com.zentavia.goctapp.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zentavia.goctapp.widget.DialogLoadingAnimations;

/**
 * Fragment 基类，带懒加载。
 * <p>
 * onCreateView：inflate(provideContentViewId()) → ButterKnife 绑定 → mPresenter = createPresenter()
 * → initView(view) → initListener()。
 * <p>
 * 可见性：视图创建之后，ViewPager 的 setUserVisibleHint 和 FragmentTransaction 的 hide/show
 * （onHiddenChanged）都会引起 onFragmentVisibleChange(isVisible)；变为可见时先调用 initImmersionBar()。
 * onFragmentVisibleChange 的默认实现在第一次可见时调用 loadData()，这样 ViewPager 预加载的相邻页面
 * 不会提前请求数据、弹出加载框。覆盖它的子类（工作页每次可见都重新加载）自己负责加载。
 * <p>
 * 视图销毁时（ViewPager 离开较远的页面）解除绑定、取消 Presenter 的请求，重新创建视图后再次可见时重新加载。
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected P mPresenter;

    /**
     * Set in onAttach by casting the context; it is the context used for the dialog and for
     * toasts.
     */
    protected Activity mActivity;

    private Unbinder unbinder;

    /**
     * Created on the first showLoadDialog and reused after that.
     */
    private DialogLoadingAnimations mLoadDialog;

    /** 视图已创建 */
    private boolean isViewCreated;

    /** 最后一次通知的可见状态 */
    private boolean isFragmentVisible;

    /** 当前视图已经加载过数据 */
    private boolean isDataLoaded;

    protected abstract int provideContentViewId();

    protected abstract P createPresenter();

    /**
     * 加载页面数据，第一次可见时调用。
     */
    protected abstract void loadData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host context that is not an Activity would make this cast throw ClassCastException.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(provideContentViewId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // A new presenter is created on every onCreateView, so a view that ViewPager recreates
        // gets a fresh presenter after the old one was detached in onDestroyView.
        mPresenter = createPresenter();
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before dispatching, so from now on setUserVisibleHint and onHiddenChanged forward
        // their changes.
        isViewCreated = true;
        // ViewPager 在视图创建之前就设置了 setUserVisibleHint，这里补上当时的状态
        dispatchVisibleChange(getUserVisibleHint() && !isHidden());
    }

    public void initView(View view) {
    }

    public void initListener() {
    }

    /**
     * 页面变为可见时调用，子类在这里设置沉浸式状态栏。
     */
    public void initImmersionBar() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists, super only stores the hint, and onViewCreated reads it back
        // later.
        if (isViewCreated) {
            dispatchVisibleChange(isVisibleToUser && !isHidden());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isViewCreated) {
            // Both signals must agree. For example, a tab that is shown but is not the current
            // ViewPager page has hint false and stays invisible.
            dispatchVisibleChange(!hidden && getUserVisibleHint());
        }
    }

    private void dispatchVisibleChange(boolean visible) {
        // Repeated values are ignored. For example, onViewCreated reporting visible followed by
        // another setUserVisibleHint(true) produces one event, not two.
        if (isFragmentVisible == visible) {
            return;
        }
        isFragmentVisible = visible;
        if (visible) {
            // Runs on every change to visible, before onFragmentVisibleChange.
            initImmersionBar();
        }
        onFragmentVisibleChange(visible);
    }

    /**
     * 可见状态变化（视图存在时才会调用）。默认在第一次可见时 loadData()。
     *
     * @param isVisible true 为变为可见
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
        // The flag is set before loadData, so a visibility change triggered from inside loadData
        // cannot start a second load.
        if (isVisible && !isDataLoaded) {
            isDataLoaded = true;
            loadData();
        }
    }

    /**
     * 显示加载框，已经显示时不再重复显示。
     */
    public void showLoadDialog() {
        if (mLoadDialog == null) {
            mLoadDialog = new DialogLoadingAnimations(mActivity);
        }
        if (!mLoadDialog.isShowing()) {
            mLoadDialog.show();
        }
    }

    /**
     * 隐藏加载框，没有显示时什么也不做。
     */
    public void hideLoadDialog() {
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    public void onToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed, the requests cancelled and the views unbound before the flags
        // are reset.
        hideLoadDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // With the flags reset, the next onViewCreated dispatches again and the default handler
        // calls loadData again for the new view.
        isViewCreated = false;
        isFragmentVisible = false;
        isDataLoaded = false;
        super.onDestroyView();
    }
}
