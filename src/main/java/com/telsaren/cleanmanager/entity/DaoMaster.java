/*
 * Builds the greenDAO schema of version 1, which holds one table that FileInfoDao creates and
 * drops. createAllTables and dropAllTables pass their flags straight to FileInfoDao, so a new
 * table must be added to both. The constructor wraps a raw SQLiteDatabase and registers
 * FileInfoDao, and both newSession calls pass the resulting config map to DaoSession. OpenHelper
 * creates the table on a new database, and DevOpenHelper handles any version change by dropping
 * and recreating it.
 */
package com.telsaren.cleanmanager.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of schema version 1: the FILE_INFO table of FileInfoDao.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        FileInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        FileInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        // This entry in daoConfigMap is what lets every DaoSession built below create a
        // FileInfoDao.
        registerDaoClass(FileInfoDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables of this schema in a new database. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false adds no IF NOT EXISTS clause, because on a brand-new database the table cannot
            // exist yet.
            createAllTables(db, false);
        }
    }

    /** For development: an upgrade drops all tables and creates them anew. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // IF EXISTS keeps the drop from failing when the table is absent, but every stored row
            // is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
