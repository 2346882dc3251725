/*
 * Names the keys of the private preferences file NIMSDK_mix_push and opens that file for its
 * callers.
 */
package com.qiyukf;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The mix-push state kept: the token last committed and whether the server has it.
 */
public final class PushPreferences {
    static final String PUSH_TYPE = "k_push_type";
    static final String PUSH_TOKEN = "k_push_token";
    static final String TOKEN_COMMITTED = "k_token_committed";

    private PushPreferences() {
    }

    /**
     * A null context falls back to ContextHolder's, so callers without one, like
     * setTokenCommitted, still reach the same file.
     */
    static SharedPreferences prefs(Context context) {
        return (context == null ? ContextHolder.getContext() : context).getSharedPreferences("NIMSDK_mix_push", Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory values at once and writes the file in the background.
     */
    public static void setTokenCommitted(boolean committed) {
        prefs(null).edit().putBoolean(TOKEN_COMMITTED, committed).apply();
    }
}
