package com.telsaren.cleanmanager.entity

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telsaren.cleanmanager.adapter.DeepCleanAdapterV2

/**
 * Top-level group row of an expandable list whose children are SubFileInfoItem entries; selected
 * is a var so the row can be toggled in place.
 */
data class DeepScanResult(val pkg: String,
                          val name:String,
                          val totalSizeText:String,
                          val filesInfo:FilesInfoV2,
                          var selected: Boolean = false) : AbstractExpandableItem<SubFileInfoItem>(), MultiItemEntity {
    /**
     * Every row reports type TYPE_LEVEL_0 and level 0, so all results render as the same top-level
     * kind.
     */
    override fun getItemType(): Int {
        return DeepCleanAdapterV2.TYPE_LEVEL_0
    }

    override fun getLevel(): Int {
        return 0
    }
}
