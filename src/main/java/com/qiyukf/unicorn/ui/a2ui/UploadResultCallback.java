/*
 * Turns a file upload result into a URL, which is null unless the code is 200 and an attachment
 * came back. It hands that URL to A2uiUploader.reportResult on the uploader's handler.
 */
package com.qiyukf.unicorn.ui.a2ui;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.unicorn.R;

final class UploadResultCallback extends RequestCallbackWrapper<FileAttachment> {

    final A2uiUploader uploader;
    final A2uiUploader.UploadCallback callback;

    UploadResultCallback(A2uiUploader uploader, A2uiUploader.UploadCallback callback) {
        this.uploader = uploader;
        this.callback = callback;
    }

    @Override
    public final void onResult(int code, FileAttachment result, Throwable exception) {
        // The URL is computed on the callback's thread, and only the report is posted.
        // reportResult therefore runs on the thread the uploader's handler is bound to.
        String url = (code == 200 && result != null) ? result.getUrl() : null;
        // The exception is not passed on, so a failure reaches reportResult only as a null URL.
        uploader.handler.post(new Runnable() {
            @Override
            public final void run() {
                deliverUrl(callback, url);
            }
        });
    }

    private void deliverUrl(A2uiUploader.UploadCallback callback, String url) {
        // Every outcome goes through reportResult with the URL (null on failure) and the
        // upload-failed message.
        A2uiUploader.reportResult(this.uploader, callback, url, R.string.ysf_a2ui_upload_failed);
    }
}
