/*
 * One static Context for code that has none of its own; getContext gives null until setContext
 * runs.
 */
package com.qiyukf;

import android.content.Context;

/** The application context, set once at SDK init. */
public final class ContextHolder {

    private static Context context;

    private ContextHolder() {
    }

    public static void setContext(Context context) {
        // Stores the application context, so the static field does not keep an Activity alive.
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
