/*
 * Keeps DNS server records in the dns_server table of a SQLiteDatabase given through setDatabase,
 * with one row per network type. save looks up the network type, then updates that row or inserts
 * a new one, and queryByNetworkType reads a row back into a SessionInfo through fromCursor. Each
 * public method first checks that a database is set and open, and otherwise does nothing or
 * returns null. SQL errors are logged, not thrown, so callers cannot tell a failed write from a
 * successful one.
 */
package com.qiyukf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.Nullable;

/**
 * 对DNS数据表的增删改查操作
 */
public final class DnsServerManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static DnsServerManager instance = new DnsServerManager();
    private SQLiteDatabase database;

    private DnsServerManager() {
    }

    /**
     * Until this is called with an open database, every other method is a no-op.
     */
    public final void setDatabase(SQLiteDatabase dataBase) {
        this.database = dataBase;
    }

    public final void clearTable() {
        if (this.isDatabaseOpen()) {
            try {
                this.database.execSQL("DELETE FROM dns_server");
            } catch (Throwable t) {
                Log.e("NLogger", "[DNSServerManager]clearTable, error: ", t);
            }
        }
    }

    /**
     * Works as an upsert keyed on the model's name, which is stored as network_type.
     */
    public final void save(SessionInfo model) {
        if (this.isDatabaseOpen()) {
            String name = model.getName();
            boolean isExist = false;

            if (isDatabaseOpen()) {
                Cursor cursor = null;

                try {
                    cursor = this.database.rawQuery("SELECT * FROM dns_server where network_type= ? ", new String[]{name});
                    // moveToFirst is true when at least one row matches; if the query throws,
                    // isExist stays false and the record is inserted instead.
                    isExist = cursor.moveToFirst();
                } catch (Throwable t) {
                    Log.e("NLogger", "[DNSServerManager]isExist, error: ", t);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }

                }
            }

            if (isExist) {
                if (isDatabaseOpen()) {
                    try {
                        // The timestamp is not part of the update, so created_at keeps the value
                        // from the first insert.
                        this.database.execSQL("UPDATE dns_server SET content_json = ? ,network_environment = ? ,use_environment = ?  WHERE network_type = ?", new Object[]{model.getDescription(), OptionType.toValue(model.getType()), OptionType.toValue(model.getLevel()), model.getName()});
                    } catch (Throwable t) {
                        Log.e("NLogger", "[DNSServerDatabaseManager]save error: ", t);
                    }
                }
            } else if (isDatabaseOpen()) {
                try {
                    // Values are positional, so the table's columns must be in the order
                    // network_type, network_environment, use_environment, content_json, created_at
                    // to match the named columns used by the update and by fromCursor.
                    this.database.execSQL("INSERT INTO dns_server VALUES(?, ?, ?, ?, ?)", new Object[]{model.getName(), OptionType.toValue(model.getType()), OptionType.toValue(model.getLevel()), model.getDescription(), model.getTimestamp()});
                } catch (Throwable t) {
                    Log.e("NLogger", "[DNSServerDatabaseManager]save error: " + t.getMessage());
                }
            }

        }
    }

    @Nullable
    public final SessionInfo queryByNetworkType(String networkType) {
        if (!this.isDatabaseOpen()) {
            return null;
        } else {
            Cursor cursor = null;
            SessionInfo result = null;

            try {
                cursor = this.database.rawQuery("SELECT * FROM dns_server WHERE network_type = ?", new String[]{networkType});

                // If several rows share the network type, the last one read wins.
                while (cursor.moveToNext()) {
                    result = fromCursor(cursor);
                }

                return result;
            } catch (Throwable t) {
                Log.e("NLogger", "[DNSServerDatabaseManager]queryAll, error: ", t);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

            // Reached only when the query or the mapping throws.
            return null;
        }
    }

    /**
     * Columns are read by name, so this works whatever the column order; the two enum columns go
     * back through OptionType.fromValue, mirroring toValue in save.
     */
    private static SessionInfo fromCursor(Cursor cursor) {
        SessionInfo model = new SessionInfo();
        model.setName(cursor.getString(cursor.getColumnIndex("network_type")));
        model.setDescription(cursor.getString(cursor.getColumnIndex("content_json")));
        model.setType(OptionType.fromValue(cursor.getInt(cursor.getColumnIndex("network_environment"))));
        model.setLevel(OptionType.fromValue(cursor.getInt(cursor.getColumnIndex("use_environment"))));
        model.setTimestamp(cursor.getLong(cursor.getColumnIndex("created_at")));
        return model;
    }

    public static DnsServerManager getInstance() {
        return instance;
    }

    private boolean isDatabaseOpen() {
        return this.database != null && this.database.isOpen();
    }
}
