/*
 * Opens the SQLite database unicorn.db, at schema version 1, in a storage folder under the app's
 * data directory. On creation it runs the create statements of the message and session table
 * scripts, then creates the dns_server table; on upgrade it runs each script's upgrade statements
 * once per version step.
 */
package com.qiyukf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qiyukf.unicorn.UnicornCore;

import java.io.File;

public final class UnicornDbHelper extends SQLiteOpenHelper {

    public UnicornDbHelper(Context context) {
        this(context, getDatabasePath(context));
    }

    private UnicornDbHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        SqlScriptProvider[] providers = new SqlScriptProvider[]{
                new MessageTableScript(),
                new SessionTableScript()
        };
        for (SqlScriptProvider provider : providers) {
            String[] sql = provider.getCreateSql();
            // getCreateSql must not return null here, unlike getUpgradeSql, which is null-checked
            // below.
            for (String s : sql) {
                db.execSQL(s);
            }
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS dns_server (network_type TEXT, network_environment INTEGER,"
                + " use_environment INTEGER, content_json TEXT, created_at INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The same statements repeat for each step, e.g. going from 1 to 3 runs every upgrade
        // script twice.
        for (int i = oldVersion; i < newVersion; ++i) {
            SqlScriptProvider[] providers = new SqlScriptProvider[]{
                    new MessageTableScript(),
                    new SessionTableScript()
            };
            for (SqlScriptProvider provider : providers) {
                String[] sql = provider.getUpgradeSql();
                if (sql != null) {
                    for (String s : sql) {
                        db.execSQL(s);
                    }
                }
            }
        }
    }

    private static String getDatabasePath(Context context) {
        String path = context.getApplicationInfo().dataDir
                + "/" + UnicornCore.getStorageDirName() + "/";
        File file = new File(path);
        // Creates the folder first so SQLite can create the database file inside it.
        if (!file.exists()) {
            file.mkdirs();
        }

        String dbName = "unicorn.db";
        return PathUtil.concat(path, dbName);
    }

    interface SqlScriptProvider {
        /**
         * @return 版本创建语句
         */
        String[] getCreateSql();

        /**
         * @return 版本升级语句
         */
        String[] getUpgradeSql();
    }
}
