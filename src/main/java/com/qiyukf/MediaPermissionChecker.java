/*
 * Checks granted permissions through PermissionHelper: one method checks the storage read
 * permission, the other the PermissionGroups.MEDIA set.
 */
package com.qiyukf;

import android.Manifest;
import android.app.Activity;

/** Whether the app may read the user's media: storage (before Android 13) or the media permissions. */
final class MediaPermissionChecker {

    private MediaPermissionChecker() {
    }

    static boolean hasReadPermission(Activity activity) {
        // Asks only about the single storage read permission, whatever the Android version.
        return PermissionHelper.hasPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    static boolean hasMediaPermission(Activity activity) {
        return PermissionHelper.hasPermissions(activity, PermissionGroups.MEDIA);
    }
}
