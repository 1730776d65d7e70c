/*
 * Frees memory by killing background processes, reports memory and storage sizes, and finds and
 * deletes junk files on external storage. Two recursive walkers classify files by matching them
 * against QueryCondition lists. collectFile fills a FilesInfo with per-type sizes for
 * scanFilesBelowAndroidR, and collectFileV2 fills a FilesInfoV2 with per-type sizes and file lists
 * for deepScanBelowAndroidQ. cleanDeepFiles then deletes the files of the selected sub items of
 * those deep-scan results on a new thread. The only state the object holds is the two read-only
 * condition lists.
 */
package com.telsaren.cleanmanager.manager

import android.app.ActivityManager
import android.content.ContentUris
import android.content.Context.ACTIVITY_SERVICE
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import android.text.TextUtils
import android.text.format.Formatter
import android.util.Log
import com.telsaren.cleanmanager.activity.App
import com.telsaren.cleanmanager.callback.TaskCallback
import com.telsaren.cleanmanager.entity.DeepScanResult
import com.telsaren.cleanmanager.entity.FilesInfo
import com.telsaren.cleanmanager.entity.FilesInfoV2
import com.telsaren.cleanmanager.entity.QueryCondition
import com.telsaren.cleanmanager.entity.QUERY_TYPE_APK
import com.telsaren.cleanmanager.entity.QUERY_TYPE_CACHE
import com.telsaren.cleanmanager.entity.QUERY_TYPE_DCIM_THUMB
import com.telsaren.cleanmanager.entity.QUERY_TYPE_DOWNLOAD
import com.telsaren.cleanmanager.entity.QUERY_TYPE_LOG
import com.telsaren.cleanmanager.util.AppUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

/**
 * Singleton with no mutable state, so its methods can be called in any order; the scans and
 * deletes do blocking file I/O on the calling thread, except cleanDeepFiles.
 */
object CleanManagerV2 {
    private const val TAG = "CleanManagerV2"

    /**
     * Cache, log and apk files, looked for by both scans.
     */
    private val cacheLogApkCondition = listOf(
            QueryCondition(type = QUERY_TYPE_CACHE, path = "cache"),
            QueryCondition(type = QUERY_TYPE_LOG, path = "log", extension = "txt"),
            QueryCondition(type = QUERY_TYPE_LOG, path = "Log", extension = "txt"),
            QueryCondition(type = QUERY_TYPE_LOG, path = "logs", extension = "txt"),
            QueryCondition(type = QUERY_TYPE_LOG, path = "Logs", extension = "txt"),
            QueryCondition(type = QUERY_TYPE_LOG, path = "log", extension = "log"),
            QueryCondition(type = QUERY_TYPE_LOG, path = "Log", extension = "log"),
            QueryCondition(type = QUERY_TYPE_LOG, path = "logs", extension = "log"),
            QueryCondition(type = QUERY_TYPE_LOG, path = "Logs", extension = "log"),
            QueryCondition(type = QUERY_TYPE_LOG, extension = "xlog"),
            QueryCondition(type = QUERY_TYPE_APK, extension = "apk")
    )

    /**
     * The QUERY_TYPE_* codes pick the buckets in collectFileV2. When several conditions match a
     * file, the one listed later takes precedence.
     */
    private val queryAllCondition = cacheLogApkCondition + listOf(
            QueryCondition(type = QUERY_TYPE_DCIM_THUMB, extension = "png"),
            QueryCondition(type = QUERY_TYPE_DCIM_THUMB, extension = "jpg"),
            QueryCondition(type = QUERY_TYPE_DCIM_THUMB, extension = "bmp"),
            QueryCondition(type = QUERY_TYPE_DCIM_THUMB, extension = "mp4"),
            QueryCondition(type = QUERY_TYPE_DOWNLOAD, extension = "exe"),
            QueryCondition(type = QUERY_TYPE_DOWNLOAD, extension = "zip")
    )

