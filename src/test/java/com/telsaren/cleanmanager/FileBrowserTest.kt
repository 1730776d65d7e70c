/*
 * Robolectric tests for FileDirShowActivity, which lists a folder, lets rows be ticked across
 * folders and deletes the ticked files. open builds a root holding a 1024-byte file, a subfolder
 * with a 2048-byte file and an empty folder, then starts the screen on it with path and name
 * extras. The TF card tests open it with the name TF卡. tap sends real touch events so the list's
 * item-click listener fires, and confirmDelete drives the delete dialog. The tests cover browsing,
 * the FileDao store, back navigation, failed deletes, media broadcasts and BaseActivity's
 * permission callbacks.
 */
package com.telsaren.cleanmanager

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.os.UserHandle
import android.os.storage.StorageManager
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsaren.cleanmanager.activity.BaseActivity
import com.telsaren.cleanmanager.activity.FileDirShowActivity
import com.telsaren.cleanmanager.entity.FileDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.StorageVolumeBuilder
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileBrowserTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var controller: ActivityController<FileDirShowActivity>
    private lateinit var activity: FileDirShowActivity
    private lateinit var root: File

    private fun open(name: String = "内部存储") {
        root = tmp.newFolder("root")
        writeFile(root, "a.txt", 1024)
        writeFile(root, "sub/b.bin", 2048)
        File(root, "empty").mkdir()
        val intent = Intent(RuntimeEnvironment.getApplication(), FileDirShowActivity::class.java)
            .putExtra("path", root.absolutePath).putExtra("name", name)
        controller = Robolectric.buildActivity(FileDirShowActivity::class.java, intent).setup()
        activity = controller.get()
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    /**
     * Pairs each visible row's tv_file_name text with its view, in list order.
     */
    private fun rows() = activity.findViewById<RecyclerView>(R.id.rlv_storage_show).rows(R.id.tv_file_name)
    private fun ticked(name: String) = rows().first { it.first == name }.second.findViewById<CheckBox>(R.id.cb_file).isChecked

    /** A finger's tap on the row, as the list's item-click listener sees it. */
    private fun tap(name: String) {
        val list = activity.findViewById<RecyclerView>(R.id.rlv_storage_show)
        val row = rows().first { it.first == name }.second
        // left and top are relative to the RecyclerView, which is the frame its dispatchTouchEvent
        // expects.
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // Only 10 ms pass between down and up, so this is a tap and not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun confirmDelete(button: Int = AlertDialog.BUTTON_POSITIVE) {
        activity.findViewById<TextView>(R.id.tv_delete).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Every delete goes through this confirmation, and button chooses between confirming and
        // cancelling.
        assertEquals("确认删除?", shadowOf(dialog).message.toString())
        dialog.getButton(button).performClick()
    }

    @Test
    fun browseTickAndDelete() {
        open()
        assertEquals(root.absolutePath, text(R.id.tv_path))
        // Folders come first, then files, with names compared without case, as FileUtil sorts
        // them.
        assertEquals(listOf("empty", "sub", "a.txt"), rows().map { it.first })
        assertEquals("已选：0B", text(R.id.tv_all_size))
        assertEquals("删除(0)", text(R.id.tv_delete))

        tap("a.txt")
        assertTrue(ticked("a.txt"))
        tap("sub")
        // Tapping a folder opens it instead of ticking it.
        assertEquals(listOf("b.bin"), rows().map { it.first })
        tap("b.bin")
        // 1024 + 2048 = 3072 bytes, shown as 3.00KB, so ticks in different folders add up in
        // FileUtil's 1024-based format.
        assertEquals("已选：3.00KB", text(R.id.tv_all_size))
        assertEquals("删除(2)", text(R.id.tv_delete))
        // Each tick is stored as a FileDao row, so the selection outlasts leaving the folder.
        assertEquals(2, FileDao.queryAll().size)
        activity.onBackPressed()
        // Back leaves sub, and a.txt is still ticked at the root.
        assertTrue(ticked("a.txt"))

        confirmDelete()
        idleUntil { ShadowToast.getTextOfLatestToast() == "删除成功" }
        // The delete removes ticked files from every folder, not only the one on screen.
        assertFalse(File(root, "a.txt").exists() || File(root, "sub/b.bin").exists())
        // sub stays in the list even though it is now empty.
        assertEquals(listOf("empty", "sub"), rows().map { it.first })
        assertEquals("已选：0B", text(R.id.tv_all_size))
        assertEquals("删除(0)", text(R.id.tv_delete))
    }

    @Test
    fun untickAndCancelKeepFiles() {
        open()
        activity.findViewById<TextView>(R.id.tv_delete).performClick()
        // With nothing ticked, the delete button opens no dialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
        tap("a.txt")
        tap("a.txt")
        assertFalse(ticked("a.txt"))
        // Unticking also removes the stored row.
        assertEquals(0, FileDao.queryAll().size)
        tap("a.txt")
        confirmDelete(AlertDialog.BUTTON_NEGATIVE)
        idleUntil { true }
        assertTrue(File(root, "a.txt").exists())
        // Cancelling deletes nothing and keeps the tick, so the count stays at 1.
        assertEquals("删除(1)", text(R.id.tv_delete))
    }

    @Test
    fun backGoesUpAndClosesAtTheRoot() {
        open()
        tap("empty")
        val shown = ArrayList<View>()
        // The empty folder shows a single row carrying the 空文件夹 text.
        rows().single().second.findViewsWithText(shown, "空文件夹", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, shown.size)
        activity.onBackPressed()
        assertEquals(root.absolutePath, text(R.id.tv_path))
        tap("sub")
        // The title's back arrow goes up a level while below the root and closes the screen only
        // at the root.
        activity.findViewById<View>(R.id.iv_title_back).performClick()
        assertEquals(root.absolutePath, text(R.id.tv_path))
        assertFalse(activity.isFinishing)
        activity.findViewById<View>(R.id.iv_title_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun failedDeleteToastsAndOnTheTfCardAsksForAGrant() {
        open("TF卡")
        val storage = activity.getSystemService(StorageManager::class.java)
        // A removable volume rooted at root makes the browsed folder lie on the TF card.
        shadowOf(storage).addStorageVolume(StorageVolumeBuilder("sd", root, "TF", UserHandle.of(0), "mounted").setIsRemovable(true).build())
        tap("a.txt")
        // Removing the file beforehand makes the screen's delete fail, since no document tree has
        // been granted yet either.
        File(root, "a.txt").delete()
        confirmDelete()
        idleUntil { ShadowToast.getTextOfLatestToast() == "删除失败" }
        val grant = shadowOf(activity).nextStartedActivityForResult
        // The failure opens ACTION_OPEN_DOCUMENT_TREE with request code 8000, asking the user to
        // pick the card's tree.
        assertEquals(8000, grant.requestCode)
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, grant.intent.action)

        val tree = Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3A")
        // Returning a tree URI makes the screen persist a permission on it, which
        // persistedUriPermissions then lists.
        shadowOf(activity).receiveResult(grant.intent, Activity.RESULT_OK, Intent().setData(tree))
        assertEquals(tree, activity.contentResolver.persistedUriPermissions.single().uri)
    }

    @Test
    fun failedDeleteOffTheTfCardDropsTheFile() {
        open()
        tap("a.txt")
        File(root, "a.txt").delete()
        confirmDelete()
        idleUntil { ShadowToast.getTextOfLatestToast() == "删除失败" }
        // Off the TF card a failed delete asks for no grant, and the missing file leaves both the
        // list and the count.
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
        assertEquals("删除(0)", text(R.id.tv_delete))
        assertEquals(listOf("empty", "sub"), rows().map { it.first })
    }

    @Test
    fun tfCardRemovalClosesTheBrowser() {
        open("TF卡")
        val app = RuntimeEnvironment.getApplication()
        // Robolectric registers manifest receivers with their actions only, so the broadcasts carry
        // no file:// data here.
        app.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED))
        idleUntil { true }
        // A mount broadcast leaves the screen open, and only the unmount broadcast closes it with
        // a toast.
        assertFalse(activity.isFinishing)
        app.sendBroadcast(Intent(Intent.ACTION_MEDIA_UNMOUNTED))
        idleUntil { activity.isFinishing }
        assertEquals("tf卡被移除", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun permissionsAnswerAtOnceOrAfterTheRequest() {
        open()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val answers = mutableListOf<Any>()
        val result = object : BaseActivity.OnPermissionResult {
            override fun onPermissionGranted() { answers.add("granted") }
            override fun onPermissionDenied(permissions: List<String>) { answers.add(permissions) }
        }
        // The screen is made anew (a rotation) while the system dialog is up, then the user answers.
        activity.requestLocationPermission(result)
        // The activity is replaced while the request is open, and the callback given to the old
        // instance hears nothing.
        activity = controller.recreate().get()
        answer(-1, -1)
        assertEquals(emptyList<Any>(), answers)

        app.grantPermissions(Manifest.permission.CAMERA)
        activity.requestCameraPermission(result)
        // With the permission already held, the callback fires at once.
        assertEquals(listOf<Any>("granted"), answers)

        activity.requestLocationPermission(result)
        app.grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // The answer denies the first name and grants the second, and only ACCESS_FINE_LOCATION is
        // reported as denied.
        answer(-1, 0)
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), answers[1])
        activity.requestLocationPermission(result)
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        answer(-1, -1)
        // Both answers are -1, yet the callback reports granted, because by now both location
        // permissions are held.
        assertEquals("granted", answers[2])

        // A second request while the first is open is cancelled at once with empty arrays.
        activity.killBackgroundProcessPermission(result)
        activity.killBackgroundProcessPermission(result)
        // Neither call adds an answer: the first request is still open, and the cancelled second
        // reports nothing.
        assertEquals(3, answers.size)
    }

    /** Answers the open permission request the way the system does, with these results. */
    private fun answer(vararg results: Int) {
        // The reply copies the requested names back under the same extra, with the results array
        // in matching order.
        val names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        val asked = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, Intent()
            .putExtra(names, asked.getStringArrayExtra(names))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
    }
}
