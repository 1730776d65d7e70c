/*
 * Stores the Application for module code; call initModule before reading context, or it throws.
 */
package com.telsaren.commons

import android.app.Application

object CommonsInit {
    lateinit var context: Application

    fun initModule(context: Application) {
        this.context = context
    }
}
