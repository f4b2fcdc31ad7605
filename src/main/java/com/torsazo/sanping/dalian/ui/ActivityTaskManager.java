/*
 * Keeps one registration per class name: putActivity records a screen (finishing a different
 * screen already held under that name), and startActivity finishes and unregisters the registered
 * target before launching its intent. Entries hold weak references, and every lookup through
 * getActivity first drops entries whose screen is gone or finishing. closeAllActivity finishes
 * whatever is still held. All methods share the one eagerly built INSTANCE and lock on it.
 */
package com.torsazo.sanping.dalian.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 按类名登记界面，每个类名只保留一个实例
 */
public class ActivityTaskManager {

    /**
     * Built when the class loads, so every caller of getInstance gets the same map.
     */
    private static final ActivityTaskManager INSTANCE = new ActivityTaskManager();

    /** 类名 -> 界面，弱引用，不阻止界面回收 */
    private final Map<String, WeakReference<Activity>> mActivities = new LinkedHashMap<String, WeakReference<Activity>>();

    private ActivityTaskManager() {
    }

    public static ActivityTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * 登记界面，同名的旧界面被关闭并替换
     */
    public synchronized void putActivity(String className, Activity activity) {
        Activity old = getActivity(className);
        // Registering the same instance again only refreshes its entry and does not finish it.
        if (old != null && old != activity) {
            old.finish();
        }
        mActivities.put(className, new WeakReference<Activity>(activity));
    }

    /**
     * 先关闭并移除已登记的targetClassName界面，再启动intent
     */
    public void startActivity(Context context, Intent intent, String targetClassName) {
        // Read before removeActivity, because getActivity returns null once the entry is removed.
        Activity old = getActivity(targetClassName);
        removeActivity(targetClassName);
        if (old != null) {
            old.finish();
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a context that is not an
        // Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 是否有该类名的、未在结束中的界面
     */
    public synchronized boolean containsName(String className) {
        // False both for unknown names and for screens that are already finishing, since
        // getActivity purges those first.
        return getActivity(className) != null;
    }

    /**
     * 移除登记，不关闭界面
     */
    public synchronized void removeActivity(String className) {
        mActivities.remove(className);
    }

    /**
     * 关闭所有已登记的界面并清空
     */
    public void closeAllActivity() {
        // Screens are collected under the lock and finished after it is released, so finish
        // callbacks that call back into this manager run with the map already cleared.
        List<Activity> activities = new ArrayList<Activity>();
        synchronized (this) {
            for (WeakReference<Activity> ref : mActivities.values()) {
                Activity activity = ref.get();
                if (activity != null) {
                    activities.add(activity);
                }
            }
            mActivities.clear();
        }
        for (Activity activity : activities) {
            // Screens already finishing are skipped so finish is not called twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 取得仍存活的界面，同时清除已结束的登记
     */
    private synchronized Activity getActivity(String className) {
        // Each lookup scans every entry, removing collected or finishing screens for all names,
        // not only the one asked for.
        Iterator<WeakReference<Activity>> it = mActivities.values().iterator();
        while (it.hasNext()) {
            Activity activity = it.next().get();
            if (activity == null || activity.isFinishing()) {
                it.remove();
            }
        }
        WeakReference<Activity> ref = mActivities.get(className);
        return ref != null ? ref.get() : null;
    }
}
