/*
 * Builds reusable RxJava transformers that fix which threads a request runs and reports on, and
 * turn every error into a ResponseThrowable through HttpResponseFunc.
 */
package com.zentavia.goctapp.network.util;

import com.zentavia.goctapp.network.util.converter.HttpResponseFunc;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换 + 错误转换：错误都被 HttpResponseFunc 换成 ExceptionHandle.ResponseThrowable，
 * 其 getMessage() 可以直接提示给用户。用法：observable.compose(SchedulersSwitcher.io2UiThreadAndHandleError())
 */
public class SchedulersSwitcher {

    /**
     * 在 io 线程请求，在主线程回调。
     */
    public static <T> ObservableTransformer<T, T> io2UiThreadAndHandleError() {
        // subscribeOn runs the upstream work on the io pool and observeOn moves emissions to the
        // main thread; onErrorResumeNext comes after both, so it also handles errors raised by
        // those stages.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpResponseFunc<T>());
    }

    /**
     * 请求和回调都在 io 线程（不更新界面的后台请求，例如上传日志）。
     */
    public static <T> ObservableTransformer<T, T> io2IoAndHandleError() {
        // Results stay on an io thread, so subscribers must not touch views.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .onErrorResumeNext(new HttpResponseFunc<T>());
    }
}
