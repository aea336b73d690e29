/*
 * Generic envelope that each response is read into; callers check code before using data.
 */
package com.zentavia.goctapp.network.result;

/**
 * 接口返回的统一格式：{"code":1,"msg":"…","data":…}。code 为 1 表示成功。
 */
public class BaseResult<T> {

    /**
     * 用包装类型：返回里没有 code 时为 null。
     */
    private Integer code;
    private String msg;
    private T data;

    /**
     * May return null, so compare with equals or check for null before unboxing to int.
     */
    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
