/*
 * Turns an Rx stream of raw response bodies into typed callbacks: onNext parses each body with
 * Gson into the class given as the subclass's type argument and passes it to onSuccess, while
 * parse failures and stream errors end in onError(String) with a display message. Subclasses must
 * extend it directly with a concrete type argument, as the presenters do with anonymous classes.
 */
package com.zentavia.goctapp.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import okhttp3.ResponseBody;

/**
 * Function: Rxjava返回结果处理回调
 */
public abstract class SubscriberCallBack<T> implements Observer<ResponseBody> {

	@Override
	public void onSubscribe(Disposable d) {

	}

	@Override
	public void onNext(ResponseBody responseBody) {
		// The parsed value is null when the body cannot be read or parsed, or is empty; that goes to
		// onError, as ExceptionHandle words an I/O error.
		T data = GsonToBean(responseBody, getTClass());
		if (data == null) {
			onError("网络错误");
			return;
		}
		onSuccess(data);
	}

	@Override
	public void onError(Throwable e) {
		if (e instanceof UnknownHostException) {//无法找到host，没网
			onError("请检查网络");
		} else if (e instanceof UnknownServiceException) {
			onError("请检查网络");
		} else {
			// Other errors pass their own message, which is null for a throwable created without
			// one.
			onError(e.getMessage());
		}
	}

	@Override
	public void onComplete() {

	}

	/**
	 * 请求成功
	 */
	protected abstract void onSuccess(T data);


	/**
	 * 请求失败
	 *
	 */
	protected abstract void onError(String msg);


    /**
     * 直接将ResponseBody（msg->String->Clazz）--GSON
     */
	public static <T> T GsonToBean(ResponseBody responseBody, Class<T> clazz) {
		try {
			// string() reads the whole body into memory in one go; the same body cannot be read a
			// second time.
			String resultStr = responseBody.string();
            Log.d("kkhk","解析的JSON字符串:"+resultStr);
			Gson gson = new Gson();
			// Gson returns null for empty input, which onNext then treats as a failure.
			T result = gson.fromJson(resultStr, clazz);
			return result;
		} catch (IOException | JsonParseException e) {
			e.printStackTrace();
		}
		return null;
	}


    /**
     * 得到当前类的T
     */
	public Class<T> getTClass() {
		Type type = getClass().getGenericSuperclass();
		// For new SubscriberCallBack<GoctBannerBean>() {...} the generic superclass is
		// SubscriberCallBack<GoctBannerBean>, so argument 0 is GoctBannerBean.class; a subclass of
		// a subclass, or a type argument that is itself generic, makes one of these casts throw
		// ClassCastException.
		Type trueType = ((ParameterizedType) type).getActualTypeArguments()[0];
		return ((Class<T>) trueType);
	}

}
