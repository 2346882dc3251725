/*
 * Lazily creates one Handler bound to the main looper and shares it; the method lock keeps two
 * threads from each creating a handler.
 */
package com.qiyukf;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler {

    private static Handler handler;

    private MainThreadHandler() {
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
