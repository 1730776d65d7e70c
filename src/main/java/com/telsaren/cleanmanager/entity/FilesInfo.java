/*
 * Mutable holder for one scan result: a total size, five per-category size totals, a folder path
 * and a single list of files. Nothing here computes the sizes or keeps them in step with the list;
 * callers set each value, and the object reports item type 1 to the quick adapter library.
 */
package com.telsaren.cleanmanager.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilesInfo implements MultiItemEntity {

    /**
     * Public as well as exposed through a getter and setter, so it can also be changed directly
     * from outside.
     */
    public long totalSize;
    private long downloadFilesSize;
    private long dcimThumbFilesSize;
    private long cacheFilesSize;
    private List<File> files ;
    private long logFilesSize;
    private long apkFilesSize;

    private String path;//file folder path

    /**
     * Starts with an empty list and empty path so addFiles and getPath work before any setter is
     * called.
     */
    public FilesInfo(){
        this.files = new ArrayList<>();
        this.path = "";
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Returns the live list, so changes made by the caller show in this object.
     */
    public List<File> getFiles() {
        return files;
    }

    /**
     * Stores the given list reference itself; passing null makes later addFiles calls throw.
     */
    public void setFiles(List<File> files) {
        this.files = files;
    }

    public void addFiles(File file) {
        this.files.add(file);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDownloadFilesSize() {
        return downloadFilesSize;
    }

    public void setDownloadFilesSize(long downloadFilesSize) {
        this.downloadFilesSize = downloadFilesSize;
    }

    public long getDcimThumbFilesSize() {
        return dcimThumbFilesSize;
    }

    public void setDcimThumbFilesSize(long dcimThumbFilesSize) {
        this.dcimThumbFilesSize = dcimThumbFilesSize;
    }

    public long getCacheFilesSize() {
        return cacheFilesSize;
    }

    public void setCacheFilesSize(long cacheFilesSize) {
        this.cacheFilesSize = cacheFilesSize;
    }

    public long getLogFilesSize() {
        return logFilesSize;
    }

    public void setLogFilesSize(long logFilesSize) {
        this.logFilesSize = logFilesSize;
    }

    public long getApkFilesSize() {
        return apkFilesSize;
    }

    public void setApkFilesSize(long apkFilesSize) {
        this.apkFilesSize = apkFilesSize;
    }

    @Override
    public String toString() {
        return "FilesInfo{" +
                "totalSize=" + totalSize +
                ", downloadFilesSize=" + downloadFilesSize +
                ", dcimThumbFilesSize=" + dcimThumbFilesSize +
                ", cacheFilesSize=" + cacheFilesSize +
                ", logFilesSize=" + logFilesSize +
                ", apkFilesSize=" + apkFilesSize +
                ", files=" + files +
                ", path='" + path + '\'' +
                '}';
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
