/*
 * Forwards a loaded session list and its tag straight to the given listener, on the thread that
 * calls onListLoaded; a null list passes through unchanged.
 */
package com.qiyukf;

import java.util.ArrayList;

/**
 * Hands each loaded session list to the listener of its load.
 */
public final class SessionListManager {

    static void onListLoaded(SessionListManager owner, String tag, SessionListListener listener, ArrayList sessions) {
        listener.onSessionListLoaded(tag, sessions);
    }
}
