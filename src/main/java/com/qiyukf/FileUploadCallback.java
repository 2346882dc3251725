/*
 * Handles the outcome of uploading one attachment in a chain of sequential uploads. On code 200 it
 * appends a name, size and url record to the shared results array, then starts the upload at the
 * next index through WorkSheetFormAdapter.uploadNext. Any other code shows a failure toast and
 * ends the chain through onUploadFailed.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.unicorn.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FileUploadCallback extends RequestCallbackWrapper<Object> {

    final int index;
    final WorkSheetFormAdapter form;
    final JSONArray results;
    final List attachments;

    @Override
    public final void onResult(int code, Object result, Throwable throwable) {
        FileAttachment attachment = (FileAttachment) result;
        if (code == 200) {
            JSONObject object = new JSONObject();
            String name = attachment.getDisplayName();
            try {
                // Each put swallows its own JSONException, so a field that fails to add is left
                // out while the other fields are still recorded.
                object.put("name", name);
            } catch (JSONException ignore) {
            }
            long size = attachment.getSize();
            try {
                object.put("size", size);
            } catch (JSONException ignore) {
            }
            String url = attachment.getUrl();
            try {
                object.put("url", url);
            } catch (JSONException ignore) {
            }
            try {
                results.put(object);
            } catch (Exception ignore) {
            }
            // Index + 1 keeps the chain moving. The same results and attachments are passed along,
            // so records accumulate in one array.
            WorkSheetFormAdapter.uploadNext(index + 1, form, attachments, results);
        } else {
            ToastUtils.showToast(R.string.ysf_bot_form_upload_image_failed);
            WorkSheetFormAdapter.onUploadFailed(form);
        }
    }

    FileUploadCallback(int index, WorkSheetFormAdapter form, List attachments, JSONArray results) {
        this.form = form;
        this.results = results;
        this.attachments = attachments;
        this.index = index;
    }
}
