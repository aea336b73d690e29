package com.zentavia.goctapp.common;

/**
 * 数据源结果回调。onSuccess 也被当作 Rx 的 Consumer 使用（dataCallback::onSuccess）。
 */
public interface DataCallback<T> {

    void onSuccess(T data);

    void onFail(String message);
}
