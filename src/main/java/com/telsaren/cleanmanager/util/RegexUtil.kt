/*
 * Tells whether a file name begins with "com" followed by at least two more characters.
 */
package com.telsaren.cleanmanager.util

import java.util.regex.Pattern

object RegexUtil {

    fun isAppDirFile(filename: String?): Boolean {
        if (filename != null && filename.isNotEmpty()) {
            return Pattern.compile("^(com.).+").matcher(filename).find()
        }
        return false
    }
}
