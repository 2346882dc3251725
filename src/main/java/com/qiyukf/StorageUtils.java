/*
 * Checks external storage through Environment. It returns true only when the state is exactly
 * MEDIA_MOUNTED, so a read-only mount counts as absent.
 */
package com.qiyukf;

import android.os.Environment;

/**
 * Whether the shared storage that holds downloaded files is there.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
