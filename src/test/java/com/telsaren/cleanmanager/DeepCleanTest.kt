/*
 * Robolectric tests for the deep-clean screen and the deep scan behind it, run over files written
 * under Android/data in a temporary external storage root. open starts DeepCleanActivityV2 and
 * waits until the fragment tagged deepScanDialog is gone. header, rows, row, box and size then
 * read the result header and the list rows by label, and clean presses the clean button and
 * returns the confirmation dialog. The tests cover sizes and ordering, expanding a package into
 * categories, tick syncing, packages that cannot be ticked, and a clean with nothing ticked.
 */
package com.telsaren.cleanmanager

import android.os.Environment
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.telsaren.cleanmanager.activity.DeepCleanActivityV2
import com.telsaren.cleanmanager.manager.CleanManagerV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DeepCleanTest {
    @get:Rule
    val storage = TemporaryFolder()

    /** Robolectric's own external storage path holds "cache", which the scan's path rule would match. */
    @Before
    fun useStorage() = ShadowEnvironment.setExternalStorageDirectory(storage.root.toPath())

    /**
     * The first segment of path becomes the package row's label.
     */
    private fun file(path: String, size: Int) = writeFile(Environment.getExternalStorageDirectory(), "Android/data/$path", size)

    private lateinit var activity: DeepCleanActivityV2

    private fun open() {
        activity = Robolectric.buildActivity(DeepCleanActivityV2::class.java).setup().get()
        // The list and header are read only after the scanning dialog has been removed.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("deepScanDialog") == null }
    }

    private fun header() = activity.findViewById<TextView>(R.id.tv_scan_result_info).text.toString()

    private fun rows() = activity.findViewById<RecyclerView>(R.id.rv_deep_clean_result).rows(R.id.tv_check_text)

    private fun row(name: String) = rows().first { it.first == name }.second
    private fun box(name: String) = row(name).findViewById<CheckBox>(R.id.cb_check_button)
    private fun size(name: String) = row(name).findViewById<TextView>(R.id.tv_app_info_size).text.toString()

    private fun clean(): SweetAlertDialog {
        activity.findViewById<Button>(R.id.bt_clean_selected).performClick()
        return ShadowDialog.getLatestDialog() as SweetAlertDialog
    }

    @Test
    fun scanExpandTickCleanAndRescan() {
        val cache = file("com.one/cache/c.bin", 3000)
        val log = file("com.one/log/a.log", 1000)
        val apk = file("com.two/b.apk", 5000)
        open()
        // 3000 + 1000 + 5000 = 9000 bytes shows as 9.00 kB, so this header uses 1000-based units,
        // unlike FileUtil's 1024-based KB.
        assertEquals("共扫描到 9.00 kB 可清理文件", header())
        // Packages sort largest first: com.two with 5000 bytes comes before com.one with 4000.
        assertEquals(listOf("com.two", "com.one"), rows().map { it.first })
        assertEquals("4.00 kB", size("com.one"))

        row("com.one").performClick()
        // Clicking a package row inserts its categories after it, and com.one has only cache and
        // log files, so only those two category rows appear.
        assertEquals(listOf("com.two", "com.one", "缓存", "日志"), rows().map { it.first })
        assertEquals("3.00 kB", size("缓存"))
        box("缓存").performClick()
        // One ticked category out of two does not tick the package;
        // tickingSyncsPackageAndCategories shows that the package box is ticked once every
        // category is.
        assertFalse(box("com.one").isChecked)

        val dialog = clean()
        // The title counts only the ticked category's 3000 bytes.
        assertEquals("已选中3.00 kB，確定清理？", dialog.titleText)
        dialog.findViewById<Button>(cn.pedant.SweetAlert.R.id.confirm_button).performClick()
        idleUntil { header() == "共扫描到 6.00 kB 可清理文件" }
        assertFalse(cache.exists())
        assertTrue(log.exists() && apk.exists())
        // After the clean, the scan is redone: the header drops to 1000 + 5000 bytes, com.one
        // keeps its 1000-byte log, and the expanded rows are gone.
        assertEquals(listOf("com.two", "com.one"), rows().map { it.first })
        assertEquals("1.00 kB", size("com.one"))

        // Two more clicks expand and collapse com.one again, leaving the two package rows.
        row("com.one").performClick()
        row("com.one").performClick()
        assertEquals(listOf("com.two", "com.one"), rows().map { it.first })
    }

    @Test
    fun lastMatchingConditionGivesTheCategory() {
        // Several conditions can hold for one file, and the last one decides its category. a.apk
        // and b.png under cache become apk and thumbnail, while c.bin stays cache. The Logs folder
        // and the .xlog suffix both count as logs, giving 8 + 16 = 24. f.zip under files counts as
        // download, and g.txt (64) falls in no category, so the total is 1 + 2 + 4 + 24 + 32 = 63.
        file("p/cache/a.apk", 1)
        file("p/cache/b.png", 2)
        file("p/cache/c.bin", 4)
        file("p/Logs/d.txt", 8)
        file("p/e.xlog", 16)
        file("p/files/f.zip", 32)
        file("p/files/g.txt", 64)
        // All seven files belong to package p, so there is exactly one result.
        val info = CleanManagerV2.deepScanBelowAndroidQ().single().filesInfo
        assertEquals(1L, info.apkFilesSize)
        assertEquals(2L, info.dcimThumbFilesSize)
        assertEquals(4L, info.cacheFilesSize)
        assertEquals(24L, info.logFilesSize)
        assertEquals(32L, info.downloadFilesSize)
        assertEquals(63L, info.totalSize)
    }

    @Test
    fun tickingSyncsPackageAndCategories() {
        file("com.one/cache/c.bin", 10)
        file("com.one/log/a.log", 10)
        open()
        row("com.one").performClick()
        box("com.one").performClick()
        // Ticking the package ticks every one of its categories.
        assertTrue(box("缓存").isChecked && box("日志").isChecked)
        box("缓存").performClick()
        // Unticking one category leaves the package ticked; it clears only when its last ticked
        // category is cleared.
        assertTrue(box("com.one").isChecked)
        box("日志").performClick()
        assertFalse(box("com.one").isChecked)
        box("缓存").performClick()
        box("日志").performClick()
        // With both categories ticked again, the package is ticked as well.
        assertTrue(box("com.one").isChecked)
    }

    @Test
    fun hatPackagesCannotBeTickedAndSelectAllSkipsThem() {
        // The screen refuses to tick com.hat.browser, so its file must survive the clean below.
        val hat = file("com.hat.browser/cache/h.bin", 10)
        file("com.one/cache/c.bin", 20)
        open()
        row("com.hat.browser").performClick()
        box("com.hat.browser").performClick()
        assertFalse(box("com.hat.browser").isChecked)
        assertEquals("管控等特殊应用不可清理", ShadowToast.getTextOfLatestToast())
        box("缓存").performClick()
        assertFalse(box("缓存").isChecked)
        // Both the package box and its category box reject the tick, each with its own toast.
        assertEquals("不可选择", ShadowToast.getTextOfLatestToast())

        val selectAll = activity.findViewById<Button>(R.id.bt_select_all)
        // Select all ticks only cleanable packages and changes the button to 取消. The hat package
        // and its expanded 缓存 row stay unticked.
        selectAll.performClick()
        assertEquals("取消", selectAll.text.toString())
        assertTrue(box("com.one").isChecked)
        assertFalse(box("com.hat.browser").isChecked || box("缓存").isChecked)
        clean().findViewById<Button>(cn.pedant.SweetAlert.R.id.confirm_button).performClick()
        // Only com.one's 20 bytes are deleted. The hat package's 10 bytes remain, and sizes under
        // 1000 show as plain B.
        idleUntil { header() == "共扫描到 10 B 可清理文件" }
        assertTrue(hat.exists())

        selectAll.performClick()
        // A second press clears the selection and restores 全选, still without ticking the hat
        // package.
        assertEquals("全选", selectAll.text.toString())
        assertFalse(box("com.hat.browser").isChecked)
    }

    @Test
    fun cleanWithNothingTickedDeletesNothing() {
        val cache = file("com.one/cache/c.bin", 10)
        open()
        val dialog = clean()
        // With nothing ticked the dialog still asks, and confirming it deletes no file.
        assertEquals("已选中0 B，確定清理？", dialog.titleText)
        dialog.findViewById<Button>(cn.pedant.SweetAlert.R.id.confirm_button).performClick()
        idleUntil { !dialog.isShowing }
        assertTrue(cache.exists())
    }
}
