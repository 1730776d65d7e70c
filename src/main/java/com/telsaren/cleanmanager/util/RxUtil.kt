/*
 * Shared Rx helpers. The transformers run upstream work on the io scheduler and deliver results on
 * the Android main thread. A process-wide set holds disposables: callers register live
 * subscriptions with addToDisposables, and disposeAll cancels them and then empties the set.
 */
package com.telsaren.cleanmanager.util

import android.util.Log
import io.reactivex.rxjava3.core.FlowableTransformer
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.CopyOnWriteArraySet

object RxUtil {
    private val schedulerTransformer: ObservableTransformer<Any, Any> = SchedulerObservableTransformer
    private val flowableSchedulerTransformer: FlowableTransformer<Any, Any> = SchedulerFlowableTransformer

    fun <T : Any> threadSwitch(): ObservableTransformer<T, T> {
        // This unchecked cast works at runtime because generics are erased and the transformer
        // only reschedules items without touching their type.
        return schedulerTransformer as ObservableTransformer<T, T>
    }

    fun <T : Any> flowableThreadSwitch(): FlowableTransformer<T, T> {
        return flowableSchedulerTransformer as FlowableTransformer<T, T>
    }

    /**
     * CopyOnWriteArraySet lets subscriptions be added from any thread while disposeAll iterates,
     * and it ignores duplicate adds.
     */
    private val disposables = CopyOnWriteArraySet<Disposable>()

    fun addToDisposables(disposable: Disposable?) {
        // Null or already disposed handles are not stored, so the set holds only subscriptions
        // that were live when added.
        if (disposable != null && !disposable.isDisposed) {
            disposables.add(disposable)
        }
    }

    fun dispose(disposable: Disposable?) {
        if (!isDispose(disposable)) {
            disposable?.dispose()
        }
    }

    fun disposeAll() {
        Log.d("临时日志", "disposeAll()...size:${disposables.size}")
        val iterator = disposables.iterator()
        // The copy-on-write iterator walks a snapshot of the set taken when the loop starts.
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (!next.isDisposed) {
                next.dispose()
            }
        }
        disposables.clear()
        Log.d("临时日志", "disposeAll()...size:${disposables.size}")
    }

    /**
     * A null handle also counts as disposed, so dispose does nothing for null and isRunning
     * returns false.
     */
    fun isDispose(disposable: Disposable?): Boolean {
        return null == disposable || disposable.isDisposed
    }

    fun isRunning(disposable: Disposable?): Boolean {
        return disposable != null && !disposable.isDisposed
    }
}
