/*
 * Checks under Robolectric that the application registers itself as the App singleton and opens
 * its database, with a FILE_INFO table in file123.db. It then checks that the manifest's launcher
 * activity is DeepCleanActivityV2, and that once set up it shows the back icon, the select-all
 * button and the clean-selected button.
 */
package com.telsaren.cleanmanager

import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import com.telsaren.cleanmanager.activity.App
import com.telsaren.cleanmanager.activity.DeepCleanActivityV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun appOpensDatabaseAndLauncherShowsTitleBar() {
        val app = RuntimeEnvironment.getApplication() as App
        assertTrue(App.getInstance() === app)
        // sqlite_master holds one row per schema object, so moveToFirst is true only when a table
        // named FILE_INFO exists.
        App.getDaoInstant().database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='FILE_INFO'", null).use {
            assertTrue(it.moveToFirst())
        }
        assertTrue(app.getDatabasePath("file123.db").exists())

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(DeepCleanActivityV2::class.java.name, launch.component!!.className)
        // setup runs create, start, postCreate, resume and visible in turn, so the views are
        // attached and isShown can be true.
        val activity = Robolectric.buildActivity(DeepCleanActivityV2::class.java, launch).setup().get()
        assertTrue(activity.findViewById<ImageView>(R.id.iv_back).isShown)
        assertEquals("全选", activity.findViewById<Button>(R.id.bt_select_all).text.toString())
        assertTrue(activity.findViewById<Button>(R.id.bt_clean_selected).isShown)
    }
}
