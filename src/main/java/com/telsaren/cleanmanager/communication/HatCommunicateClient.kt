/*
 * Keeps a two-way Messenger link to a bound service in another package. bind sends an explicit
 * Intent carrying this app's package name. It also creates a local Messenger whose handler passes
 * incoming replies to the registered MsgCallback. Once the service connects, its binder becomes
 * the outgoing Messenger. Callers should register before bind, wait for onConnected before send,
 * and call destroy to drop queued replies and unbind.
 */
package com.telsaren.cleanmanager.communication

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.util.Log
import com.telsaren.cleanmanager.entity.MsgCallback

class HatCommunicateClient {

    companion object {
        private const val TAG = "Communicate...client"
    }

    /**
     * Set by register. While it is null, connection events and replies are only logged.
     */
    private var callback: MsgCallback? = null
    private var msgReceiver: Messenger? = null
    /**
     * Null until onServiceConnected and again after destroy; send does nothing while it is null.
     */
    private var msgSender: Messenger? = null
    private var msgReceiverHandler: MessageHandler? = null
    private var hatConnection: HatConnection? = null

    fun register(callback: MsgCallback) {
        Log.d(TAG, "register()...callback:$callback")
        this.callback = callback
    }

    /**
     * Each call replaces the handler, the receiver and the connection with new instances.
     */
    fun bind(application: Application) {
        Log.d(TAG, "bind()...application:$application" +
                "...pkg:${application.packageName}")
        this.msgReceiverHandler = MessageHandler()
        this.msgReceiver = Messenger(msgReceiverHandler)
        this.hatConnection = HatConnection()
        val intent = Intent()
        intent.putExtra("client.pkg", application.packageName)
        intent.component = ComponentName("com.example.edcationcloud",
                "com.example.edcationcloud.ccs.remote.RemoteConnectServerService")
        // BIND_AUTO_CREATE starts the service if it is not running. The result of bindService is
        // ignored, so a missing service shows up only as no onConnected call.
        application.bindService(intent, hatConnection as ServiceConnection, Context.BIND_AUTO_CREATE)
    }

    fun send(msg: Int, data: Bundle? = null) {
        Log.d(TAG, "send()...msg:$msg")
        val message = Message.obtain()
        message.what = msg
        data?.let {
            message.data = it
        }
        // replyTo lets the service answer into MessageHandler.
        message.replyTo = msgReceiver
        try {
            msgSender?.send(message)
        } catch (e: Exception) {
            Log.e(TAG, "Got exception when send msg:$msg")
            e.printStackTrace()
        }
    }

    fun destroy(application: Application) {
        Log.d(TAG, "destroy")
        // Queued replies are removed before the handler reference is cleared.
        this.msgReceiverHandler?.removeCallbacksAndMessages(null)
        this.msgReceiverHandler = null
        this.msgSender = null
        this.msgReceiver = null
        this.unbind(application)
    }

    private fun unbind(application: Application) {
        // Nothing happens if bind was never called.
        hatConnection?.let {
            application.unbindService(it)
        }
    }

    /**
     * Handler() with no Looper binds to the thread calling bind(), which must therefore have a
     * Looper. A handler that destroy has cleared no longer hands replies to the callback.
     */
    private inner class MessageHandler : Handler() {
        override fun handleMessage(msg: Message) {
            Log.d(TAG, "handleMessage()...what:${msg.what}")
            if (msgReceiverHandler === this) callback?.onReceiveMsg(msg.what, msg.data)
        }
    }

    private inner class HatConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, iBinder: IBinder?) {
            Log.d(TAG, "onServiceConnected()...name:$name...iBinder:$iBinder")
            // The outgoing Messenger exists before onConnected fires, so the callback can send
            // right away.
            msgSender = Messenger(iBinder)
            callback?.onConnected()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Log.d(TAG, "onServiceDisconnected()...name:$name")
            // The binding stays registered until destroy unbinds it.
            callback?.onDisconnected()
        }

    }
}
