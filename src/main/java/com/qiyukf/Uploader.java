/*
 * Static entry points that start an upload through UploadBase.startUpload with a new task object.
 */
package com.qiyukf;

public class Uploader extends UploadBase {

    public static String upload(String appKey, String staffId, String filePath, int fileType, boolean compress) {
        // Fixed limits 24*1024*1024 = 25165824 and 8*1024*1024 = 8388608 are passed as the file
        // and thumb limits. This overload uses SimpleUploadTask, while the overload with
        // caller-given limits uses CompressUploadTask.
        return UploadBase.startUpload(new SimpleUploadTask(), appKey, staffId, filePath, fileType, 24 * 1024 * 1024, 8 * 1024 * 1024, compress);
    }

    public static String upload(String appKey, String staffId, String filePath, int fileType, int fileSizeLimit, int thumbSizeLimit, boolean compress) {
        return UploadBase.startUpload(new CompressUploadTask(), appKey, staffId, filePath, fileType, fileSizeLimit, thumbSizeLimit, compress);
    }
}
