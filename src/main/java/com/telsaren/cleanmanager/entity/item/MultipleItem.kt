package com.telsaren.cleanmanager.entity.item

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telsaren.cleanmanager.entity.FileInfo

/**
 * A row of the file browser: item type 1 is a folder, 2 a file.
 */
class MultipleItem(private val itemType: Int, val data: FileInfo) : MultiItemEntity {
    /**
     * The browser's adapter picks the row layout by this value.
     */
    override fun getItemType(): Int = itemType
}
