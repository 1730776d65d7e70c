/*
 * Defines the integer codes and Bundle keys of the Messenger protocol spoken through
 * HatCommunicateClient. Each MSG_ value goes in Message.what, and each EXTRA_ value names a Bundle
 * entry; SendMsgUtils does this with MSG_HIDE_BACK_BUTTON and EXTRA_HIDE_BACK_BUTTON. The codes
 * fall into numeric bands that follow the section headers: 101–102, then 201 and 2004, then
 * 3001–3023 for commands, then 4001–4008 for results. All codes are distinct, so a receiver can
 * branch on what alone.
 */
package com.telsaren.cleanmanager.communication

/**
 * 主持端向POS发送的指令
 */
const val MSG_UNDEFINED_COMMAND = 101//未定义的指令
/**
 * The string values, not the constant names, travel in the Bundle. Changing one breaks any peer
 * that still reads the old string.
 */
const val EXTRA_UNDEFINED_COMMAND = "extra.undefined.command"
const val MSG_UNSUPPORTED_COMMAND = 102//暂不支持的指令
const val EXTRA_UNSUPPORTED_COMMAND = "extra.unsupported.command"


/**
 * POS向主持端发送的指令
 */
const val MSG_SYNC_HAT_DATA = 201 //HAT端同步数据到POS端

/**
 * Sits in the 2xxx band, apart from 201 under the same header.
 */
const val MSG_HAT_ALREADY_EXIT=2004//HAT已经退出

/**
 * 阶段一：自定义功能，非硬件功能
 */
const val MSG_HIDE_BACK_BUTTON = 3001//隐藏返回键，参数：EXTRA_HIDE_BACK_BUTTON 对应的boolean值
/**
 * Each command from here on that takes an argument reads it under its own EXTRA_ key. A value put
 * under another command's key will not be found.
 */
const val EXTRA_HIDE_BACK_BUTTON = "extra.hide.back.button"

const val MSG_HIDE_HOME_BUTTON = 3002//隐藏首页键，参数：EXTRA_HIDE_HOME_BUTTON 对应的boolean值
const val EXTRA_HIDE_HOME_BUTTON = "extra.hide.home.button"

const val MSG_HIDE_TASK_BUTTON = 3003//隐藏任务键，参数：EXTRA_HIDE_TASK_BUTTON对应的boolean值
const val EXTRA_HIDE_TASK_BUTTON = "extra.hide.task.button"

/**
 * These codes carry no extras, so send can be called with its default null Bundle.
 */
const val MSG_SHUTDOWN_DEVICE = 3004//关机，无参数
const val MSG_REBOOT_DEVICE = 3005//重启设备，无参数

const val MSG_WAKEUP_DEVICE = 3006//点亮设备（唤醒设备），无参数

const val MSG_SLEEP_DEVICE = 3007//锁屏，参数：EXTRA_SCREEN_LOCK
const val EXTRA_SCREEN_LOCK = "extra.screen.lock"

const val MSG_SCREEN_LOCK = 3008//锁屏恢复，无参数


const val MSG_SCREENSHOT = 3009//后台截图并或者传到主机，参数：EXTRA_SCREENSHOT_FILENAME,EXTRA_SCREENSHOT_PATH
const val EXTRA_SCREENSHOT_FILENAME = "extra.screenshot.filename"
const val EXTRA_SCREENSHOT_PATH = "extra.screenshot.path"

const val MSG_KILL_PKG = 3010//杀死后台进程，参数：EXTRA_KILL_PKG_LIST PKG列表
/**
 * The value under this key is a list of packages rather than the boolean that the button keys use.
 */
const val EXTRA_KILL_PKG_LIST = "extra.kill.pkg.list"


/**
 * 阶段二：硬件功能
 */
const val MSG_VOLUME_UP_ENABLE = 3011//禁用音量加键，参数：EXTRA_VOLUME_UP_ENABLE对应的boolean值
const val EXTRA_VOLUME_UP_ENABLE = "extra.volume.up.enable"

const val MSG_VOLUME_DOWN_ENABLE = 3012//禁用音量减键，参数：EXTRA_VOLUME_DOWN_ENABLE对应的boolean值
const val EXTRA_VOLUME_DOWN_ENABLE = "extra.volume.down.enable"

const val MSG_VOLUME_BUTTON_ENABLE = 3013//禁用音量加减键，参数：EXTRA_VOLUME_BUTTON_ENABLE对应的boolean值
const val EXTRA_VOLUME_BUTTON_ENABLE = "extra.volume.button.enable"

