/*
 * Posted by TFCardBroadcastReceiver: true on media mount, false on unmount.
 */
package com.telsaren.cleanmanager.bus

class TFCardStateEvent(val isConnected: Boolean)
