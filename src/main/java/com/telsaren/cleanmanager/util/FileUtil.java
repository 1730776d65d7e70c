/*
 * Turns directory listings into sorted FileInfo rows and supplies display text and icons for them.
 * A caller lists a folder with fileFilter, which drops hidden entries and can return null, then
 * passes a non-null array to getFileInfosFromFileArray. That method builds one unticked FileInfo
 * per entry and puts folders first. FormetFileSize renders byte counts. getFileTypeImageId and the
 * photo flag both use suffixOf, so the suffix rules match everywhere.
 */
package com.telsaren.cleanmanager.util;

import android.content.Context;

import com.telsaren.cleanmanager.R;
import com.telsaren.cleanmanager.entity.FileInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * description : 文件列表、大小与图标
 */
public class FileUtil {

    private static final List<String> PHOTO_SUFFIXES = Arrays.asList("jpg", "jpeg", "png", "bmp", "gif", "webp");

    /**
     * 字节数转为 B、KB、MB、GB，如 0B、3.00KB
     */
    public static String FormetFileSize(long fileSize) {
        // The output always has two decimals in the default locale's symbols. For example, 1536
        // bytes gives 1536 / 1024.0 = 1.5, shown as 1.50KB, and negative values fall into the B
        // branch.
        DecimalFormat df = new DecimalFormat("0.00");
        if (fileSize < 1024) {
            return fileSize + "B";
        } else if (fileSize < 1024L * 1024) {
            return df.format(fileSize / 1024.0) + "KB";
        } else if (fileSize < 1024L * 1024 * 1024) {
            return df.format(fileSize / (1024.0 * 1024)) + "MB";
        }
        // There is no unit above GB, so 2 TiB shows as 2048.00GB.
        return df.format(fileSize / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 文件夹下不隐藏的文件与文件夹；不能列出时为 null
     */
    public static File[] fileFilter(File folder) {
        // listFiles returns null when the folder is not a directory or cannot be read, and
        // getFileInfosFromFileArray iterates its array without a null check.
        return folder.listFiles(file -> !file.isHidden());
    }

    /**
     * 每个文件一个 FileInfo，文件夹在前，再按名称排序
     */
    public static List<FileInfo> getFileInfosFromFileArray(File[] files) {
        // A new formatter for each call keeps SimpleDateFormat, which is not thread-safe, local to
        // the call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        List<FileInfo> fileInfos = new ArrayList<>();
        for (File file : files) {
            String name = file.getName();
            String suffix = suffixOf(name);
            fileInfos.add(new FileInfo(file.getAbsolutePath(), name, file.length(), file.isDirectory(), suffix,
                    format.format(new Date(file.lastModified())), false, PHOTO_SUFFIXES.contains(suffix)));
        }
        // Folders come before files whatever their names, and names within each group compare
        // without case. For example, b.txt, c and folder A sort as A, b.txt, c.
        Collections.sort(fileInfos, (a, b) -> a.getIsDirectory() != b.getIsDirectory()
                ? (a.getIsDirectory() ? -1 : 1) : a.getFileName().compareToIgnoreCase(b.getFileName()));
        return fileInfos;
    }

    /** 小写后缀，无后缀时为空 */
    private static String suffixOf(String name) {
        // A dot at index 0 does not count, so ".nomedia" has no suffix. "a.tar.gz" gives "gz", and
        // "x." gives an empty suffix. Locale.ROOT keeps the lower-casing independent of the device
        // language.
        return name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
    }

    /**
     * 按文件后缀选图标
     */
    public static int getFileTypeImageId(Context context, String fileName) {
        switch (suffixOf(fileName)) {
            // mp4 shares the picture icon here, and any unlisted or empty suffix falls through to
            // the text icon.
            case "jpg": case "jpeg": case "png": case "bmp": case "gif": case "webp": case "mp4":
                return R.drawable.pic_filetype_dcmi;
            case "zip": case "rar": case "7z": case "apk":
                return R.drawable.pic_filetype_zip;
            case "exe":
                return R.drawable.pic_filetype_download;
            case "tmp": case "cache":
                return R.drawable.pic_filetype_cache;
            default:
                return R.drawable.pic_filetype_txt;
        }
    }
}
