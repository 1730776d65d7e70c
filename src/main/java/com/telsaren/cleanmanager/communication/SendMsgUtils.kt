/*
 * Builds protocol messages. One helper sends two hide commands through a client, and the other
 * builds a RAM-usage Message without sending it, leaving delivery to the caller.
 */
package com.telsaren.cleanmanager.communication

import android.os.Bundle
import android.os.Message
import com.telsaren.cleanmanager.module.floatball.CLIENT_SEND_MEMORY_STATE
import com.telsaren.cleanmanager.module.floatball.CLIENT_SEND_MEMORY_STATE2
import com.telsaren.cleanmanager.module.floatball.EXTRA_MEMORY_INFO

object SendMsgUtils{
        /**
         * Back and home go out as two separate messages, each with its own Bundle. A null client
         * sends nothing, and the task button is left alone.
         */
        fun hideButton(client: HatCommunicateClient?, isHide:Boolean){
            client?.let {
                val backButtonStatus=Bundle()
                val homeButtonStatus=Bundle()
                backButtonStatus.putBoolean(EXTRA_HIDE_BACK_BUTTON, isHide)
                homeButtonStatus.putBoolean(EXTRA_HIDE_HOME_BUTTON, isHide)
                it.send(MSG_HIDE_BACK_BUTTON, backButtonStatus)
                it.send(MSG_HIDE_HOME_BUTTON, homeButtonStatus)
            }

        }

        /**
         * 构建RAM数据的Message
         * isOrderClean 是否是一键清理发的消息
         */
        fun sendRamInfo(isOrderClean:Boolean,currentRam:Long,totalMemoryRaw:Long):Message{
            val resultMsg = Message.obtain()
            // CLIENT_SEND_MEMORY_STATE marks a plain RAM report and CLIENT_SEND_MEMORY_STATE2 one sent
            // after a one-key clean.
            if (!isOrderClean){
                resultMsg.what = CLIENT_SEND_MEMORY_STATE
            }else{
                resultMsg.what = CLIENT_SEND_MEMORY_STATE2
            }

            val bundle=Bundle()
            // Stores 100 times one minus currentRam/totalMemoryRaw: 1024 of 4096 gives (1 - 0.25)
            // * 100 = 75.0. A totalMemoryRaw of 0 uses double division, giving -Infinity or NaN
            // rather than an exception.
            bundle.putDouble(EXTRA_MEMORY_INFO, ((1.0 - currentRam.toDouble() / totalMemoryRaw.toDouble()) * 100.0))
            resultMsg.data = bundle
            return resultMsg
        }
}
