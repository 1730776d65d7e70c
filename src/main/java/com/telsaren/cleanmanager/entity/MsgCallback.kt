/*
 * Receives integer-coded messages with optional Bundle data, plus connection and disconnection
 * notices.
 */
package com.telsaren.cleanmanager.entity

import android.os.Bundle

interface MsgCallback {
    fun onReceiveMsg(msg: Int, data: Bundle? = null)
    fun onConnected()
    fun onDisconnected()
}
