/*
 * Implementations must accept null, since a platform may give no token.
 */
package com.qiyukf;

/**
 * Hears the token a push platform registered the device under; null when it gave none.
 */
public interface MixPushTokenListener {
    void onTokenResult(PushToken token);
}
