/*
 * Application subclass that, on process start, stores itself in a static field, initialises the
 * commons module, records the screen density and opens the greenDAO database, exposing the single
 * shared DaoSession through static getters.
 */
package com.telsaren.cleanmanager.activity;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.telsaren.cleanmanager.entity.DaoMaster;
import com.telsaren.cleanmanager.entity.DaoSession;
import com.telsaren.cleanmanager.util.SystemUtil;
import com.telsaren.commons.CommonsInit;

public class App extends Application{

    public static App getInstance() {
        return application;
    }

    private static App application;

    /**
     * Written only by setupDatabase during onCreate; getDaoInstant returns null if read before
     * then.
     */
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        CommonsInit.INSTANCE.initModule(this);
        SystemUtil.INSTANCE.setDensity(getResources().getDisplayMetrics().density);
        setupDatabase();
    }

    /**
     * 配置GreenDao
     */
    private void setupDatabase() {
        DaoMaster.DevOpenHelper devHelper = new DaoMaster.DevOpenHelper(this, "file123.db",null);
        // Opens or creates the database file synchronously on the calling thread.
        SQLiteDatabase db = devHelper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }

    /**
     * 获取DaoSession 的全局唯一实例
     */
    public static DaoSession getDaoInstant() {
        return daoSession;
    }

}