const val MSG_POWER_BUTTON_SHORT_CLICK_ENABLE = 3014//禁用电源键短按，参数：EXTRA_POWER_BUTTON_SHORT_CLICK_ENABLE对应的boolean值
const val EXTRA_POWER_BUTTON_SHORT_CLICK_ENABLE = "extra.power.button.short.click.enable"

const val MSG_POWER_BUTTON_LONG_CLICK_ENABLE = 3015//禁用电源键长按，参数：EXTRA_POWER_BUTTON_LONG_CLICK_ENABLE对应的boolean值
const val EXTRA_POWER_BUTTON_LONG_CLICK_ENABLE = "extra.power.button.long.click.enable"

const val MSG_POWER_BUTTON_CLICK_ENABLE = 3016//禁用电源键点击，参数：EXTRA_POWER_BUTTON_CLICK_ENABLE对应的boolean值
const val EXTRA_POWER_BUTTON_CLICK_ENABLE = "extra.power.button.click.enable"


/**
 * Defines no request extra. The reply code named after it is 4002, whose data key is
 * EXTRA_REQUEST_DESKTOP_APP_LIST_RESULT further down.
 */
const val MSG_REQUEST_DESKTOP_APP_LIST = 3017

/**
 * The reply code named after it is 4004. EXTRA_HAT_USER_INFO at the end is the key defined for
 * user data.
 */
const val MSG_REQUEST_HAT_USER_INFO = 3018

const val MSG_PARTNER_PARENT_PWD =3019//配置合作商家长密码:EXTRA_PARTNER_PARENT_PWD
const val EXTRA_PARTNER_PARENT_PWD ="extra.partner.parent.pwd"

const val MSG_HAT_EXIT_BY_OTHER_APP=3020//hat是否通过其他app退出
const val EXTRA_HAT_EXIT_BY_OTHER_APP_PWD="extra.hat.exit.by.other.app.pwd"

const val MSG_HIDE_NAVIGATION_BAR=3021//设置隐藏底部导航栏的开关
const val EXTRA_HIDE_NAVIGATION_BAR="extra.hide.navigation.bar"

/**
 * These requests define no extras. The codes named as their results are 4006 and 4007, each with
 * its own result key.
 */
const val MSG_ANDROID10_MAC=3022//设置获取安卓10 的MAC
const val MSG_ANDROID10_SN=3023//设置获取安卓10 的SN

/**
 * POS向主持端发送的结果
 */
const val MSG_SCREENSHOT_RESULT = 4001//截屏结果消息，参数：EXTRA_SCREENSHOT_RESULT_SUCCESS，EXTRA_SCREENSHOT_RESULT_FILENAME
/**
 * Result keys for 4001 are read from the Bundle the peer returns with that code.
 */
const val EXTRA_SCREENSHOT_RESULT_SUCCESS = "extra.screenshot.result.success"
const val EXTRA_SCREENSHOT_RESULT_FILENAME = "extra.screenshot.result.path"

const val MSG_REQUEST_DESKTOP_APP_LIST_RESULT = 4002

const val MSG_UPDATE_PARTNER_PARENT_PWD_RESULT = 4003//修改密码结果消息，参数：EXTRA_UPDATE_PARTNER_PARENT_PWD_RESULT
const val EXTRA_UPDATE_PARTNER_PARENT_PWD_RESULT ="extra.update.partner.parent.pwd.success"

const val MSG_REQUEST_HAT_USER_INFO_RESULT=4004

const val MSG_HAT_EXIT_BY_OTHER_APP_RESULT=4005

const val EXTRA_HAT_EXIT_BY_OTHER_APP_RESULT="extra.hat.exit.by.other.app.result"

const val MSG_HAT_ANDROID10_MAC_RESULT=4006
const val EXTRA_HAT_ANDROID10_MAC_RESULT="extra.hat.androidQ.mac.result"

const val MSG_HAT_ANDROID10_SN_RESULT=4007
const val EXTRA_HAT_ANDROID10_SN_RESULT="extra.hat.androidQ.sn.result"

/**
 * EXTRA_CLEAN_MEMORY_FAIL_LIST is named for this result. No request code in this list shares its
 * name.
 */
const val MSG_CLEAN_MEMORY_RESULT=4008
const val EXTRA_CLEAN_MEMORY_FAIL_LIST="extra.clean.memory.fail.list"
const val EXTRA_SCREEN_LOCK_SHOW_MESSAGE="extra.screen.lock.show.message"


const val EXTRA_REQUEST_DESKTOP_APP_LIST_RESULT="extra.request.desktop.app.list.result"


const val EXTRA_HAT_USER_INFO="extra.hat.user.info"//用户信息
