/*
 * Chooses the permission array once, when the class loads: from API 33 the image and video read
 * permissions, below it the external storage read permission.
 */
package com.qiyukf;

import android.Manifest;
import android.os.Build;

/** The permissions that reading the user's pictures and videos needs on this Android version. */
final class PermissionGroups {

    static final String[] MEDIA = Build.VERSION.SDK_INT >= 33
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    private PermissionGroups() {
    }
}
