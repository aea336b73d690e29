/*
 * Base presenter that keeps the view reference and the shared ApiService. Each request observable
 * goes through addSubscription, which runs the work off the main thread and records the
 * subscription so detachView can cancel them all at once.
 */
package com.zentavia.goctapp.common;

import com.zentavia.goctapp.network.ApiRetrofit;
import com.zentavia.goctapp.network.ApiService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * Presenter 基类。V 不限定为 BaseView（TabsPresenter 使用的 TabsView 不继承 BaseView）。
 */
public class BasePresenter<V> {

    protected V mView;

    protected ApiService mApiService;

    /**
     * SubscriberCallBack.onSubscribe 是空的，所以订阅在这里记下，detachView 时取消。
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public BasePresenter(V view) {
        this.mView = view;
        // Each presenter takes the ApiService from the ApiRetrofit singleton when it is
        // constructed.
        this.mApiService = ApiRetrofit.getInstance().getApiService();
    }

    /**
     * 在 io 线程请求，在主线程回调。
     */
    protected void addSubscription(Observable<ResponseBody> observable, Observer<ResponseBody> observer) {
        // doOnSubscribe adds the Disposable as soon as the observer subscribes, before any result
        // arrives, so a detachView that comes while the request is in flight still cancels it.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mCompositeDisposable::add)
                .subscribe(observer);
    }

    /**
     * 界面销毁时调用：取消还没有返回的请求，之后不会再回调 mView。
     */
    public void detachView() {
        // clear, unlike dispose, leaves the container usable, so the same presenter can add new
        // subscriptions afterwards.
        mCompositeDisposable.clear();
    }
}
