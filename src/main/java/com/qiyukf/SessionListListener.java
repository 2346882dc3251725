/*
 * Callback interface through which a loaded session list reaches its caller, paired with the tag
 * of its load.
 */
package com.qiyukf;

import java.util.ArrayList;

/**
 * Hears a loaded session list under the tag it was loaded for; null when the load failed.
 */
public interface SessionListListener {
    void onSessionListLoaded(String tag, ArrayList sessions);
}
