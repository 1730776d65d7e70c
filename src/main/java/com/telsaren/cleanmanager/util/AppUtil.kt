/*
 * Answers package questions through the app's PackageManager: an app's display label, whether it
 * carries the system flag, and whether it is an input method. It also picks a storage root by SDK
 * level. A fixed set of package and class name strings forms the related-package set that
 * isHatRelatePkg checks. Failed lookups are printed and turned into an empty label or false
 * instead of being thrown to the caller.
 */
package com.telsaren.cleanmanager.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import com.telsaren.cleanmanager.activity.App
import com.telsaren.commons.utils.InputMethodUtil
import java.io.File

object AppUtil {

    /**
     * 获取应用名称
     */
    fun getName(pkg: String): String {
        // Empty input skips the lookup. Both empty input and a failed lookup, such as an
        // uninstalled package, reach the empty string at the end.
        if (!TextUtils.isEmpty(pkg)) {
            try {
                val app = App.getInstance()
                val packageManager = app.packageManager
                val applicationInfo = packageManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA)
                return applicationInfo.loadLabel(packageManager).toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ""
    }

    fun getParentFile(): File? {
        // Above Android 9 (API 28) it returns the app-specific external files dir, which may be
        // null; otherwise it returns the shared external storage root.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P
        ) App.getInstance().getExternalFilesDir(null) else Environment.getExternalStorageDirectory()
    }

    const val HAT_SYSTEM_LOG_PKG = "com.log.edcationcloud"
    const val HAT_EDUCATION_CLOUD = "com.example.edcationcloud"
    const val HAT_BROWSER_PKG = "com.hat.browser"
    const val HAT_APP_MARKET_CLASS =
        "com.example.edcationcloud.edcationcloud.activity.DownloadCenterActivity"
    const val HAT_SETTING_PKG: String = "com.hat.settings"
    const val HAT_SYSTEM_CLEAN_MANAGER_PKG: String = "com.telsaren.cleanmanager"

    fun isHatRelatePkg(pkg: String): Boolean {
        return when (pkg) {
            // This is an exact string match. HAT_APP_MARKET_CLASS is an activity class name, so it
            // matches only when that full class string is passed in.
            HAT_SYSTEM_CLEAN_MANAGER_PKG, HAT_SYSTEM_LOG_PKG, HAT_EDUCATION_CLOUD, HAT_BROWSER_PKG, HAT_APP_MARKET_CLASS, HAT_SETTING_PKG -> true
            else -> false
        }
    }

    /**
     * 判断是否为系统应用
     *
     * @param context     上下文
     * @param packageName 应用的包名
     * @return 是否为系统应用
     */
    fun isSystemApp(context: Context, packageName: String?): Boolean {
        var isSystem = false
        val packageManager = context.packageManager
        try {
            val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
            if (applicationInfo != null) {
                // Only the FLAG_SYSTEM bit decides the result; any other bits set in flags are
                // masked away.
                if (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                    isSystem = true
                }
            }
        } catch (e: Exception) {
            // An unknown package throws NameNotFoundException, which is caught here, so the method
            // returns false.
            e.printStackTrace()
        }
        return isSystem
    }

    /**
     * 判断是否是输入法应用
     */
    fun isInputMethodApp(packageName: String?): Boolean {
        // The name is compared against every package that InputMethodUtil reports as an input
        // method.
        return InputMethodUtil.getAllInputMethodPkg().contains(packageName)
    }
}
