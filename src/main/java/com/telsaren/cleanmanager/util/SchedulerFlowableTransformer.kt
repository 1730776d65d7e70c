/*
 * Flowable transformer that subscribes upstream on the io scheduler and emits downstream on the
 * Android main thread; RxUtil casts it for any item type.
 */
package com.telsaren.cleanmanager.util

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

internal object SchedulerFlowableTransformer : FlowableTransformer<Any, Any> {
    override fun apply(observable: Flowable<Any>): Flowable<Any> = observable
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
