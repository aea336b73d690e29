/*
 * Runs a countdown as a main-thread RxJava interval that ticks once a second, reports the
 * remaining seconds and then calls onEnd. The countdown is held in one Disposable per instance, so
 * starting again or calling close() cancels it.
 */
package com.zentavia.goctapp.util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 秒级倒计时，回调在主线程。countDown(3, cb)：1 秒后 onTime(2)，2 秒后 onTime(1)，3 秒后 onEnd()。
 * 调用方在开始前自己显示完整的秒数。
 */
public class CountDownTimer {

    private Disposable disposable;

    /**
     * 开始倒计时；正在进行的倒计时被取消（不回调 onEnd）。
     */
    public void countDown(long seconds, TimeCallBack timeCallBack) {
        close();
        // Emits the counts 1..seconds, the first one second after the start; for seconds = 3 the
        // counts 1, 2, 3 give remaining 2, 1, 0, and 0 is skipped because onEnd follows the last
        // count.
        disposable = Observable.intervalRange(1, seconds, 1, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    long remaining = seconds - count;
                    if (remaining > 0) {
                        timeCallBack.onTime(remaining);
                    }
                }, Throwable::printStackTrace, timeCallBack::onEnd);
    }

    /**
     * 取消倒计时，不回调 onEnd；没有开始过或已经结束时什么也不做。
     */
    public void close() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Clearing the field also drops a countdown that already finished, so no old reference is
        // kept.
        disposable = null;
    }

    public interface TimeCallBack {
        /**
         * @param remaining 剩余秒数
         */
        void onTime(long remaining);

        void onEnd();
    }
}
