/*
 * Message codes for the float ball link, with 0x01xx for requests from the ball and 0x02xx for
 * messages sent to it, plus intent extra keys.
 */
package com.telsaren.cleanmanager.module.floatball

/** 悬浮球请求获取空闲内存 */
const val BALL_GET_MEMORY_STATE = 0x0100

/** 悬浮球请求清理 */
const val BALL_REQUEST_CLEAN_RAM = 0x0101

/** 客户端向悬浮球发送内存信息 */
const val CLIENT_SEND_MEMORY_STATE = 0x0200
const val CLIENT_SEND_MEMORY_STATE2 = 0x0201
const val CLIENT_REQUEST_BUILD_CONNECTION = 0x0202
const val EXTRA_MEMORY_INFO = "extra.current.memory.info"
const val EXTRA_MEMORY_INFO2 = "extra.current.memory.info"
