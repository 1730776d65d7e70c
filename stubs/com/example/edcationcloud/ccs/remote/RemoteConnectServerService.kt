/*
 * Stand-in for the HAT app's RemoteConnectServerService, another program on the tablet: it answers
 * each message through its replyTo with the same what and data. Not in the manifest; a run that
 * uses it registers its binder for the HAT ComponentName.
 */
package com.example.edcationcloud.ccs.remote

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger

class RemoteConnectServerService : Service() {
    private val messenger = Messenger(object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            msg.replyTo?.send(Message.obtain(null, msg.what).apply { data = msg.data })
        }
    })

    override fun onBind(intent: Intent?): IBinder = messenger.binder
}
