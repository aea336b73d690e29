/*
 * Maps any request failure to a ResponseThrowable that carries a numeric code and a message for
 * the user, keeping the original as its cause. The checks run from the most specific types down to
 * an IOException catch-all, and anything left becomes UNKNOWN.
 */
package com.zentavia.goctapp.network.util.converter;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

/**
 * 把请求中的各种异常转换成 ResponseThrowable，getMessage() 是可以直接提示给用户的文字。
 */
public class ExceptionHandle {

    /** 未知错误 */
    public static final int UNKNOWN = 1000;
    /** 解析错误 */
    public static final int PARSE_ERROR = 1001;
    /** 网络错误 */
    public static final int NETWORK_ERROR = 1002;
    /** HTTP 错误 */
    public static final int HTTP_ERROR = 1003;
    /** 证书错误 */
    public static final int SSL_ERROR = 1005;
    /** 连接超时 */
    public static final int TIMEOUT_ERROR = 1006;

    public static ResponseThrowable handleException(Throwable e) {
        // Already converted errors come back as they are, so converting twice changes nothing.
        if (e instanceof ResponseThrowable) {
            return (ResponseThrowable) e;
        }
        if (e instanceof HandlerErrorGsonResponseBodyConverter.CustomException) {
            // 服务器返回的 code 不是 1/200（msg 为服务器的提示），或返回内容没有 code/msg（"json解析错误"）
            HandlerErrorGsonResponseBodyConverter.CustomException customException =
                    (HandlerErrorGsonResponseBodyConverter.CustomException) e;
            // Server errors keep the server's own code and msg.
            return new ResponseThrowable(e, customException.getCode(), customException.getMsg());
        }
        if (e instanceof HttpException) {
            // For HTTP errors the code is the HTTP status, e.g. 404, not one of the constants
            // above.
            return new ResponseThrowable(e, ((HttpException) e).code(), "网络错误");
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ResponseThrowable(e, PARSE_ERROR, "解析错误");
        }
        // These checks must come before the IOException test: UnknownHostException,
        // SocketTimeoutException, ConnectException and SSLHandshakeException are all IOException
        // subclasses and would otherwise all read as 网络错误.
        if (e instanceof UnknownHostException) {
            return new ResponseThrowable(e, NETWORK_ERROR, "请检查网络");
        }
        if (e instanceof SocketTimeoutException) {
            return new ResponseThrowable(e, TIMEOUT_ERROR, "连接超时");
        }
        if (e instanceof ConnectException) {
            return new ResponseThrowable(e, NETWORK_ERROR, "连接失败");
        }
        if (e instanceof SSLHandshakeException) {
            return new ResponseThrowable(e, SSL_ERROR, "证书验证失败");
        }
        if (e instanceof IOException) {
            return new ResponseThrowable(e, NETWORK_ERROR, "网络错误");
        }
        // Anything that is not an IOException, e.g. a NullPointerException, ends as UNKNOWN.
        return new ResponseThrowable(e, UNKNOWN, "未知错误");
    }

    /**
     * 转换后的异常。
     */
    public static class ResponseThrowable extends Exception {

        /**
         * Holds one of the constants above, an HTTP status or the server's code.
         */
        private final int code;

        public ResponseThrowable(Throwable cause, int code, String message) {
            // The message is what getMessage() returns for the user to see; the cause keeps the
            // original exception for logging.
            super(message, cause);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
