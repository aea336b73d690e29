/*
 * Base error callback for RxJava subscribe calls that hands subclasses an already converted
 * ResponseThrowable.
 */
package com.zentavia.goctapp.network.util.converter;

import io.reactivex.functions.Consumer;

/**
 * subscribe 的错误回调：任何异常都先经 ExceptionHandle 转换，handle 拿到的 getMessage() 可以直接提示给用户。
 */
public abstract class ErrorConsumer implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) throws Exception {
        // An error that is already a ResponseThrowable passes through unchanged, so it is not
        // wrapped twice.
        handle(ExceptionHandle.handleException(throwable));
    }

    public abstract void handle(ExceptionHandle.ResponseThrowable throwable);
}
