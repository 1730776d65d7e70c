/*
 * Maps FileInfo objects to rows of the FILE_INFO table for greenDAO: it creates and drops the
 * table, binds entity fields to statement parameters for writes, rebuilds entities from cursor
 * rows for reads, and supplies the text filePath as the primary key. Column order is shared by
 * Properties, createTable, both bindValues methods and both readEntity methods; bind index is
 * ordinal plus one and cursor index is offset plus ordinal, so a column added or moved must change
 * all of them together.
 */
package com.telsaren.cleanmanager.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FILE_INFO".
*/
public class FileInfoDao extends AbstractDao<FileInfo, String> {

    public static final String TABLENAME = "FILE_INFO";

    /**
     * Properties of entity FileInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal is the column position; the true flag marks FilePath as the primary key.
         */
        public final static Property FilePath = new Property(0, String.class, "filePath", true, "FILE_PATH");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileSize = new Property(2, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property IsDirectory = new Property(3, boolean.class, "isDirectory", false, "IS_DIRECTORY");
        public final static Property Suffix = new Property(4, String.class, "suffix", false, "SUFFIX");
        public final static Property Time = new Property(5, String.class, "time", false, "TIME");
        public final static Property IsCheck = new Property(6, boolean.class, "isCheck", false, "IS_CHECK");
        public final static Property IsPhoto = new Property(7, boolean.class, "isPhoto", false, "IS_PHOTO");
    }


    public FileInfoDao(DaoConfig config) {
        super(config);
    }
    
    public FileInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeated
        // calls on an existing table do nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_INFO\" (" + //
                "\"FILE_PATH\" TEXT PRIMARY KEY NOT NULL ," + // 0: filePath
                "\"FILE_NAME\" TEXT," + // 1: fileName
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 2: fileSize
                "\"IS_DIRECTORY\" INTEGER NOT NULL ," + // 3: isDirectory
                "\"SUFFIX\" TEXT," + // 4: suffix
                "\"TIME\" TEXT," + // 5: time
                "\"IS_CHECK\" INTEGER NOT NULL ," + // 6: isCheck
                "\"IS_PHOTO\" INTEGER NOT NULL );"); // 7: isPhoto
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS the drop fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileInfo entity) {
        // Statements are reused, so clearing first keeps a null field from inheriting the previous
        // entity's value; skipped strings then bind as NULL.
        stmt.clearBindings();
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(1, filePath);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
        stmt.bindLong(3, entity.getFileSize());
        // Booleans are stored as INTEGER 1 or 0; for example fileSize 10 with isDirectory false
        // binds parameter 3 to 10 and parameter 4 to 0.
        stmt.bindLong(4, entity.getIsDirectory() ? 1L: 0L);
 
        String suffix = entity.getSuffix();
        if (suffix != null) {
            stmt.bindString(5, suffix);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }
        stmt.bindLong(7, entity.getIsCheck() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsPhoto() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileInfo entity) {
        // Same mapping as the DatabaseStatement overload, for a raw SQLiteStatement; the two must
        // stay identical.
        stmt.clearBindings();
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(1, filePath);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
        stmt.bindLong(3, entity.getFileSize());
        stmt.bindLong(4, entity.getIsDirectory() ? 1L: 0L);
 
        String suffix = entity.getSuffix();
        if (suffix != null) {
            stmt.bindString(5, suffix);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }
        stmt.bindLong(7, entity.getIsCheck() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsPhoto() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset lets the same code read entity columns that start partway into a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public FileInfo readEntity(Cursor cursor, int offset) {
        // Non-null INTEGER columns are read directly and any non-zero value counts as true;
        // nullable text columns are checked with isNull first.
        FileInfo entity = new FileInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // filePath
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileName
            cursor.getLong(offset + 2), // fileSize
            cursor.getShort(offset + 3) != 0, // isDirectory
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // suffix
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // time
            cursor.getShort(offset + 6) != 0, // isCheck
            cursor.getShort(offset + 7) != 0 // isPhoto
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FileInfo entity, int offset) {
        // Fills an existing entity in place using the same column order as the constructor form.
        entity.setFilePath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileSize(cursor.getLong(offset + 2));
        entity.setIsDirectory(cursor.getShort(offset + 3) != 0);
        entity.setSuffix(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsCheck(cursor.getShort(offset + 6) != 0);
        entity.setIsPhoto(cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(FileInfo entity, long rowId) {
        // The key is the text filePath, so the SQLite rowId is ignored and the entity's own path
        // is returned.
        return entity.getFilePath();
    }
    
    @Override
    public String getKey(FileInfo entity) {
        // Null-tolerant, returning null for a null entity.
        if(entity != null) {
            return entity.getFilePath();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileInfo entity) {
        // An entity without filePath counts as unsaved, since no row can hold a NULL key.
        return entity.getFilePath() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
