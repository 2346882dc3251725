/*
 * Sends library error messages to Android's log at error level, all under a single tag.
 */
package com.bridanix.library.base.log;

import android.util.Log;

/** The maker's log, on Android's log under one tag. */
public class YyLog {
    private static final String TAG = "YyLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
