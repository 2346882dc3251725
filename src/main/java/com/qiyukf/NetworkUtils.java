/*
 * Reads network state through ConnectivityManager's active NetworkInfo and treats a missing
 * manager or no active network as offline.
 */
package com.qiyukf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

/** The device's network. */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        android.net.NetworkInfo info = getActiveNetwork(context);
        // An active network alone is not enough; it must also report that it is connected.
        return info != null && info.isConnected();
    }

    /** Under scoped storage (Android 10 on) picked files are read through their URIs, not paths. */
    public static boolean shouldUploadDirectly() {
        return Build.VERSION.SDK_INT >= 29;
    }

    /** The active network's type, such as WIFI or MOBILE; NONE without one or its name. */
    public static String getNetworkTypeName(Context context) {
        android.net.NetworkInfo info = getActiveNetwork(context);
        return info == null || info.getTypeName() == null ? "NONE" : info.getTypeName();
    }

    private static android.net.NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager gives null here, so every caller handles it as if there were no
        // network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
