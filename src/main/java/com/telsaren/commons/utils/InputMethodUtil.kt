/*
 * Maps each installed input method to its package name through InputMethodManager, using
 * CommonsInit's context, so a package offering several input methods appears more than once.
 */
package com.telsaren.commons.utils

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.telsaren.commons.CommonsInit

object InputMethodUtil {
    /**
     * Package names of the installed input methods.
     */
    fun getAllInputMethodPkg(): List<String> {
        val imm = CommonsInit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return imm.inputMethodList.map { it.packageName }
    }
}