    /**
     * Calls killBackgroundProcesses for every installed package that AppUtil does not flag as
     * hat-related, system or input method, and returns the packages that were not killed. These
     * are the flagged ones plus any whose kill call threw. If the ActivityManager cannot be
     * obtained, it returns an empty list and kills nothing.
     */
    fun cleanRam(): ArrayList<String> {
        val killList = ArrayList<String>()
        val am = App.getInstance().getSystemService(ACTIVITY_SERVICE) as? ActivityManager ?: return killList

        App.getInstance().packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES or PackageManager.GET_ACTIVITIES)
                .forEach {
                    val packageName = it.packageName
                    if (AppUtil.isHatRelatePkg(packageName) || AppUtil.isSystemApp(App.getInstance(), packageName)
                            || AppUtil.isInputMethodApp(packageName)) {
                        killList.add(packageName)
                    } else {
                        try {
                            am.killBackgroundProcesses(packageName)
                        } catch (e: Exception) {
                            killList.add(packageName)
                            e.printStackTrace()
                        }
                    }
                }
        return killList
    }

    /**
     * Returns the packages cleanRam would try to kill, without killing any, so it is the
     * complement of the flagged set. It still returns an empty list when no ActivityManager is
     * available, even though am is not used afterwards.
     */
    fun getKillApp(): ArrayList<String> {
        val killList = ArrayList<String>()
        val am = App.getInstance().getSystemService(ACTIVITY_SERVICE) as? ActivityManager
                ?: return killList

        App.getInstance().packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES or PackageManager.GET_ACTIVITIES)
                .forEach {
                    val packageName = it.packageName
                    if (AppUtil.isHatRelatePkg(packageName)
                            || AppUtil.isSystemApp(App.getInstance(), packageName)
                            || AppUtil.isInputMethodApp(packageName)) {

                    } else {
                        killList.add(packageName)
                    }
                }
        return killList
    }

    /**
     * Reads only the first line of /proc/meminfo and takes its second whitespace-separated field
     * as the total in kilobytes.
     */
    fun getTotalMemory(): Long {
        var totalSize = -1L
        try {

            val reader = FileReader("/proc/meminfo")
            val bufferedReader = BufferedReader(reader, 8192)
            val line = bufferedReader.readLine()
            // For example, "MemTotal:   3878392 kB" splits into ["MemTotal:", "3878392", "kB"], so
            // the result is 3878392 * 1024 = 3971473408 bytes.
            val array = line.split(Regex("\\s+"))
            array.forEach { Log.i(line, "$it\t") }
            totalSize = array[1].toInt() * 1024L// 获得系统总内存，单位是KB，乘以1024转换为Byte
            bufferedReader.close()
        } catch (e: IOException) {
            Log.e(TAG, "getTotalMemory failed e:$e")
            e.printStackTrace()
        }
        // Stays -1 when the file cannot be read, so callers must treat a negative value as
        // unknown.
        return totalSize
    }


    //获取可用内存大小
    fun getAvailMemory(): Long {
        //获取android当前可用内存大小
        val am = App.getInstance().getSystemService(ACTIVITY_SERVICE) as? ActivityManager
        // If the ActivityManager is null, getMemoryInfo is never called and availMem keeps the
        // default value of a freshly built MemoryInfo.
        val mi = ActivityManager.MemoryInfo()
        am?.getMemoryInfo(mi)
        // availMem 为当前系统的可用内存
        return mi.availMem
    }


    /**
     * Returns the capacity in bytes of the filesystem holding the given path, or 0 for a null or
     * empty path. For example, a block size of 4096 and 1000000 blocks gives 4096000000.
     */
    fun getFsTotalSize(anyPathInFs: String?): Long {
        if (TextUtils.isEmpty(anyPathInFs)) {
            return 0
        }
        val statFs = StatFs(anyPathInFs)
        val blockSize: Long
        val totalBlocks: Long
        // The Long getters only exist from API 18; older releases use the int getters, widened
        // before multiplying so the product cannot overflow Int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.blockSizeLong
            totalBlocks = statFs.blockCountLong
        } else {
            blockSize = statFs.blockSize.toLong()
            totalBlocks = statFs.blockCount.toLong()
        }
        return blockSize * totalBlocks
    }

    fun getAvailableStorageSize(): Long {
        return -1
    }


    /**
     * Accumulates three passes into one FilesInfo. Every file under Download is typed as download.
     * Under DCIM, only files whose name contains "thumb" or "Thumb" are taken. The whole external
     * storage root is then walked with the shared cache, log and apk conditions.
     */
    fun scanFilesBelowAndroidR(): FilesInfo {
        val filesInfo = FilesInfo()
        Log.d(TAG, "scanFilesBelowAndroidR() start")
        collectFile(filesInfo, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), listOf(
                QueryCondition(type = QUERY_TYPE_DOWNLOAD)
        ))
        collectFile(filesInfo, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), listOf(
                QueryCondition(type = QUERY_TYPE_DCIM_THUMB, filename = "thumb"),
                QueryCondition(type = QUERY_TYPE_DCIM_THUMB, filename = "Thumb")
        ))
        collectFile(filesInfo, Environment.getExternalStorageDirectory(), cacheLogApkCondition)
        Log.d(TAG, "scanFilesBelowAndroidQ() externalStorageInfo...totalSize:${filesInfo.totalSize}")
        return filesInfo
    }

    /**
     * Depth-first walk. A null or missing file is ignored, and a directory whose listFiles returns
     * null is skipped silently. With a null condition list every file matches but gets type -1, so
     * it adds only to totalSize and files.
     */
    private fun collectFile(filesInfo: FilesInfo, file: File?, queryCondition: List<QueryCondition>? = null) {
        if (file == null || !file.exists()) {
            return
        }
        if (file.isDirectory) {
            file.listFiles()?.forEach {
                collectFile(filesInfo, it, queryCondition)
            }
        } else {
            var match = false
            var type = -1
            if (queryCondition != null) {
                // Every condition is tested and none breaks out of the loop, so when several
                // conditions match, the last one in the list sets the type. A file under a "cache"
                // path with an "apk" extension is counted as QUERY_TYPE_APK, not QUERY_TYPE_CACHE.
                queryCondition.forEach {
                    // Path matching is a substring test on the whole absolute path, so "cache"
                    // matches ".../Android/data/x/cache/a.tmp" and also a file whose own name
                    // contains "cache". The extension test is an exact, case-sensitive comparison
                    // of the text after the last dot.
                    val pathMatch = it.path.isEmpty() || file.absolutePath.contains(it.path)
                    val extensMatch = it.extension.isEmpty() || file.extension == it.extension
                    val filenameMatch = it.filename.isEmpty() || file.name.contains(it.filename)
                    if (pathMatch && extensMatch && filenameMatch) {
                        match = true
                        type = it.type
                    }
                }
            } else {
                match = true
            }
            if (match) {
                filesInfo.totalSize += file.length()
                filesInfo.files.add(file)

                // A match with no QUERY_TYPE_* type still counts toward totalSize and files but
                // toward no per-type size. This means totalSize can be larger than the sum of the
                // typed sizes.
                when (type) {
                    QUERY_TYPE_DOWNLOAD -> {
                        filesInfo.downloadFilesSize += file.length()
                    }
                    QUERY_TYPE_DCIM_THUMB -> {
                        filesInfo.dcimThumbFilesSize += file.length()
                    }
                    QUERY_TYPE_CACHE -> {
                        filesInfo.cacheFilesSize += file.length()
                    }
                    QUERY_TYPE_LOG -> {
                        filesInfo.logFilesSize += file.length()
                    }
                    QUERY_TYPE_APK -> {
                        filesInfo.apkFilesSize += file.length()
                    }
                }
            }
        }
    }

    /**
     * Same walk as collectFile, but it always uses queryAllCondition and stores each matched file
     * in the list for its type. Every condition in that list has a type, so each matched file
     * lands in exactly one bucket.
     */
    private fun collectFileV2(filesInfo: FilesInfoV2, file: File?) {
        if (file == null || !file.exists()) {
            return
        }
        if (file.isDirectory) {
            file.listFiles()?.forEach {
                collectFileV2(filesInfo, it)
            }
        } else {
            var match = false
            var type = -1

            // Later conditions win here too. For example, ".../cache/a.png" first matches the
            // cache condition and then the png one, so it is counted and listed as a DCIM thumb,
            // not as cache.
            queryAllCondition.forEach {
                val pathMatch = it.path.isEmpty() || file.absolutePath.contains(it.path)
                val extensMatch = it.extension.isEmpty() || file.extension == it.extension
                val filenameMatch = it.filename.isEmpty() || file.name.contains(it.filename)
                if (pathMatch && extensMatch && filenameMatch) {
                    match = true
                    type = it.type
                }
            }
            if (match) {
                filesInfo.totalSize += file.length()
                when (type) {
                    QUERY_TYPE_DOWNLOAD -> {
                        filesInfo.downloadFilesSize += file.length()
                        filesInfo.addDownloadFile(file)
                    }
                    QUERY_TYPE_DCIM_THUMB -> {
                        filesInfo.dcimThumbFilesSize += file.length()
                        filesInfo.addDcimThumbFile(file)
                    }
                    QUERY_TYPE_CACHE -> {
                        filesInfo.cacheFilesSize += file.length()
                        filesInfo.addCacheFile(file)
                    }
                    QUERY_TYPE_LOG -> {
                        filesInfo.logFilesSize += file.length()
                        filesInfo.addLogFile(file)
                    }
                    QUERY_TYPE_APK -> {
                        filesInfo.apkFilesSize += file.length()
                        filesInfo.addApkFile(file)
                    }
                }
            }
        }
    }

    /**
     * Queries a MediaStore collection newest-first by DATE_ADDED and logs each row's name, size
     * and content URI. It remembers the row whose display name equals one fixed file name; each
     * later match overwrites the earlier one, so the oldest matching row is kept. It then deletes
     * that single URI.
     */
    private fun scanDirByUri(queryUri: Uri) {

        val resolver = App.getInstance().contentResolver
        val cursor = resolver.query(queryUri, null, null, null,
                MediaStore.Files.FileColumns.DATE_ADDED + " desc")

        cursor?.let {
            Log.d(TAG, "cursor.count:${cursor.count}")

            var deleteUri: Uri? = null
            var deleteName = ""
            while (cursor.moveToNext()) {

                val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID))
                val displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME))
                val size = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE))
                // The row's content URI is built by appending its _ID to the queried collection
                // URI, and this is the URI later passed to delete.
                val uri = ContentUris.withAppendedId(queryUri, id)
                if ("Coolapk-v10.4-2007081-coolapk-app-release.apk" == displayName) {
                    deleteUri = uri
                    deleteName = displayName
                }

                Log.d(TAG, "testScan()...displayName:${displayName}...size:${size}"
                        + "...uri:$uri...path:${uri.path}")

            }

            Log.d(TAG, "delete...name:$deleteName...uri:$deleteUri")
            // The cursor is closed before the delete so the result set is no longer held open
            // during the write.
            cursor.close()

            if (deleteUri != null) {
                try {
                    if (resolver.delete(deleteUri, null, null) > 0) {
                        Log.d(TAG, "delete...success...uri:$deleteName")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "delete...failed...uri:$deleteName...err:$e")
                    e.printStackTrace()
                }
            }

        }
    }

    /**
     * Treats each non-hidden folder under Android/data as one app and walks it into its own
     * FilesInfoV2. The name is taken to be a package name, and the result pairs it with
     * AppUtil.getName and a formatted total size. It returns an empty list if Android/data cannot
     * be listed.
     */
    fun deepScanBelowAndroidQ(): MutableList<DeepScanResult> {
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        val androidDataDir = File("${externalStorageDirectory.absolutePath}/Android/data")
        val allAppList = mutableListOf<DeepScanResult>()
        androidDataDir.listFiles()?.forEach {
            // Names starting with "." are skipped, so hidden folders produce no result entry.
            if (!it.name.startsWith(".")) {
                val filesInfo = FilesInfoV2()
                collectFileV2(filesInfo, it)

                allAppList.add(DeepScanResult(it.name,
                        AppUtil.getName(it.name),
                        Formatter.formatFileSize(App.getInstance(), filesInfo.totalSize),
                        filesInfo))
            }
        }
        return allAppList
    }

    /**
     * Returns at once and does all deletion on a new thread. It gathers the files of every
     * selected sub item across all results, skipping results whose subItems is null or empty.
     */
    fun cleanDeepFiles(allAppList: List<DeepScanResult>, callback: TaskCallback) {
        val thread = Thread {
            val deleteFiles = mutableListOf<File>()

            allAppList.forEach {
                if (it.subItems != null && it.subItems.isNotEmpty()) {
                    it.subItems.forEach {
                        if (it.selected) {
                            // The three nested lambdas each shadow it, so here it is a File from
                            // the selected sub item.
                            it.files.forEach {
                                deleteFiles.add(it)
                            }
                        }
                    }
                }
            }

            // A failed delete is only logged; the loop continues with the next file.
            deleteFiles.forEach { file: File ->
                val isDelete = file.delete()
                Log.d(TAG, "cleanDeepFiles()...file:${file.absolutePath}" +
                        "...isSuccess:$isDelete")
            }
            // Called on the background thread whether or not every delete succeeded, so a callback
            // that touches UI must switch threads itself.
            callback.onSuccess()
        }
        thread.start()
    }
}
