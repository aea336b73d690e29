/*
 * Base callback for one request: subclasses must implement onBeforeResult, onResult and
 * onAfterFailure, while onServerError and onFailure show default toasts that subclasses may
 * override. The stored Context is used for the toasts and the connectivity checks.
 */
package com.zentavia.goctapp.network;

import android.content.Context;
import android.widget.Toast;

import com.zentavia.goctapp.R;
import com.zentavia.goctapp.network.util.NetworkUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 扩展API返回的状态回调
 */
public abstract class ResultHandler<T> {
    Context context;

    public ResultHandler(Context context) {
        this.context = context;
    }

    public abstract void onBeforeResult();

    public abstract void onResult(T result);

    public boolean isNetDisconnected() {
        return NetworkUtil.isNetDisconnected(context);
    }

    /**
     * 服务器错误
     */
    public void onServerError() {
        Toast.makeText(context, R.string.net_server_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * 异常操作：超时、网络异常、请求异常
     */
    public void onFailure(Throwable t) {
        // Timeouts and refused connections are told apart by connectivity: with a network the
        // server is blamed, and without one the user is told they are offline. Other Exceptions
        // get a generic message, and a Throwable that is not an Exception shows nothing.
        if (t instanceof SocketTimeoutException || t instanceof ConnectException) {
            if (NetworkUtil.isNetworkConnected(context)) {
                Toast.makeText(context, R.string.net_server_connected_error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.net_not_connected, Toast.LENGTH_SHORT).show();
            }
        } else if (t instanceof Exception) {
            Toast.makeText(context, R.string.net_unknown_error, Toast.LENGTH_SHORT).show();
        }
    }

    public abstract void onAfterFailure();
}
