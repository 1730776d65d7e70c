/*
 * Sets androidx's RecyclerView divider drawable from a resource id; if the id resolves to no
 * drawable, the default divider stays.
 */
package com.telsaren.cleanmanager.view

import android.content.Context
import androidx.core.content.ContextCompat

/**
 * androidx's divider drawn with the given drawable.
 */
class DividerItemDecoration(context: Context, orientation: Int, drawableId: Int) :
    androidx.recyclerview.widget.DividerItemDecoration(context, orientation) {
    init {
        ContextCompat.getDrawable(context, drawableId)?.let { setDrawable(it) }
    }
}
