// Stand-in for the embedded SDK's logger (com.qiyukf.module.log.base.AbsUnicornLog, not served):
// writes to Android's log.
package com.qiyukf.module.log.base;

import android.util.Log;

public abstract class AbsUnicornLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
