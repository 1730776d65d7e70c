package com.telsaren.cleanmanager.util

import android.os.Handler
import java.lang.ref.WeakReference

/**
 * description: 用于消除Handler使用Activity引用而导致潜在内存泄漏
 */
abstract class WeakRefHandler<T>(activity: T) : Handler() {
    private var reference: WeakReference<T>? = WeakReference(activity)
    /**
     * get() is called once at construction and kept in a plain field, so act keeps the activity
     * strongly reachable for the handler's lifetime.
     */
    private val act: T? = reference?.get()

    fun getAct(): T? = act
}
