package com.telsaren.cleanmanager.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * A check box that is ticked with or without its state animation.
 */
class CheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatCheckBox(context, attrs) {

    fun setChecked(checked: Boolean, animate: Boolean) {
        isChecked = checked
        // Skipping the state animation makes the box show its new state at once.
        if (!animate) jumpDrawablesToCurrentState()
    }
}
