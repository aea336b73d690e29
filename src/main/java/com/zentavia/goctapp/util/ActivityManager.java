/*
 * Tracks the live Activities in an ordered list whose last entry is the one most recently created
 * or resumed. onActivityCreated and onActivityResumed move an Activity to the end, and
 * onActivityDestroyed removes it. Those three callbacks and getCurrentActivity synchronize on the
 * one shared instance, so the list stays consistent across threads.
 */
package com.zentavia.goctapp.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前的 Activity，由 GoctApplication 注册为生命周期回调。网络拦截器在 OkHttp 线程里调用
 * getCurrentActivity()，所以方法都是同步的。
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Created eagerly; the list only changes through the lifecycle callbacks, so it stays empty
     * until this instance is registered with the Application.
     */
    private static final ActivityManager INSTANCE = new ActivityManager();

    /**
     * 还没有销毁的 Activity，最后一个是最近创建或回到前台的。
     */
    private final List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return 最近回到前台（或刚创建）且还没有销毁的 Activity；没有时为 null
     */
    public synchronized Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Removing first keeps each Activity in the list only once; for example [A, B] becomes [B,
        // A] when A resumes.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
