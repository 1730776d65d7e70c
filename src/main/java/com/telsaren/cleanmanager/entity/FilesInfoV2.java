/*
 * Mutable holder for one scan result that keeps a separate file list for each of five categories
 * (download, DCIM thumbnails, cache, log, apk) alongside a size field per category, a total and a
 * path. The add methods only append to their list and leave the size fields unchanged, so callers
 * must set sizes themselves; the object reports item type 1 to the quick adapter library.
 */
package com.telsaren.cleanmanager.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilesInfoV2 implements MultiItemEntity {

    /**
     * Public as well as exposed through accessors; holds whatever the caller sets, not the sum of
     * the category sizes.
     */
    public long totalSize;
    private long downloadFilesSize;
    private long dcimThumbFilesSize;
    private long cacheFilesSize;
    private long logFilesSize;
    private long apkFilesSize;

    /**
     * Defaults to an empty string rather than null.
     */
    private String path = "";                   

    /**
     * Every list starts empty, so each add method works without a prior setter call.
     */
    private List<File> downloadFileList = new ArrayList<>();
    private List<File> dcimThumbFileList = new ArrayList<>();
    private List<File> cacheFileList = new ArrayList<>();
    private List<File> LogFileList = new ArrayList<>();
    private List<File> apkFileList = new ArrayList<>();

    public void addDownloadFile(File file) {
        this.downloadFileList.add(file);
    }

    public void addDcimThumbFile(File file) {
        this.dcimThumbFileList.add(file);
    }

    public void addCacheFile(File file) {
        this.cacheFileList.add(file);
    }

    public void addLogFile(File file) {
        // Backed by the field named LogFileList, which the log getter and setter also use.
        this.LogFileList.add(file);
    }

    public void addApkFile(File file) {
        this.apkFileList.add(file);
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Returns the live list; callers that modify it change this object.
     */
    public List<File> getDownloadFileList() {
        return downloadFileList;
    }

    /**
     * Replaces the list reference; a null here makes addDownloadFile throw afterwards, and the
     * same holds for each other category setter.
     */
    public void setDownloadFileList(List<File> downloadFileList) {
        this.downloadFileList = downloadFileList;
    }

    public List<File> getDcimThumbFileList() {
        return dcimThumbFileList;
    }

    public void setDcimThumbFileList(List<File> dcimThumbFileList) {
        this.dcimThumbFileList = dcimThumbFileList;
    }

    public List<File> getCacheFileList() {
        return cacheFileList;
    }

    public void setCacheFileList(List<File> cacheFileList) {
        this.cacheFileList = cacheFileList;
    }

    public List<File> getLogFileList() {
        return LogFileList;
    }

    public void setLogFileList(List<File> logFileList) {
        LogFileList = logFileList;
    }

    public List<File> getApkFileList() {
        return apkFileList;
    }

    public void setApkFileList(List<File> apkFileList) {
        this.apkFileList = apkFileList;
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
        // Labels the output FilesInfo and leaves out all five file lists, printing only sizes and
        // path.
        return "FilesInfo{" +
                "totalSize=" + totalSize +
                ", downloadFilesSize=" + downloadFilesSize +
                ", dcimThumbFilesSize=" + dcimThumbFilesSize +
                ", cacheFilesSize=" + cacheFilesSize +
                ", logFilesSize=" + logFilesSize +
                ", apkFilesSize=" + apkFilesSize +
                ", path='" + path + '\'' +
                '}';
    }

    @Override
    public int getItemType() {
        // Returns 1, the same item type FilesInfo reports.
        return 1;
    }
}
