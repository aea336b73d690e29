package com.zentavia.goctapp.network.util.converter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Maps a {@link Throwable} to an error {@link Observable} carrying the exception
 * produced by {@link ExceptionHandle#handleException}.
 */


public class HttpResponseFunc<T> implements Function<Throwable, Observable<T>> {

    /**
     * The stream still ends in error; only the throwable is replaced by ExceptionHandle's result.
     */
    @Override
    public Observable<T> apply(Throwable throwable) throws Exception {
        //处理异常
        return Observable.error(ExceptionHandle.handleException(throwable));
    }
}
