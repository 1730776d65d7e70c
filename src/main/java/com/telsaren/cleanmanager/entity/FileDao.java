/*
 * Static wrappers over the FileInfoDao of App's shared session for insert, delete, update,
 * load-all, delete-all and a name check; each call fails if App.onCreate has not yet set up the
 * session.
 */
package com.telsaren.cleanmanager.entity;

import com.telsaren.cleanmanager.activity.App;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/** 文件表的CRUD的简单工具类*/
public class FileDao {

    /**
     * 插入一条记录
     */
    public static void insertFile(FileInfo file) {
        // Uses a plain insert, so a second row with an existing filePath key fails on the primary
        // key constraint.
        App.getDaoInstant().getFileInfoDao().insert(file);
    }

    /**
     * 删除一条记录
     */
    public static void deleteFile(FileInfo file) {
        App.getDaoInstant().getFileInfoDao().delete(file);
    }

    /**
     * 更新一条记录
     */
    public static void updateFile(FileInfo file) {
        App.getDaoInstant().getFileInfoDao().update(file);
    }

    /**
     * 查询所有记录
     */
    public static List<FileInfo> queryAll(){
        return App.getDaoInstant().getFileInfoDao().loadAll();
    }

    /**
     * 删除所有
     */
    public static void deleteAll(){
        App.getDaoInstant().getFileInfoDao().deleteAll();
    }

    /**
     * 判断数据是否存在
     */
    public static boolean isContain(String name){
        // Matches on FILE_NAME, not the filePath key, so several rows can share a name; any count
        // of one or more gives true.
        QueryBuilder<FileInfo> builder = App.getDaoInstant().getFileInfoDao().queryBuilder();
        builder.where(FileInfoDao.Properties.FileName.eq(name));
        return builder.buildCount().count() > 0;
    }
}
