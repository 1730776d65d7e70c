/*
 * Binds a two-level expandable list of deep-scan results. Level-0 rows are DeepScanResult entries,
 * and level-1 rows are SubFileInfoItem entries for one file category. Tapping a level-0 row
 * expands or collapses its children through the base adapter. Check boxes write into each entity's
 * selected flag, which is read back on every bind. A level-0 check copies its state down to all
 * children. A level-1 check refreshes the list and then tells the optional CheckBoxListener. Any
 * item whose package AppUtil.isHatRelatePkg accepts is forced back to unchecked.
 */
package com.telsaren.cleanmanager.adapter

import android.text.format.Formatter
import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.Toast
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telsaren.cleanmanager.R
import com.telsaren.cleanmanager.activity.App
import com.telsaren.cleanmanager.callback.CheckBoxListener
import com.telsaren.cleanmanager.entity.DeepScanResult
import com.telsaren.cleanmanager.entity.SubFileInfoItem
import com.telsaren.cleanmanager.util.AppUtil

class DeepCleanAdapterV2(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Called only after a level-1 check changes; it stays null until setListener runs, and then no
     * callback happens.
     */
    private var mListener: CheckBoxListener? = null

    companion object {
        /**
         * These are the item type values that each entity's getItemType must return; init maps
         * each one to its row layout.
         */
        const val TYPE_LEVEL_0 = 0
        const val TYPE_LEVEL_1 = 1

    }

    init {
        addItemType(TYPE_LEVEL_0, R.layout.deep_list_item)
        addItemType(TYPE_LEVEL_1, R.layout.deep_list_item2)
    }

    fun setListener(listener: CheckBoxListener) {
        mListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        helper.apply {
            when (helper.itemViewType) {
                // The cast expects every level-0 item to be a DeepScanResult; any other type here
                // throws ClassCastException.
                TYPE_LEVEL_0 -> (item as DeepScanResult).let {
                    if (it.name.isNotEmpty())
                        setText(R.id.tv_check_text, it.name)
                    else
                        setText(R.id.tv_check_text, it.pkg)
                    setText(R.id.tv_app_info_size, it.totalSizeText)
                    // State is reapplied on every bind because row views are recycled.
                    helper.getView<CheckBox>(R.id.cb_check_button).isChecked = it.selected
                    helper.getView<RelativeLayout>(R.id.rtl_app_item).setOnClickListener { _ ->
                        val pos = adapterPosition
                        if (it.isExpanded) {
                            collapse(pos)
                        } else {
                            expand(pos)
                        }
                    }
                    // CheckBox extends Button, so the same view is fetched as Button and cast back
                    // in the listener. By the time the click arrives the box has already toggled,
                    // so isChecked holds the new state.
                    helper.getView<Button>(R.id.cb_check_button).setOnClickListener { v ->
                        if (!AppUtil.isHatRelatePkg(it.pkg)){
                        it.selected = (v as CheckBox).isChecked
                        // When there are no sub-items, neither the children nor the list are
                        // refreshed.
                        if (it.subItems != null) {
                            it.subItems.forEach { subIt ->
                                subIt.selected = it.selected
                            }
                            notifyDataSetChanged()
                        }}else{
                            (v as CheckBox).isChecked=false
                            Toast.makeText(mContext,"管控等特殊应用不可清理",Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                TYPE_LEVEL_1 -> (item as SubFileInfoItem).let {
                    setText(R.id.tv_check_text, item.name)
                    setText(R.id.tv_app_info_size, Formatter.formatFileSize(App.getInstance(), item.size))
                    // Only these exact category names set an icon. Any other name sets none, so
                    // the view keeps whatever drawable it already shows.
                    when (item.name) {
                        "日志" -> setImageDrawable(R.id.iv_fileType, mContext.resources.getDrawable(R.drawable.pic_filetype_txt))
                        "下载文件" -> setImageDrawable(R.id.iv_fileType, mContext.resources.getDrawable(R.drawable.pic_filetype_download))
                        "缓存" -> setImageDrawable(R.id.iv_fileType, mContext.resources.getDrawable(R.drawable.pic_filetype_cache))
                        "图片视频" -> setImageDrawable(R.id.iv_fileType, mContext.resources.getDrawable(R.drawable.pic_filetype_dcmi))
                        "安装包文件" -> setImageDrawable(R.id.iv_fileType, mContext.resources.getDrawable(R.drawable.pic_filetype_zip))
                    }
                    val cb = helper.getView<CheckBox>(R.id.cb_check_button)
                    cb.isChecked = item.selected
                    cb.setOnClickListener { v ->
                        if (!AppUtil.isHatRelatePkg(item.apkName)){
                        item.selected = (v as CheckBox).isChecked
                        notifyDataSetChanged()
                        // The listener runs after selected has been written, so it sees the new
                        // value.
                        mListener?.clickItemD2()}else{
                            (v as CheckBox).isChecked = false
                            Toast.makeText(mContext,"不可选择",Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }

    }
}
