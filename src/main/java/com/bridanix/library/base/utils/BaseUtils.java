/*
 * Reads the device's Android id and the install channel from the manifest meta-data. init stores
 * the application context so that the no-argument getChannel can work without being given one.
 */
package com.bridanix.library.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

/** The app's ids: the device's Android id and the install channel. */
public class BaseUtils {

    private static Context appContext;

    /** Keeps the application context for getChannel; the Application calls it at start. */
    public static void init(Context context) {
        // Only the application context is stored, so this static field keeps no activity alive.
        appContext = context.getApplicationContext();
    }

    /** The device's Android id, "" when it has none. */
    public static String getAId(Context context) {
        // Settings.Secure can return null; callers get "" instead.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The manifest's UMENG_CHANNEL meta-data, "" when it has none or before init. */
    public static String getChannel() {
        return appContext == null ? "" : getChannel(appContext);
    }

    public static String getChannel(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Android stores numeric meta-data as an Integer, so a channel written as 1001 comes
            // back as "1001" through toString.
            Object value = metaData == null ? null : metaData.get("UMENG_CHANNEL");
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Returning "" spares callers the checked exception.
            return "";
        }
    }
}
