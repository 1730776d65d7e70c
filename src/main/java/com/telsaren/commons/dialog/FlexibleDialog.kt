/*
 * Shows a dialog from a layout resource, sized to the caller's width and height, with a
 * transparent window background.
 */
package com.telsaren.commons.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.WindowManager

class FlexibleDialog(
    context: Context,
    private val layoutId: Int,
    private val width: Int,
    private val height: Int
) : Dialog(context) {

    private val tag = "FlexibleDialog"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)

        Log.d(tag, "onCreate()...layoutId:$layoutId...width:$width...height:$height")

        // The window may be null, and then sizing is skipped; the attributes are set back so the
        // window applies the new width and height.
        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            val windowLayoutParams: WindowManager.LayoutParams = this.attributes
            windowLayoutParams.width = width
            windowLayoutParams.height = height
            this.attributes = windowLayoutParams
        }


    }
}
