/*
 * Selectable list row grouping files under an apk name and display name, with a caller-supplied
 * size and file list plus a check flag that starts false; its item type comes from
 * DeepCleanAdapterV2.TYPE_LEVEL_1.
 */
package com.telsaren.cleanmanager.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telsaren.cleanmanager.adapter.DeepCleanAdapterV2;

import java.io.File;
import java.util.List;

/**
 * description : 颗粒度为文件夹
 */
public class SubFileInfoItem implements MultiItemEntity {

    private String apkName;
    private String name;
    /**
     * Given by the caller and not derived from files; being a Long it may be null.
     */
    private Long size;
    private List<File> files;
    private String path;//file folder path
    private Boolean selected = false;//item勾选状态

    public SubFileInfoItem(String apkName, String name, Long size, List<File> files) {
        this.path = "";
        this.apkName = apkName;
        this.name = name;
        this.size = size;
        this.files = files;
    }

    public String getApkName() {
        return apkName;
    }

    public String getName() {
        return name;
    }

    public Long getSize() {
        return size;
    }

    public List<File> getFiles() {
        return files;
    }

    public String getPath() {
        return path;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Joins fields with no separators, e.g. name Cache, size 2048, empty files and empty path
        // give Cache2048[]; a null files list throws here.
        return name + size + files.toString() + path;
    }

    @Override
    public int getItemType() {
        return DeepCleanAdapterV2.TYPE_LEVEL_1;
    }
}
