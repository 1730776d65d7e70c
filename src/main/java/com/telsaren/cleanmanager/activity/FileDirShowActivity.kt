/*
 * Lets the user browse a folder tree rooted at the path given in the launching intent, tick files
 * and delete the ticked ones. Ticks live in FileDao, which initView empties first, so ticks
 * survive moves between folders and the size and count labels total all of them. Folders open
 * through showFiles, and back navigation climbs to the parent until the root is reached. Deletion
 * runs on a worker thread whose outcome returns as a GetResult bus event handled on the main
 * thread. A failed delete on the screen titled as the TF card asks for document-tree access, and
 * the granted URI is stored against the root path.
 */
package com.telsaren.cleanmanager.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.storage.StorageManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.telsaren.cleanmanager.R
import com.telsaren.cleanmanager.adapter.MultipleItemQuickAdapter
import com.telsaren.cleanmanager.bus.BusManager
import com.telsaren.cleanmanager.bus.EventCenter
import com.telsaren.cleanmanager.bus.Events
import com.telsaren.cleanmanager.bus.GetResult
import com.telsaren.cleanmanager.bus.TFCardStateEvent
import com.telsaren.cleanmanager.entity.FileDao
import com.telsaren.cleanmanager.entity.FileInfo
import com.telsaren.cleanmanager.entity.item.MultipleItem
import com.telsaren.cleanmanager.util.DocumentsUtils
import com.telsaren.cleanmanager.util.FileUtil
import com.telsaren.cleanmanager.util.SystemUtil
import com.telsaren.cleanmanager.util.WeakRefHandler
import com.telsaren.cleanmanager.view.CheckBox
import com.telsaren.cleanmanager.view.DividerItemDecoration
import kotlinx.android.synthetic.main.activity_file_dir.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class FileDirShowActivity : BaseActivity() {

    /**
     * Root folder taken from the intent; both back handlers finish the screen once the listing is
     * back here.
     */
    private var mStoragePath: File? = null
    /**
     * Folder currently listed; showFiles sets it, and the back handlers replace it with its parent
     * before relisting.
     */
    private var mCurrentPathFile: File? = null
    private var mAdapter: MultipleItemQuickAdapter? = null
    /**
     * Entries from the latest listing; showFiles sets their isCheck flags from FileDao.
     */
    private var fileInfos: List<FileInfo> = ArrayList()
    /**
     * Raw path extra, used for the root folder and as the key under which a granted tree URI is
     * saved.
     */
    private var path: String? = null
    /**
     * Backing list shared with the adapter; showFiles rebuilds it and the delete thread removes
     * rows from it, and the adapter shows changes only after notifyDataSetChanged.
     */
    val mMultipleItems: MutableList<MultipleItem> = ArrayList()
    private val mHandler = MyHandler(this)

    /**
     * Called when the activity is first created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_dir)
        // Registers the GetResult and TFCardStateEvent subscribers below; onDestroy unregisters
        // them.
        BusManager.register(this)
        initView()
    }

    private fun showOpenDocumentTree(rootPath: String) {
        var intent: Intent? = null
        // From API 24 to 28 a volume access intent is built, with a null directory so it covers
        // the whole volume.
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.N..Build.VERSION_CODES.P) {
            val sm = getSystemService(StorageManager::class.java)
            val volume = sm!!.getStorageVolume(File(rootPath))
            if (volume != null) {
                intent = volume.createAccessIntent(null)
            }
        }
        // Falls back when the API level is outside that range or the path has no storage volume.
        if (intent == null) {
            // Below API 21 no intent is built, so only a log line is written and nothing is
            // launched.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Log.d(TAG, "android<=4.4不需要权限，TF卡操作自由")
            } else {
                intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
            }
        }
        if (intent != null) {
            // Request code 8000 is the one checked in onActivityResult.
            startActivityForResult(intent, 8000)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker returns no data URI, so nothing is saved.
        if (requestCode == 8000 && data?.data != null) {
            val treeUri = data.data
            Log.d(TAG, "uri....." + treeUri)
            // Saved under the path this screen was opened with, not the card path passed to
            // showOpenDocumentTree.
            DocumentsUtils.saveTreeUri(this, path, treeUri)
        }
    }

    private fun initView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Clears ticks left from an earlier screen, so the totals start at zero.
        FileDao.deleteAll()
        //所有文件的大小与数目
        tv_all_size.text = getString(R.string.size, "0B")
        tv_delete.text = getString(R.string.delete, "0")
        path = intent.getStringExtra("path")
        tv_title_middle.text = intent.getStringExtra("name")
        // Throws if the launching intent has no path extra.
        mStoragePath = File(path!!)
        rlv_storage_show.layoutManager = LinearLayoutManager(this)
        rlv_storage_show.addItemDecoration(
            DividerItemDecoration(
                this,
                LinearLayoutManager.VERTICAL,
                R.drawable.divide_line
            )
        )
        mAdapter = MultipleItemQuickAdapter(mMultipleItems)
        rlv_storage_show.adapter = mAdapter
        mStoragePath?.let { showFiles(it) }
        updateSizeAndCount()
        iv_title_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                //已在根目录则退出文件管理，否则返回上一级目录
                mCurrentPathFile = if (mStoragePath?.absolutePath == mCurrentPathFile?.absolutePath) {
                    // finish() then return leaves onClick before the assignment, so the current
                    // folder stays unchanged.
                    finish()
                    return
                } else {
                    // If there is no parent, the let below skips and nothing is relisted.
                    mCurrentPathFile?.parentFile
                }
                mCurrentPathFile?.let{ showFiles(it) }
            }
        })

        rlv_storage_show.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // View type 2 marks a file row, as built in showFiles; any other row is opened as
                // a folder.
                if (adapter.getItemViewType(position) == 2) {
                    val check = mMultipleItems[position].data.isCheck
                    // The tick is flipped on the shared FileInfo and mirrored into FileDao; the
                    // check box on the clicked view is set directly instead of rebinding the row.
                    mMultipleItems[position].data.isCheck = !check
                    if (mMultipleItems[position].data.isCheck) {
                        FileDao.insertFile(mMultipleItems[position].data)
                        view.findViewById<CheckBox>(R.id.cb_file).setChecked(true, true)
                    } else {
                        FileDao.deleteFile(mMultipleItems[position].data)
                        view.findViewById<CheckBox>(R.id.cb_file)
                            .setChecked(false, true)
                    }
                    EventBus.getDefault().post(EventCenter<Any>(3))
                    updateSizeAndCount()
                } else {
                    showFiles(File(mMultipleItems[position].data.filePath!!))
                }
            }
        })

        tv_delete.setOnClickListener{
            // The confirmation dialog appears only when FileDao holds at least one entry.
            if (FileDao.queryAll().size != 0) {
                AlertDialog.Builder(this@FileDirShowActivity).run {
                    setMessage("确认删除?")
                    setPositiveButton("确定", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            // File deletion runs off the main thread; results come back only
                            // through bus events.
                            Thread(object : Runnable {
                                override fun run() {
                                    // Reads FileDao again at confirmation time rather than using
                                    // the list on screen.
                                    val files = FileDao.queryAll()
                                    var flag = true
                                    if (files.size != 0) {
                                        for (file in files) {
                                            if (file.isCheck) {
                                                if (!DocumentsUtils.delete(this@FileDirShowActivity,File(file.filePath))) {
                                                    flag = false
                                                    // On the TF card screen a failure posts ELSE to
                                                    // request access and stops the loop; flag is already
                                                    // false, so FAILL is posted after the loop as well.
                                                    if (tv_title_middle.text == "TF卡"){
                                                        BusManager.post(GetResult(rst = Events.ELSE))
                                                        break
                                                    }
                                                }
                                                // Reached after successes and after failures on
                                                // other screens, so both kinds are unticked and
                                                // removed from the list.
                                                FileDao.deleteFile(file)
                                                val toRemoves = ArrayList<MultipleItem>()
                                                // Matches by path, so every row with this file's
                                                // path is removed.
                                                mMultipleItems.filterTo(toRemoves) {
                                                    file.filePath == it.data.filePath
                                                }
                                                mMultipleItems.removeAll(toRemoves)
                                            }
                                        }
                                    }
                                    if (flag){
                                        BusManager.post(GetResult(rst = Events.SUCCESS))
                                    }else{
                                        BusManager.post(GetResult(rst = Events.FAILL))
                                    }
                                }
                            }).start()
                        }
                    })
                    setNegativeButton("取消", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            dialog!!.dismiss()
                        }
                    })
                    create()
                }.show()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetResult) {
        // SUCCESS and FAILL both refresh, because the worker thread changed FileDao and
        // mMultipleItems without notifying the adapter.
        when (event.rst) {
            Events.SUCCESS -> {
                Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show()
                mAdapter?.notifyDataSetChanged()
                updateSizeAndCount()
            }
            Events.FAILL -> {
                Toast.makeText(this,"删除失败",Toast.LENGTH_SHORT).show()
                mAdapter?.notifyDataSetChanged()
                updateSizeAndCount()
            }
            Events.ELSE ->{
                // If no card path is found, no access request is launched, but the toast is still
                // shown.
                SystemUtil.getStoragePath(this, true)?.let { showOpenDocumentTree(it) }
                Toast.makeText(this,"请授权访问tf卡",Toast.LENGTH_SHORT).show()
            }
        }
    }

    /***
     * 监听tf卡插拔，如果是当前页面tf被移除，则finish页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TFCardStateEvent) {
        // Only a removal closes the screen; an insertion event is ignored.
        if(!event.isConnected){
            finish()
            Toast.makeText(App.getInstance(), "tf卡被移除", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Totals are taken from FileDao, not from the visible folder, so files checked in other
     * folders still count. For example, sizes of 1024 and 2048 add up to 3072 before formatting.
     */
    fun updateSizeAndCount() {
        val files = FileDao.queryAll()
        if (files.size == 0) {
            // Grey style when nothing is ticked, blue style otherwise.
            tv_delete.setBackgroundResource(R.drawable.shape_bt_send)
            tv_delete.setTextColor(resources.getColor(R.color.md_grey_700))
            tv_all_size.text = getString(R.string.size, "0B")
        } else {
            tv_delete.setBackgroundResource(R.drawable.shape_bt_send_blue)
            tv_delete.setTextColor(resources.getColor(R.color.md_white_1000))
            var flength: Long = 0
            for (i in files.indices) {
                flength += files[i].fileSize
            }
            tv_all_size.text = getString(R.string.size, FileUtil.FormetFileSize(flength))
        }
        // Both branches update the count; for example, two ticked files give a count of "2".
        tv_delete.text = getString(R.string.delete, files.size.toString())
    }

    private fun showFiles(folder: File) {
        // Cleared first, so each call shows only this folder's entries.
        mMultipleItems.clear()
        tv_path.text = folder.absolutePath
        // Set before listing, so it still points here when the folder is empty or the screen
        // finishes.
        mCurrentPathFile = folder
        val files = folder.listFiles()
        // A null listFiles result skips the empty view and goes to the else branch, where
        // fileFilter decides.
        if (files != null && files.isEmpty()) {
            // The emptyView getter inflates a new view on every call.
            mAdapter?.setEmptyView(emptyView)
        } else {
            // A null result from fileFilter closes the screen; fileFilter is called a second time
            // to get the array.
            if (FileUtil.fileFilter(folder) != null){
                val filteredFiles = FileUtil.fileFilter(folder)
                fileInfos  = FileUtil.getFileInfosFromFileArray(filteredFiles)
                for (i in fileInfos.indices){
                    // Folders become type 1 and files type 2, the values the click handler tests.
                    if (fileInfos[i].isDirectory){
                        mMultipleItems.add(MultipleItem(1, fileInfos[i]))
                    }else{
                        mMultipleItems.add(MultipleItem(2, fileInfos[i]))
                    }
                }

                // Restores ticks by path; the items hold these same FileInfo objects, so a file
                // whose path is in FileDao, such as one ticked earlier in this folder, shows as
                // checked after the notify below.
                val checkedFiles = FileDao.queryAll()
                for (i in fileInfos.indices){
                    for (checkedFile in checkedFiles){
                        if (checkedFile.filePath == fileInfos[i].filePath){
                            fileInfos[i].isCheck = true
                        }
                    }
                }
            }else{
                finish()
            }
        }
        // Runs on every path, including the empty and finishing cases.
        mAdapter?.notifyDataSetChanged()
    }


    override fun onBackPressed() {
        // Same root check and parent step as the back icon in initView.
        mCurrentPathFile = if (mStoragePath?.absolutePath == mCurrentPathFile?.absolutePath) {
            finish()
            return
        } else {
            mCurrentPathFile?.parentFile
        }
        mCurrentPathFile?.let { showFiles(it) }
    }

    /**
     * Passes the list's parent only for layout parameters; with attachToRoot false the view is not
     * added there.
     */
    private val emptyView: View
        get() = layoutInflater.inflate(
            R.layout.empty_view,
            rlv_storage_show.parent as ViewGroup,
            false
        )

    override fun onDestroy() {
        super.onDestroy()
        BusManager.unregister(this)
    }

    /**
     * handleMessage only delegates to super, so this handler takes no action of its own.
     */
    private class MyHandler(activity: FileDirShowActivity) : WeakRefHandler<FileDirShowActivity>(activity) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    companion object {
        val TAG = "FileDirShowActivity"
    }

}
