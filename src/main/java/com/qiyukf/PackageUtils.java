/*
 * Reads the app's own version name from PackageManager and falls back to an empty string when the
 * lookup fails.
 */
package com.qiyukf;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageUtils {

    private PackageUtils() {
    }

    /** The app's version name; "" when the package can't be read. */
    public static String getVersion(Context context) {
        try {
            // Flags 0 fetch only the basic package info; versionName is null when the manifest
            // sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
