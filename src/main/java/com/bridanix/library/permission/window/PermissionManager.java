/*
 * Checks and requests the overlay permission that the floating guide windows need.
 */
package com.bridanix.library.permission.window;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/** Float-window (draw over other apps) permission. */
public class PermissionManager {

    public static boolean checkFWP(Context context) {
        // Before Android M this permission comes with installation, so it counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** Opens the system page where the user grants this app the float-window permission. */
    public static void applyFWP(Context context) {
        // The "package:" URI opens the page for this app; NEW_TASK lets a non-activity context
        // start it.
        context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
