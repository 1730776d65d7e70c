/*
 * Callback with one no-argument method, onSuccess, returning nothing.
 */
package com.telsaren.cleanmanager.callback;

/**
 * description : 线程任务回调
 */

public interface TaskCallback {
    void onSuccess();
}
