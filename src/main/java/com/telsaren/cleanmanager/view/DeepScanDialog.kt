/*
 * Builds a dialog in code with a progress spinner beside a fixed scanning label. isCancelable is
 * false, so back presses and outside touches cannot close it, and whoever shows it must dismiss
 * it.
 */
package com.telsaren.cleanmanager.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * Shown while the deep scan runs: a spinner and a scanning text.
 */
class DeepScanDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        return LinearLayout(requireContext()).apply {
            gravity = Gravity.CENTER_VERTICAL
            // The padding is in raw pixels, so it looks smaller on denser screens.
            setPadding(48, 48, 48, 48)
            addView(ProgressBar(context))
            addView(TextView(context).apply { text = "正在扫描..." })
        }
    }
}
