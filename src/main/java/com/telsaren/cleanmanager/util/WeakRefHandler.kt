package com.telsaren.cleanmanager.util

import android.os.Handler
import java.lang.ref.WeakReference

/**
 * description: 用于消除Handler使用Activity引用而导致潜在内存泄漏
 */
abstract class WeakRefHandler<T>(activity: T) : Handler() {
    private var reference: WeakReference<T>? = WeakReference(activity)

    /**
     * Read from the weak reference on each call, so the handler does not keep the activity
     * reachable; null once the activity is collected.
     */
    fun getAct(): T? = reference?.get()
}
