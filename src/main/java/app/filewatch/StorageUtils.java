/*
 * Maps a storage type to a folder in the app's external files area; the log type is the only one
 * it knows.
 */
package app.filewatch;

import android.content.Context;

import java.io.File;

/** Where the SDK keeps its files on external storage. */
public class StorageUtils {

    public static final int TYPE_LOG = 6;

    /** The folder for one kind of file (TYPE_LOG: the log folder); null when it can't be had. */
    public static String getStoragePath(Context context, int type) {
        if (type != TYPE_LOG) {
            return null;
        }
        // Creates the app-specific "tbslog" folder if needed; it is null when external storage is
        // unavailable, and that null is passed on.
        File dir = context.getExternalFilesDir("tbslog");
        return dir == null ? null : dir.getAbsolutePath();
    }
}
