package com.lordetor.buildcorp;

import android.app.Application;
import android.os.Environment;

import com.lordetor.buildcorp.module.clouddisk.GlideEngine;
import com.lordetor.common.utils.ToastUtil;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Starts xUtils and owns the app's database.
 */
public class JqtApplication extends Application {

    private static JqtApplication application;

    private DbManager.DaoConfig daoConfig;

    public static JqtApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getApplication returns null until this line runs, so it is set before the setup calls
        // below.
        application = this;
        x.Ext.init(this);
        ToastUtil.init(this);
        GlideEngine.install(this);
        // getDB opens the database from this config, so no database use can come before onCreate.
        daoConfig = new DbManager.DaoConfig().setDbName("jqt.db").setDbVersion(1);
    }

    /**
     * @return the open database, or null when it can't be opened
     */
    public DbManager getDB() {
        try {
            return x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The folder that saved pictures go to, ending with "/".
     */
    public String getDcimPath() {
        // For example, a DCIM folder of /storage/emulated/0/DCIM gives
        // /storage/emulated/0/DCIM/jqt/.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/jqt/";
    }
}
