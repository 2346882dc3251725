/*
 * Takes the extension from a file name or path without touching the file system.
 */
package com.qiyukf;

public final class FileUtil {

    private FileUtil() {
    }

    /** The part of a file name after its last dot; "" when there is none. */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // A dot followed by a slash belongs to a directory, so a.b/c gives "" and a.tar.gz gives
        // gz.
        return dot < 0 || fileName.indexOf('/', dot) >= 0 ? "" : fileName.substring(dot + 1);
    }
}
