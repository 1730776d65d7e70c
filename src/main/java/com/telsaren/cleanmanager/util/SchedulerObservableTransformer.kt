/*
 * Observable transformer that runs subscription work on the io scheduler and delivers each item on
 * the Android main thread; RxUtil exposes it through threadSwitch.
 */
package com.telsaren.cleanmanager.util

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

internal object SchedulerObservableTransformer : ObservableTransformer<Any, Any> {
    override fun apply(observable: Observable<Any>): Observable<Any> = observable
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
