/*
 * Shows the results of a deep storage scan as per-package entries, each with one sub-entry per
 * non-empty file category, and lets the user select and clean them. onCreate builds the views,
 * opens a scan dialog and starts the scan. CleanManagerV2.deepScanBelowAndroidQ runs on an IO
 * thread, and updateUI fills two lists on the main thread. scanResultList and multiItemEntityList
 * hold the same result objects: the first is used for sizes and cleaning, the second is the
 * adapter's data. Selection lives in the selected flags of results and sub-items, and a successful
 * clean starts a new scan.
 */
package com.telsaren.cleanmanager.activity

import android.os.Bundle
import android.text.format.Formatter
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telsaren.cleanmanager.R
import com.telsaren.cleanmanager.adapter.DeepCleanAdapterV2
import com.telsaren.cleanmanager.callback.CheckBoxListener
import com.telsaren.cleanmanager.callback.TaskCallback
import com.telsaren.cleanmanager.entity.DeepScanResult
import com.telsaren.cleanmanager.entity.SubFileInfoItem
import com.telsaren.cleanmanager.manager.CleanManagerV2
import com.telsaren.cleanmanager.util.AppUtil
import com.telsaren.cleanmanager.view.DeepScanDialog

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class DeepCleanActivityV2 : AppCompatActivity() {
    companion object {
        private const val TAG = "DeepCleanActivityV2"
    }

    /**
     * True after selectAll and false after cancelSelectAll. It decides which of the two the
     * select-all button runs and matches the button's label.
     */
    private var isHaveSelected: Boolean = false

    private var scanResultsAdapter: DeepCleanAdapterV2? = null
    private val scanResultList: MutableList<DeepScanResult> = mutableListOf()
    private val multiItemEntityList: MutableList<MultiItemEntity> = mutableListOf()

    private var scanDialog: DeepScanDialog? = null
    private var cleanDialog: SweetAlertDialog? = null
    private var scanDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deep_clean_v2)
        initView()
        startScan()
    }

    private fun initView() {
        // Hides the status bar for this window.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        //返回上级页面
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        //全选
        findViewById<Button>(R.id.bt_select_all).setOnClickListener {
            if (isHaveSelected) cancelSelectAll()
            else selectAll()
        }

        // Moves the button to the top of its parent's child order, so overlapping siblings don't
        // cover it.
        findViewById<Button>(R.id.bt_select_all).bringToFront()

        findViewById<Button>(R.id.bt_clean_selected).setOnClickListener {
            cleanSelected()
        }

        // The adapter gets multiItemEntityList itself, so updateUI only refills that list and
        // calls notifyDataSetChanged. The checkbox callback recomputes every parent's flag from
        // its sub-items.
        scanResultsAdapter = DeepCleanAdapterV2(multiItemEntityList).apply {
            setListener(object : CheckBoxListener {
                override fun clickItemD2() {
                    selectParentItem()
                }
            })
        }
        val manager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.rv_deep_clean_result).apply {
            layoutManager = manager
            adapter = scanResultsAdapter
        }

        // Opened before startScan runs in onCreate, and dismissed when the scan's Observable
        // completes.
        showScanDialog()
    }

    private fun recoverButton() {
        val selectedData = multiItemEntityList.filter {
            (it as DeepScanResult).selected
        }
        if (selectedData.isEmpty()) {
            isHaveSelected = false
            findViewById<Button>(R.id.bt_select_all).text = "全选"
        }
    }

    /**
     * 全选
     */
    private fun selectAll() {
        isHaveSelected = true
        findViewById<Button>(R.id.bt_select_all).text = "取消"

        // Only DeepScanResult entries are touched. Entries whose package makes
        // AppUtil.isHatRelatePkg return true are skipped, so they and their sub-items keep their
        // current flags.
        multiItemEntityList.filterIsInstance<DeepScanResult>()
            .filter {
                !AppUtil.isHatRelatePkg(it.pkg)
            }
            .forEach {
                it.selected = true
                it.subItems?.forEach {
                    it.selected = true
                }
            }
        scanResultsAdapter?.notifyDataSetChanged()
    }

    private fun cancelSelectAll() {
        isHaveSelected = false
        findViewById<Button>(R.id.bt_select_all).text = "全选"
        // Unlike selectAll, this clears every entry and skips no package.
        multiItemEntityList.filterIsInstance<DeepScanResult>()
            .forEach {
                it.selected = false
                it.subItems?.forEach {
                    it.selected = false
                }
            }
        scanResultsAdapter?.notifyDataSetChanged()
    }

    /**
     * 选中或取消选中父条目
     */
    private fun selectParentItem() {
        multiItemEntityList.filterIsInstance<DeepScanResult>()
            .forEach {
                var allSelected = true
                var noneSelected = true
                val subItems = it.subItems
                // Parents with a null sub-item list keep their flag.
                if (subItems != null) {
                    for (subItem in subItems) {
                        if (!subItem.selected) {
                            allSelected = false
                        } else {
                            noneSelected = false
                        }
                    }
                    // A parent turns on only when all its sub-items are on, and off only when none
                    // are. A mix leaves it unchanged, so two of three sub-items selected keeps the
                    // parent's previous flag. An empty list leaves both flags true, and since the
                    // off check runs last, that parent ends deselected.
                    if (allSelected) {
                        it.selected = true
                    }
                    if (noneSelected) {
                        it.selected = false
                    }
                }
            }
        scanResultsAdapter?.notifyDataSetChanged()
    }

    private fun cleanSelected() {
        showCleanDialog(scanResultList)
    }

    private fun showCleanDialog(deepScanList: List<DeepScanResult>) {

        var totalSize: Long = 0
        // Sums only the sizes of selected sub-items, and a parent's own flag adds nothing. For
        // example, selected sub-items of 3 MB and 2 MB give a 5 MB title.
        deepScanList.forEach { deepScanResult ->
            if (deepScanResult.subItems != null && deepScanResult.subItems.size != 0) {
                val selectedSubItems = deepScanResult.subItems.filter {
                    it.selected
                }
                selectedSubItems.forEach {
                    totalSize += it.size
                }
            }
        }
        val totalSizeText = Formatter.formatFileSize(this, totalSize)
        cleanDialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
            .setTitleText("已选中${totalSizeText}，確定清理？")
            .setCancelText(getString(R.string.cancel))
            .setConfirmText(getString(R.string.confirm))
            .setConfirmClickListener {
                it.dismissWithAnimation()
                // The full result list is passed, not just its selected part. On success a fresh
                // scan replaces what is on screen.
                CleanManagerV2.cleanDeepFiles(deepScanList, object : TaskCallback {
                    override fun onSuccess() {
                        startScan()
                    }
                })
            }
        cleanDialog?.show()
    }

    fun startScan() {
        // Emits the scan result once and then completes. The scan runs on an IO thread, and the
        // subscriber receives the result on the main thread.
        scanDisposable = Observable.create<MutableList<DeepScanResult>> {
            it.onNext(CleanManagerV2.deepScanBelowAndroidQ())
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                updateUI(it)
            }, {
                // An error only prints its stack trace, because the scan dialog is dismissed
                // solely in the completion handler.
                it.printStackTrace()
            }, {
                scanDialog?.dismiss()
            })
    }

    private fun updateUI(results: MutableList<DeepScanResult>) {
        // The header total is summed from filesInfo.totalSize over all results before sorting, not
        // from selected sub-items.
        findViewById<TextView>(R.id.tv_scan_result_info).text = getTotalSizeText(results)
        scanResultList.clear()
        multiItemEntityList.clear()
        if (results.size > 1) {
            results.sortBy {
                it.filesInfo.totalSize
            }
        }
        // sortBy is ascending, so reversing leaves the largest first. Totals 5, 20 and 10 become
        // 5, 10, 20, then 20, 10, 5.
        results.reverse()
        scanResultList.addAll(results)
        scanResultList.forEach {
            // A sub-item is added for each category with a non-zero size, in this order: install
            // packages, cache, pictures and videos, downloads, logs. A result with all five sizes
            // at zero gets no sub-items.
            if (it.filesInfo.apkFilesSize != 0L)
                it.addSubItem(
                    SubFileInfoItem(
                        it.pkg,
                        "安装包文件",
                        it.filesInfo.apkFilesSize,
                        it.filesInfo.apkFileList
                    )
                )
            if (it.filesInfo.cacheFilesSize != 0L)
                it.addSubItem(
                    SubFileInfoItem(
                        it.pkg,
                        "缓存",
                        it.filesInfo.cacheFilesSize,
                        it.filesInfo.cacheFileList
                    )
                )
            if (it.filesInfo.dcimThumbFilesSize != 0L)
                it.addSubItem(
                    SubFileInfoItem(
                        it.pkg,
                        "图片视频",
                        it.filesInfo.dcimThumbFilesSize,
                        it.filesInfo.dcimThumbFileList
                    )
                )
            if (it.filesInfo.downloadFilesSize != 0L)
                it.addSubItem(
                    SubFileInfoItem(
                        it.pkg,
                        "下载文件",
                        it.filesInfo.downloadFilesSize,
                        it.filesInfo.downloadFileList
                    )
                )
            if (it.filesInfo.logFilesSize != 0L)
                it.addSubItem(
                    SubFileInfoItem(
                        it.pkg,
                        "日志",
                        it.filesInfo.logFilesSize,
                        it.filesInfo.logFileList
                    )
                )
        }
        // Only top-level results go into the adapter's list; sub-items are reached through each
        // result.
        multiItemEntityList.addAll(scanResultList)
        scanResultsAdapter?.notifyDataSetChanged()
    }

    private fun getTotalSizeText(results: List<DeepScanResult>): String {
        var totalSize: Long = 0
        results.forEach {
            totalSize += it.filesInfo.totalSize
        }
        // The App instance serves as the context for formatting the byte count.
        val totalSizeText = Formatter.formatFileSize(App.getInstance(), totalSize)
        // The formatted size fills the placeholder in the scan_total_files string resource.
        return String.format(getString(R.string.scan_total_files), totalSizeText)
    }

    private fun showScanDialog() {
        scanDialog = DeepScanDialog()
        scanDialog?.show(supportFragmentManager, "deepScanDialog")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing a scan still in flight keeps updateUI from running after the screen is
        // destroyed.
        stopTask(scanDisposable)
        scanDialog?.dismiss()
        cleanDialog?.dismiss()
    }

    private fun stopTask(disposable: Disposable?) {
        // Does nothing for a null or already disposed task.
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }
}
