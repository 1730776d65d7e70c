/*
 * Stand-in for the Kotlin Android Extensions synthetic views of layout activity_file_dir (the
 * plugin cannot run with this Kotlin): one property per view id that FileDirShowActivity uses.
 */
package kotlinx.android.synthetic.main.activity_file_dir

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsaren.cleanmanager.R

/**
 * Each read calls findViewById; synthetics cache views.
 */
val Activity.iv_title_back: ImageView get() = findViewById(R.id.iv_title_back)
val Activity.tv_title_middle: TextView get() = findViewById(R.id.tv_title_middle)
val Activity.tv_path: TextView get() = findViewById(R.id.tv_path)
val Activity.rlv_storage_show: RecyclerView get() = findViewById(R.id.rlv_storage_show)
val Activity.tv_all_size: TextView get() = findViewById(R.id.tv_all_size)
val Activity.tv_delete: TextView get() = findViewById(R.id.tv_delete)
