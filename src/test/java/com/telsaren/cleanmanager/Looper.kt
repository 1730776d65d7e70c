package com.telsaren.cleanmanager

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper, while background threads post to it, until the condition holds (10 s at most). */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}
