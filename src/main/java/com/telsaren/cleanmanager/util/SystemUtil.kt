/*
 * Reads memory and storage figures for the device. Total RAM comes from the first line of
 * /proc/meminfo, available RAM from ActivityManager, and byte counts from StatFs on the data
 * partition or on a given path. It also finds a storage volume path by reflection on
 * StorageManager. It converts dp to px using the density field, which callers must set before dp
 * gives device-correct values.
 */
package com.telsaren.cleanmanager.util

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import android.text.format.Formatter
import android.util.Log
import com.telsaren.cleanmanager.activity.App
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.lang.reflect.Array
import java.lang.reflect.InvocationTargetException

object SystemUtil {
    private const val TAG = "SystemUtil"
    /**
     * Screen density scale. It stays 1 until assigned, so dp(10f) returns 10 until then.
     */
    var density = 1F

    /**
     * 得到系统总共物理内存，返回Bytes
     */
    fun getTotalMemory(): Long {
        // The method returns -1 when the file cannot be read.
        var size = -1L
        try {
            val meminfo = "/proc/meminfo"//系统内存信息文件
            val info = FileReader(meminfo)
            val br = BufferedReader(info, 8192)
            val memoryLine = br.readLine()
            // The first line has the form "MemTotal: 3923456 kB", so splitting on whitespace puts
            // the number at index 1.
            val subMeminfo = memoryLine.split("\\s+".toRegex()).toTypedArray()
            for (i in subMeminfo.indices) {
                Log.i(memoryLine, subMeminfo[i] + "\t")
            }

            /* meminfo信息是以kb为单位存储的，1kb=1024Bytes */
            size = Integer.valueOf(subMeminfo[1]) * 1024L
            br.close()
        } catch (e: IOException) {
            Log.e(TAG, "getTotalMemory failed e:$e")
            e.printStackTrace()
        }
        return size
    }

    /**
     * 得到系统可用内存，返回Bytes
     */
    fun getAvailMemory(): Long {
        // The as? cast yields null instead of throwing. In that case getMemoryInfo is skipped and
        // availMem keeps the new MemoryInfo's default of 0.
        val am = App.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

        val mi = ActivityManager.MemoryInfo()//创建MemoryInfo对象
        am?.getMemoryInfo(mi)//获取内存对象信息

        return mi.availMem//获取内存大小
    }

    /** 获取总存储空间 */
    fun getTotalStorageSize(): Long {

        // Only the data partition figure is returned; the root and external-files figures below
        // are only formatted and logged.
        val dataDirectory = Environment.getDataDirectory()
        val dataPath = dataDirectory.absolutePath
        val dataDir = File(dataPath)
        // listFiles returns null when the directory cannot be read, so the log shows null instead
        // of failing.
        Log.d(TAG, "getTotalStorageSize()...dataDirSize:${dataDir.listFiles()?.size}")
        dataDir.listFiles()?.forEach { Log.d(TAG, "getTotalStorageSize()...dataDirChild:${it.absolutePath}") }
        val fs1 = StatFs(dataPath)
        val data = Formatter.formatFileSize(App.getInstance(), fs1.totalBytes)
        Log.d(TAG, "getTotalStorageSize()...path1:$dataPath...fs1:$fs1...data:$data")

        val rootDirectory = Environment.getRootDirectory()
        val rootPath = rootDirectory.absolutePath
        val rootDir = File(rootPath)
        Log.d(TAG, "getTotalStorageSize()...rootDirSize:${rootDir.listFiles()?.size}")
        rootDir.listFiles()?.forEach { Log.d(TAG, "getTotalStorageSize()...rootDirChild:${it.absolutePath}") }
        val fs2 = StatFs(rootPath)
        val root = Formatter.formatFileSize(App.getInstance(), fs2.totalBytes)
        Log.d(TAG, "getTotalStorageSize()...path2:$rootPath...fs2:$fs2...root:$root")

        val path3 = App.getInstance().getExternalFilesDir(null)?.absolutePath
        // path3 is null when external storage is unavailable; there is no external figure then.
        val fs3 = path3?.let { StatFs(it) }
        val external = fs3?.let { Formatter.formatFileSize(App.getInstance(), it.totalBytes) }
        Log.d(TAG, "getTotalStorageSize()...path3:$path3...fs3:$fs3...external:$external")

        // The result is the data partition's total bytes; the system and external totals are not
        // added to it.
        return fs1.totalBytes
    }

    /** 获取可用存储空间 */
    fun getAvailableStorageSize(): Long {
        // availableBytes counts the free bytes on the data partition that apps can use, which can
        // be fewer than all free blocks.
        return StatFs(Environment.getDataDirectory().absolutePath).availableBytes
    }

    /**
     * 转换dp为px
     */
    fun dp(value: Float): Int {
        // The result is rounded up, so any positive input gives at least one pixel; for example,
        // density 2.75 and 3dp gives ceil(8.25) = 9.
        return if (value == 0F) {
            0
        } else Math.ceil(density.toDouble() * value.toDouble()).toInt()
    }

    /**
     * 检测SD卡是否存在
     */
    fun checkSDEnvironment(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * 获取SD卡路径
     */
    fun getStoragePath(context: Context, removable: Boolean): String? {
        //使用getSystemService(String)检索一个StorageManager用于访问系统存储功能。
        val storageManager =
            context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        try {
            // Reflection reaches getVolumeList and StorageVolume's getPath and isRemovable; a
            // missing class or method lands in the catches below, and the method returns null.
            val storageVolumeClazz = Class.forName("android.os.storage.StorageVolume")
            val getVolumeList =
                storageManager.javaClass.getMethod("getVolumeList")
            val getPath = storageVolumeClazz.getMethod("getPath")
            val isRemovable =
                storageVolumeClazz.getMethod("isRemovable")
            val result = getVolumeList.invoke(storageManager)
            // getVolumeList returns an array, which is read through java.lang.reflect.Array so its
            // element type need not be known here.
            val length = Array.getLength(result)
            for (i in 0 until length) {
                val storageVolumeElement =
                    Array.get(result, i)
                val path = getPath.invoke(storageVolumeElement) as String
                val volumeRemovable = isRemovable.invoke(storageVolumeElement) as Boolean
                // The first volume whose removable flag equals the request wins; if none matches,
                // the loop ends and the method returns null.
                if (removable == volumeRemovable) {
                    return path
                }
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        return null
    }

    /** 获取某路径的总存储空间 */
    fun getTotalStorageSizeV2(path: String): Long {
        // StatFs throws IllegalArgumentException for a path it cannot stat, and nothing here
        // catches it, so it reaches the caller.
        return StatFs(path).totalBytes
    }

    fun getAvailableStorageSizeV2(path: String): Long {
        return StatFs(path).availableBytes
    }
}
