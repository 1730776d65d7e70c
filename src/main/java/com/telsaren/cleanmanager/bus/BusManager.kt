package com.telsaren.cleanmanager.bus

import org.greenrobot.eventbus.EventBus

/**
 * The app's events go through EventBus's default bus.
 */
object BusManager {
    fun register(subscriber: Any) = EventBus.getDefault().register(subscriber)

    fun unregister(subscriber: Any) = EventBus.getDefault().unregister(subscriber)

    /**
     * A post reaches only the subscribers registered on the default bus when it is made.
     */
    fun post(event: Any) = EventBus.getDefault().post(event)
}
