package com.qiyukf;

import android.content.Context;
import android.net.ConnectivityManager;

/** The device's network. */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        android.net.NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /** The active network's type, such as WIFI or MOBILE; NONE without one or its name. */
    public static String getNetworkTypeName(Context context) {
        android.net.NetworkInfo info = getActiveNetwork(context);
        return info == null || info.getTypeName() == null ? "NONE" : info.getTypeName();
    }

    private static android.net.NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
