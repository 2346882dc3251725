/*
 * Thin wrappers over android.util.Log: debug messages share one fixed tag, and push messages go to
 * info under a separate tag.
 */
package com.qiyukf;

import android.util.Log;

/** The SDK's debug log. */
public final class LogUtil {
    private static final String TAG = "Unicorn";

    private LogUtil() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    /** The mix-push log. */
    public static void logPush(String msg) {
        Log.i("MixPush", msg);
    }
}
