/*
 * Copies a content Uri into a timestamped file in the app's cache folder on a TaskExecutor thread,
 * uploads that copy as a picture under the helpdesk app key, then deletes the copy. Every outcome
 * (a URL, a null URL or an exception) goes to one UploadResultCallback built from this uploader
 * and the caller's callback. reportResult turns a URL or null into at most one toast and exactly
 * one onUploaded call.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.qiyukf.MainThreadHandler;
import com.qiyukf.TaskExecutor;
import com.qiyukf.ToastUtils;
import com.qiyukf.Uploader;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.unicorn.UnicornCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Uploads a picked picture through the helpdesk and reports its URL on the main thread. */
final class A2uiUploader {

    interface UploadCallback {
        /** The picture's URL, or null when the upload failed. */
        void onUploaded(String url);
    }

    /** The helpdesk's file type for pictures. */
    private static final int TYPE_IMAGE = 1;

    /**
     * Taken from MainThreadHandler when the uploader is built, and package-visible so other code
     * in this package can reach it.
     */
    final Handler handler = MainThreadHandler.getHandler();

    void upload(Context context, Uri uri, UploadCallback callback) {
        UploadResultCallback result = new UploadResultCallback(this, callback);
        // Both values are read on the calling thread. The background task then keeps only the
        // application context and the folder, not the passed context.
        File folder = context.getCacheDir();
        Context app = context.getApplicationContext();
        TaskExecutor.execute(() -> {
            try {
                String name = uri.getLastPathSegment();
                // new File(name).getName() keeps only the text after the last separator, so a
                // segment "a/b.jpg" gives "b.jpg" and the copy is written straight into the cache
                // folder.
                File file = new File(folder, "a2ui_" + System.currentTimeMillis() + "_" + (name == null ? "picture" : new File(name).getName()));
                try (InputStream in = app.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                    // ContentResolver.openInputStream may return null. The throw sends that case
                    // to the catch below, like any other read error.
                    if (in == null) {
                        throw new IOException("can't read " + uri);
                    }
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                String url = Uploader.upload(UnicornCore.getAppKey(), null, file.getPath(), TYPE_IMAGE, true);
                // The copy is removed once the upload call returns, whether or not it gave a URL.
                file.delete();
                // A null URL is the upload's only failure signal here.
                if (url == null) {
                    result.onFailed(0);
                    return;
                }
                FileAttachment attachment = new FileAttachment();
                attachment.setUrl(url);
                result.onSuccess(attachment);
            } catch (Exception e) {
                // Failures while reading, copying or uploading all end here instead of in
                // onFailed.
                result.onException(e);
            }
        });
    }

    /** Hands the callback the URL; without one (a failure) it first shows msgRes. */
    static void reportResult(A2uiUploader uploader, UploadCallback callback, String url, int msgRes) {
        // The toast comes before the callback, so a callback that reacts to null runs after the
        // failure message is queued.
        if (url == null) {
            ToastUtils.showToast(msgRes);
        }
        callback.onUploaded(url);
    }
}
