package com.telsaren.cleanmanager

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Runs the main looper, while background threads post to it, until the condition holds (10 s at most). */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // idle runs only tasks already queued; background threads post later, hence the loop and
        // sleep.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** The list's rows as it lays them out, each with the text of its view nameId. */
fun RecyclerView.rows(nameId: Int): List<Pair<String, View>> {
    // Exact 1080 by 4000 px lets rows bind without a window; a row past 4000 px has no view holder
    // and makes the !! throw.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
        .map { (it.findViewById<TextView>(nameId)?.text ?: "").toString() to it }
}

/** Writes size zero bytes to root/path, making its folders. */
fun writeFile(root: File, path: String, size: Int): File = File(root, path).apply {
    parentFile!!.mkdirs()
    writeBytes(ByteArray(size))
}
