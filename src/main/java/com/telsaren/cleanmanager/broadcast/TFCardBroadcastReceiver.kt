/*
 * Turns the system media mount and unmount broadcasts into TFCardStateEvent posts on BusManager:
 * true for mounted, false for unmounted. Any other action, or a null intent, is ignored.
 */
package com.telsaren.cleanmanager.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.telsaren.cleanmanager.bus.BusManager
import com.telsaren.cleanmanager.bus.TFCardStateEvent

class TFCardBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when(intent?.action){
            Intent.ACTION_MEDIA_MOUNTED -> {
                Log.d("devuser", "tf is mounted")
                BusManager.post(TFCardStateEvent(true))
            }
            Intent.ACTION_MEDIA_UNMOUNTED -> {
                Log.d("devuser", "tf is unmounted")
                BusManager.post(TFCardStateEvent(false))
            }
        }
    }
}
