/*
 * Pairs a push platform type with its token string. isEmpty tells whether there is a token to use,
 * and saveToken stores both under the keys PushPreferences defines.
 */
package com.qiyukf;

import android.content.Context;
import android.text.TextUtils;

/**
 * The token a push platform (by type) gave this device.
 */
public final class PushToken {
    private final int pushType;
    private final String token;

    public PushToken(int pushType, String token) {
        this.pushType = pushType;
        this.token = token;
    }

    /**
     * A null token and an empty string both count as empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(token);
    }

    public int getPushType() {
        return pushType;
    }

    public String getToken() {
        return token;
    }

    /**
     * Keeps the token in the push preferences of the context, or of the SDK's when it is null.
     */
    static void saveToken(PushToken token, Context context) {
        // Type and token go through one editor, so they are applied together.
        PushPreferences.prefs(context).edit()
                .putInt(PushPreferences.PUSH_TYPE, token.pushType)
                .putString(PushPreferences.PUSH_TOKEN, token.token)
                .apply();
    }
}
