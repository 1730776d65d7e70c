package com.telsaren.cleanmanager

import android.os.Environment
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The start: `mvn -B test -Dtest=StartApp [-Dsample=DIR]`. Robolectric, the host, creates App from
 * the manifest; the files of DIR are copied into the device's external storage; the launcher
 * activity is started as the launcher would, and what its screen shows is printed.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // A blank -Dsample counts as absent; overwrite lets sample files replace ones already in
        // storage.
        System.getProperty("sample")?.takeIf { it.isNotEmpty() }?.let {
            File(it).copyRecursively(Environment.getExternalStorageDirectory(), overwrite = true)
        }
        // The activity comes from the manifest's launcher entry, so changing that entry changes
        // what gets printed.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<FragmentActivity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        // The screen is read only once no fragment tagged deepScanDialog remains; idleUntil throws
        // after 10 s.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("deepScanDialog") == null }

        println(activity.findViewById<TextView>(R.id.tv_scan_result_info).text)
        val list = activity.findViewById<RecyclerView>(R.id.rv_deep_clean_result)
        // childCount covers only attached rows, so rows laid out off screen are not printed.
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            println("${row.findViewById<TextView>(R.id.tv_check_text).text}\t${row.findViewById<TextView>(R.id.tv_app_info_size).text}")
        }
    }
}
