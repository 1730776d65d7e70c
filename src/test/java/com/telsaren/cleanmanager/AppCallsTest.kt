/*
 * Robolectric tests for the app-facing utilities and managers: package facts, RAM cleaning, memory
 * and storage figures, storage volumes, the old full scan, the link service, Rx thread switching
 * and a sized dialog. Each test first sets the platform shadows it needs, such as installed
 * packages, input methods, memory info, StatFs blocks, storage volumes or files in a temporary
 * folder. It then asserts on returned values and recorded side effects. install and installApps
 * are the shared package setup.
 */
package com.telsaren.cleanmanager

import android.app.ActivityManager
import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.UserHandle
import android.os.storage.StorageManager
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.view.View
import com.example.edcationcloud.ccs.remote.RemoteConnectServerService
import com.telsaren.cleanmanager.communication.EXTRA_HIDE_BACK_BUTTON
import com.telsaren.cleanmanager.communication.EXTRA_HIDE_HOME_BUTTON
import com.telsaren.cleanmanager.communication.HatCommunicateClient
import com.telsaren.cleanmanager.communication.MSG_HIDE_BACK_BUTTON
import com.telsaren.cleanmanager.communication.MSG_HIDE_HOME_BUTTON
import com.telsaren.cleanmanager.communication.SendMsgUtils
import com.telsaren.cleanmanager.entity.MsgCallback
import com.telsaren.cleanmanager.manager.CleanManagerV2
import com.telsaren.cleanmanager.util.AppUtil
import com.telsaren.cleanmanager.util.RegexUtil
import com.telsaren.cleanmanager.util.RxUtil
import com.telsaren.cleanmanager.util.SystemUtil
import com.telsaren.commons.dialog.FlexibleDialog
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.StorageVolumeBuilder
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppCallsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * label becomes the non-localized label that AppUtil.getName returns, and flags go into
     * ApplicationInfo, so FLAG_SYSTEM marks a system app.
     */
    private fun install(pkg: String, label: String = pkg, flags: Int = 0) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                nonLocalizedLabel = label
                this.flags = flags
            }
        })
    }

    /**
     * Sets up one package for each kind cleanRam treats differently: com.hat.browser, a system
     * app, an input method and an ordinary app.
     */
    private fun installApps() {
        install("com.hat.browser")
        install("com.sys.app", flags = ApplicationInfo.FLAG_SYSTEM)
        install("com.ime.app")
        install("com.ordinary.app", "Ordinary")
        // Listing com.ime.app here is what InputMethodManager.getInputMethodList reports, which is
        // the list InputMethodUtil reads.
        shadowOf(app.getSystemService(InputMethodManager::class.java))
            .setInputMethodInfoList(listOf(InputMethodInfo("com.ime.app", "com.ime.app.Ime", "Ime", null)))
    }

    @Test
    fun cleanRamKillsOnlyOrdinaryApps() {
        installApps()
        // Of the installed packages, only com.ordinary.app reaches killBackgroundProcesses.
        // cleanRam returns the packages it spared and records the killed one for getKillApp.
        val left = CleanManagerV2.cleanRam()
        assertEquals("com.ordinary.app", shadowOf(app.getSystemService(ActivityManager::class.java)).backgroundPackage)
        // The result is compared as a set, so this test does not fix its order.
        assertEquals(setOf(app.packageName, "com.hat.browser", "com.sys.app", "com.ime.app"), left.toSet())
        assertEquals(listOf("com.ordinary.app"), CleanManagerV2.getKillApp())
    }

    @Test
    fun appFacts() {
        installApps()
        assertEquals("Ordinary", AppUtil.getName("com.ordinary.app"))
        // An unknown package gives an empty name, not null or an exception.
        assertEquals("", AppUtil.getName("com.not.installed"))
        assertTrue(AppUtil.isHatRelatePkg("com.example.edcationcloud") && AppUtil.isHatRelatePkg(app.packageName))
        assertFalse(AppUtil.isHatRelatePkg("com.ordinary.app"))
        assertTrue(AppUtil.isSystemApp(app, "com.sys.app"))
        // A package that is not installed counts as not a system app; the call returns false
        // instead of throwing.
        assertFalse(AppUtil.isSystemApp(app, "com.ordinary.app") || AppUtil.isSystemApp(app, "com.not.installed"))
        assertTrue(AppUtil.isInputMethodApp("com.ime.app"))
        assertFalse(AppUtil.isInputMethodApp("com.ordinary.app"))
        assertEquals(app.getExternalFilesDir(null), AppUtil.getParentFile())
        assertTrue(RegexUtil.isAppDirFile("com.tencent.mm"))
        // The three-part name passes, while a single word, a two-part name and null are all
        // rejected.
        assertFalse(RegexUtil.isAppDirFile("com") || RegexUtil.isAppDirFile("org.x") || RegexUtil.isAppDirFile(null))
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun memoryAndStorageFigures() {
        // The expected total is the number on the first /proc/meminfo line, in kB, times 1024,
        // read from the machine the test runs on.
        val kb = File("/proc/meminfo").readLines().first().split(Regex("\\s+"))[1].toLong()
        assertEquals(kb * 1024, CleanManagerV2.getTotalMemory())
        assertEquals(kb * 1024, SystemUtil.getTotalMemory())
        // availMem comes back through both calls unchanged, with no unit conversion.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 12345 })
        assertEquals(12345L, CleanManagerV2.getAvailMemory())
        assertEquals(12345L, SystemUtil.getAvailMemory())

        // An empty path gives 0 instead of an exception.
        assertEquals(0L, CleanManagerV2.getFsTotalSize(""))
        // The arguments are 100 total, 30 free and 20 available blocks. Totals count total blocks,
        // and the available figure counts available blocks, not free ones.
        ShadowStatFs.registerStats(tmp.root, 100, 30, 20)
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, CleanManagerV2.getFsTotalSize(tmp.root.path))
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, SystemUtil.getTotalStorageSizeV2(tmp.root.path))
        assertEquals(20L * ShadowStatFs.BLOCK_SIZE, SystemUtil.getAvailableStorageSizeV2(tmp.root.path))
        // The calls without a path read the data directory, giving 50 blocks total and 5
        // available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 50, 10, 5)
        assertEquals(50L * ShadowStatFs.BLOCK_SIZE, SystemUtil.getTotalStorageSize())
        assertEquals(5L * ShadowStatFs.BLOCK_SIZE, SystemUtil.getAvailableStorageSize())
        // With external storage in an unknown state there is no external files folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN)
        assertNull(app.getExternalFilesDir(null))
        // The internal total does not depend on external storage, so it still reads 50 blocks.
        assertEquals(50L * ShadowStatFs.BLOCK_SIZE, SystemUtil.getTotalStorageSize())

        assertEquals(3, SystemUtil.dp(1.5f))
        // Zero dp gives zero pixels, with no minimum of one.
        assertEquals(0, SystemUtil.dp(0f))
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // MEDIA_MOUNTED counts as usable and MEDIA_REMOVED does not.
        assertTrue(SystemUtil.checkSDEnvironment())
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        assertFalse(SystemUtil.checkSDEnvironment())
    }

    @Test
    fun storagePathByRemovable() {
        // With no volumes registered nothing matches, and the result is null.
        assertNull(SystemUtil.getStoragePath(app, true))
        val storage = shadowOf(app.getSystemService(StorageManager::class.java))
        storage.addStorageVolume(StorageVolumeBuilder("internal", File("/storage/emulated/0"), "Internal", UserHandle.of(0), "mounted").build())
        // The returned path belongs to the volume whose removable flag matches the argument: true
        // gives the TF volume and false the emulated internal one.
        storage.addStorageVolume(StorageVolumeBuilder("sd", File("/storage/1234-5678"), "TF", UserHandle.of(0), "mounted").setIsRemovable(true).build())
        assertEquals("/storage/1234-5678", SystemUtil.getStoragePath(app, true))
        assertEquals("/storage/emulated/0", SystemUtil.getStoragePath(app, false))
    }

    @Test
    fun oldFullScanTotalsByType() {
        // Both the storage root and the public directories point at tmp, so Download and DCIM
        // resolve inside it.
        ShadowEnvironment.setExternalStorageDirectory(tmp.root.toPath())
        ShadowEnvironment.setExternalStoragePublicDirectory(tmp.root.toPath())
        // Each size is a distinct power of two, so every category total shows exactly which files
        // it counted.
        fun file(path: String, size: Int) = writeFile(tmp.root, path, size)
        file("Download/d.bin", 1)
        file("DCIM/thumb_1.jpg", 2)
        file("DCIM/photo.jpg", 4)
        file("app/cache/c.bin", 8)
        file("app/logs/l.txt", 16)
        file("app/a.apk", 32)
        val info = CleanManagerV2.scanFilesBelowAndroidR()
        assertEquals(1L, info.downloadFilesSize)
        // Only the thumb_ file in DCIM counts as a thumbnail. photo.jpg (4 bytes) falls in no
        // category, so the total is 1 + 2 + 8 + 16 + 32 = 59.
        assertEquals(2L, info.dcimThumbFilesSize)
        assertEquals(8L, info.cacheFilesSize)
        assertEquals(16L, info.logFilesSize)
        assertEquals(32L, info.apkFilesSize)
        assertEquals(59L, info.totalSize)
    }

    @Test
    fun hatLinkSendsAndReceivesUntilDestroyed() {
        // Binding to the edcationcloud component returns the binder of a
        // RemoteConnectServerService set up in the test, so the client talks to that service
        // within the test process.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName("com.example.edcationcloud", "com.example.edcationcloud.ccs.remote.RemoteConnectServerService"),
            Robolectric.setupService(RemoteConnectServerService::class.java).onBind(null))
        val events = mutableListOf<String>()
        val client = HatCommunicateClient()
        client.register(object : MsgCallback {
            override fun onReceiveMsg(msg: Int, data: Bundle?) {
                events.add("$msg ${data?.getBoolean(EXTRA_HIDE_BACK_BUTTON)} ${data?.getBoolean(EXTRA_HIDE_HOME_BUTTON)}")
            }
            override fun onConnected() { events.add("connected") }
            override fun onDisconnected() { events.add("disconnected") }
        })
        client.bind(app)
        // Sending starts only after the first callback event, onConnected, has arrived.
        idleUntil { events.isNotEmpty() }
        SendMsgUtils.hideButton(client, true)
        // The two calls produce two callback events in call order, even though this one passes
        // null as the client.
        SendMsgUtils.hideButton(null, false)
        idleUntil { true }
        assertEquals(listOf("connected", "$MSG_HIDE_BACK_BUTTON true false", "$MSG_HIDE_HOME_BUTTON false true"), events)

        SendMsgUtils.hideButton(client, false)
        // Exactly one main-looper task runs before destroy. After destroy, two events start with
        // 300 and one service connection has been unbound.
        shadowOf(Looper.getMainLooper()).runOneTask()
        client.destroy(app)
        idleUntil { true }
        assertEquals(2, events.count { it.startsWith("300") })
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)

        // what is 512 when the first flag is false and 513 when it is true. The 75.0 figure
        // matches (4096 − 1024) / 4096 × 100.
        val ram = SendMsgUtils.sendRamInfo(false, 1024, 4096)
        assertEquals(512, ram.what)
        assertEquals(75.0, ram.data.getDouble("extra.current.memory.info"), 0.0)
        assertEquals(513, SendMsgUtils.sendRamInfo(true, 1024, 4096).what)
    }

    @Test
    fun rxHelpersSwitchThreadsAndKeepDisposables() {
        val main = Thread.currentThread()
        val seen = mutableListOf<Thread>()
        // The callable runs off the calling thread, and the subscriber runs on the main thread, so
        // seen[0] is a worker and seen[1] is main.
        Observable.fromCallable { Thread.currentThread() }.compose(RxUtil.threadSwitch())
            .subscribe { seen.add(it); seen.add(Thread.currentThread()) }
        Flowable.fromCallable { Thread.currentThread() }.compose(RxUtil.flowableThreadSwitch())
            .subscribe { seen.add(it); seen.add(Thread.currentThread()) }
        idleUntil { seen.size == 4 }
        assertNotEquals(main, seen[0])
        assertEquals(listOf(main, main), listOf(seen[1], seen[3]))
        // The Flowable variant behaves the same: seen[2] is a worker and seen[3] is main.
        assertNotEquals(main, seen[2])

        // never() keeps both subscriptions open until they are disposed, so isRunning has
        // something to observe.
        val first = Observable.never<Int>().subscribe()
        val second = Observable.never<Int>().subscribe()
        RxUtil.addToDisposables(first)
        assertTrue(RxUtil.isRunning(first))
        // disposeAll disposes what addToDisposables collected; second was never added, so it is
        // disposed alone through dispose.
        RxUtil.disposeAll()
        assertTrue(first.isDisposed && RxUtil.isDispose(first))
        RxUtil.dispose(second)
        assertFalse(RxUtil.isRunning(second))
    }

    @Test
    fun flexibleDialogShowsTheLayoutAtTheGivenSize() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // 300 and 200 become the window's width and height in pixels once the dialog is shown.
        val dialog = FlexibleDialog(activity, R.layout.empty_view, 300, 200)
        dialog.show()
        assertEquals(300, dialog.window!!.attributes.width)
        assertEquals(200, dialog.window!!.attributes.height)
        val shown = ArrayList<View>()
        // Finding empty_view's text in the decor view shows that the layout id was inflated into
        // the dialog.
        dialog.window!!.decorView.findViewsWithText(shown, "空文件夹", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, shown.size)
    }
}
