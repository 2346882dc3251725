/*
 * Reads and writes two long marks in the private NIMSDK_sync preferences file, reached through
 * ContextHolder's context on every call. Both marks read as 0 until first set. The setters use
 * apply, so later reads in the process see the new value at once while the disk write happens in
 * the background.
 */
package com.qiyukf;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The IM link's sync marks: the last broadcast id and the stick-top sessions' sync time.
 */
public final class SharedPrefs {
    private static final String LAST_BROADCAST_ID = "k_last_broadcast_id";
    private static final String STICK_TOP_SYNC_TIME = "k_stick_top_sync_time";

    private SharedPrefs() {
    }

    /**
     * Public so callers that hold their own Context can open the same file without going through
     * ContextHolder.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("NIMSDK_sync", Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return getPrefs(ContextHolder.getContext());
    }

    public static long getLastBroadcastId() {
        return prefs().getLong(LAST_BROADCAST_ID, 0);
    }

    public static void setLastBroadcastId(long id) {
        prefs().edit().putLong(LAST_BROADCAST_ID, id).apply();
    }

    public static long getStickTopSyncTime() {
        return prefs().getLong(STICK_TOP_SYNC_TIME, 0);
    }

    public static void setStickTopSyncTime(long time) {
        prefs().edit().putLong(STICK_TOP_SYNC_TIME, time).apply();
    }
}
