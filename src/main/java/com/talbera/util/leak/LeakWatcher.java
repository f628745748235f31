/*
 * Provides one process-wide LeakWatcher, created lazily on the first getInstance call under a
 * class lock; install and watch take an application or an object but do nothing with them.
 */
package com.talbera.util.leak;

import android.app.Application;

/**
 * 泄漏监测工具，当前为空实现。
 */
public class LeakWatcher {
    private static LeakWatcher instance = null;

    public static LeakWatcher getInstance() {
        if (instance == null) {
            synchronized (LeakWatcher.class) {
                if (instance == null) {
                    instance = new LeakWatcher();
                }
            }
        }
        return instance;
    }

    private LeakWatcher() {
    }

    public void install(Application application) {
    }

    public void watch(Object watchedReference) {
    }
}
