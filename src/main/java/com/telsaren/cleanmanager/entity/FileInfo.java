/*
 * Holds one file-system entry as the browser shows it: absolute path, name, size in bytes, folder
 * flag, lower-case suffix, formatted modification time, a tick state and a picture flag.
 * FileUtil.getFileInfosFromFileArray fills every field through the full constructor and always
 * starts isCheck at false. The empty constructor and the setters leave fields at Java defaults
 * until they are set. Boolean accessors use the getIsX and setIsX form.
 */
package com.telsaren.cleanmanager.entity;

/**
 * A file or folder shown in the file browser; ticked files are stored in table FILE_INFO
 * through FileInfoDao, keyed by their path.
 */
public class FileInfo {

    private String filePath;
    private String fileName;
    /**
     * This is the value of File.length(), so a folder's size is not the sum of its contents.
     */
    private long fileSize;
    private boolean isDirectory;
    private String suffix;
    /**
     * FileUtil stores this as text in yyyy-MM-dd HH:mm form, not as a timestamp.
     */
    private String time;
    private boolean isCheck;
    /**
     * This is true only for FileUtil's picture suffixes, so an mp4 gets the picture icon but not
     * this flag.
     */
    private boolean isPhoto;

    public FileInfo(String filePath, String fileName, long fileSize, boolean isDirectory,
                    String suffix, String time, boolean isCheck, boolean isPhoto) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.isDirectory = isDirectory;
        this.suffix = suffix;
        this.time = time;
        this.isCheck = isCheck;
        this.isPhoto = isPhoto;
    }

    public FileInfo() {
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean getIsDirectory() {
        return isDirectory;
    }

    public void setIsDirectory(boolean isDirectory) {
        this.isDirectory = isDirectory;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean getIsPhoto() {
        return isPhoto;
    }

    public void setIsPhoto(boolean isPhoto) {
        this.isPhoto = isPhoto;
    }
}
