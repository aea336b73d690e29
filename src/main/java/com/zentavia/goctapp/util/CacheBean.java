/*
 * Wraps one cached value for CacheUtil: its JSON text, the time it was stored and how long it
 * stays valid, both in milliseconds.
 */
package com.zentavia.goctapp.util;

public class CacheBean {
	private long cacheTime = 0;
	private long cachelimitTime = 0;
	private String object = null;


	public long getCachelimitTime() {
		return cachelimitTime;
	}

	public void setCachelimitTime(long cachelimitTime) {
		this.cachelimitTime = cachelimitTime;
	}

	public long getCacheTime() {
		return cacheTime;
	}

	public void setCacheTime(long cacheTime) {
		this.cacheTime = cacheTime;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}


}
