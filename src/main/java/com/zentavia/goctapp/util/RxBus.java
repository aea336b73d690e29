/*
 * A process-wide event bus: one serialized PublishProcessor receives every posted object, and each
 * subscriber filters the stream by class.
 */
package com.zentavia.goctapp.util;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * 事件总线。post 可以在任何线程调用（网络拦截器在 OkHttp 线程发 "clearLoginUser" 等事件），事件在 post 的
 * 线程送达，要更新界面的订阅者自己 observeOn(AndroidSchedulers.mainThread())。
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * toSerialized lets several threads call onNext at once. A PublishProcessor keeps no past
     * events, so a subscriber only gets events posted after it subscribes.
     */
    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

    private RxBus() {
    }

    public static RxBus get() {
        return INSTANCE;
    }

    /**
     * 发送事件
     */
    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * 订阅某一类型的事件（含子类）
     */
    public <T> Flowable<T> toFlowable(Class<T> eventType) {
        // ofType matches with isInstance, so subscribing to Object.class receives every event.
        return bus.ofType(eventType);
    }
}
