/*
 * Stores objects as JSON in SharedPreferences under a tag chosen by the caller. Each object is
 * wrapped in a CacheBean with its store time and lifetime, and is read back only while that
 * lifetime lasts. One shared instance holds the Gson used for both writing and reading.
 */
package com.zentavia.goctapp.util;

import android.content.SharedPreferences;

import com.google.gson.Gson;

public class CacheUtil {

	private Gson gson = new Gson();

	// 客户端 缓存器
	private static CacheUtil mCacheUtil;

	public static CacheUtil getInstance() {
		if (mCacheUtil == null) {
			synchronized (Object.class) {
				if (mCacheUtil == null) {
					mCacheUtil = new CacheUtil();
				}
			}
		}

		return mCacheUtil;
	}

	private CacheUtil() {

	}

	public void pushCacheObj(final long cacheLimitTime,final String cacheTag, final Object object) {
		CacheBean cacheBean = new CacheBean();
		cacheBean.setCacheTime(System.currentTimeMillis());
		cacheBean.setCachelimitTime(cacheLimitTime);
		cacheBean.setObject(gson.toJson(object));
		SharedPreferences.Editor editor = SharedPreferencesUtil.sharedPreferences().edit();
		editor.putString(cacheTag, gson.toJson(cacheBean));
		editor.apply();
	}

	public <T> Object getCacheObj(final String cacheTag, Class<T> zClass) {
		String cacheBeanJson = SharedPreferencesUtil.sharedPreferences().getString(cacheTag, "");
		try {
			CacheBean cacheBean = gson.fromJson(cacheBeanJson, CacheBean.class);
			// An entry stored at t=1000 with limit 60000 and read at 61001 gives 60001 > 60000, so
			// it is blanked and null is returned; a read at exactly 61000 still hits.
			if (System.currentTimeMillis() - cacheBean.getCacheTime() > cacheBean.getCachelimitTime()) {
				SharedPreferences.Editor editor = SharedPreferencesUtil.sharedPreferences().edit();
				editor.putString(cacheTag, "");
				editor.apply();
				return null;
			} else {
				return gson.fromJson(cacheBean.getObject(), zClass);
			}
		} catch (Exception e) {
			return null;
		}

	}

}
