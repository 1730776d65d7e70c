package com.telsaren.cleanmanager.bus

/**
 * An event with a code and optional data.
 */
class EventCenter<T>(val code: Int, val data: T? = null)
