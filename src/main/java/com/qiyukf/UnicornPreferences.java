/*
 * All reads and writes go to one private SharedPreferences file, fetched from the context on every
 * call. Writes use apply, so a read right after sees the new value in memory while the disk write
 * happens in the background.
 */
package com.qiyukf;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's kept user state: the IM account of each user, the user's data and auth token.
 */
public final class UnicornPreferences {
    private static final String ACCOUNT_PREFIX = "k_account_";
    static final String USER_DATA = "k_user_data";
    static final String AUTH_TOKEN = "k_auth_token";

    private UnicornPreferences() {
    }

    static SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences("Unicorn.Preferences", Context.MODE_PRIVATE);
    }

    public static String getAccountForUser(String userId) {
        // Each user id has its own key, the prefix followed by the id. The result is null when no
        // account was saved for that user.
        return prefs().getString(ACCOUNT_PREFIX + userId, null);
    }

    public static void saveAccountForUser(String userId, String account) {
        prefs().edit().putString(ACCOUNT_PREFIX + userId, account).apply();
    }

    public static void saveUserData(String data) {
        prefs().edit().putString(USER_DATA, data).apply();
    }

    public static void saveAuthToken(String token) {
        prefs().edit().putString(AUTH_TOKEN, token).apply();
    }
}
