/*
 * Logs the throwable with its stack trace at error level under the tag "ErrorHandler".
 */
package com.qiyukf;

import android.util.Log;

/** Takes errors that must not escape their caller, and logs them. */
public final class ErrorHandler {

    private ErrorHandler() {
    }

    public static void onError(Throwable tr) {
        Log.e("ErrorHandler", "uncaught error", tr);
    }
}
