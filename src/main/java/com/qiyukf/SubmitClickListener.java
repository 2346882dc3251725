/*
 * Handles the form's submit tap. With no network it shows a toast; otherwise it shows progress and
 * either submits the form at once, or first gathers every picked attachment and starts an upload
 * from index 0.
 */
package com.qiyukf;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.mediaselect.internal.entity.Item;
import com.qiyukf.unicorn.mediaselect.internal.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class SubmitClickListener implements View.OnClickListener {

    final WorkSheetFormAdapter owner;

    SubmitClickListener(WorkSheetFormAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(owner.context)) {
            ToastUtils.showToast(R.string.ysf_network_unable);
            return;
        }
        WorkSheetFormAdapter.showProgress(owner, owner.context.getString(R.string.ysf_submit_ing_str));
        // Only the add slot (no photo) and no grouped items: submitted at once, with no upload.
        if (owner.photoItems.size() == 1 && owner.groupedItems.size() <= 0) {
            owner.submitForm();
        } else {
            List<String> attachments = new ArrayList<>(6);
            List<Uri> attachmentUris = new ArrayList<>(6);
            for (Item picked : owner.photoItems) {
                // Entries tagged EMPTY_TYPE_TAG are placeholders and are skipped.
                if ("EMPTY_TYPE_TAG".equals(picked.mimeType)) {
                    continue;
                }

                // With the storage access framework option, photo attachments are kept as content
                // URI strings and otherwise resolved to file paths; grouped items below always use
                // file paths.
                if (UnicornCore.getOptions().isUseSAF) {
                    attachments.add(picked.getContentUri().toString());
                } else {
                    attachments.add(PathUtils.getPath(owner.context, picked.getContentUri()));
                }
                // URIs are collected alongside, index for index, for the URI-based upload route.
                attachmentUris.add(picked.getContentUri());
            }
            for (Object groupItems : owner.groupedItems.values()) {
                for (Item gItem : (ArrayList<Item>) groupItems) {
                    if ("EMPTY_TYPE_TAG".equals(gItem.mimeType)) {
                        continue;
                    }

                    attachments.add(PathUtils.getPath(owner.context, gItem.getContentUri()));
                    attachmentUris.add(gItem.getContentUri());
                }
            }
            // Only the first entry is checked, so a first path that resolves to empty sends the
            // form without any upload.
            if (attachments.size() == 0 || TextUtils.isEmpty(attachments.get(0))) {
                owner.submitForm();
            } else {
                JSONArray uploadedValues = new JSONArray();
                // Direct-upload mode or the storage access framework option takes the URI route,
                // otherwise file paths are uploaded; both start at index 0 with the same empty
                // uploadedValues array.
                if (NetworkUtils.shouldUploadDirectly() || UnicornCore.getOptions().isUseSAF) {
                    WorkSheetFormAdapter.uploadAttachmentUris(0, owner, attachments, attachmentUris, uploadedValues);
                } else {
                    WorkSheetFormAdapter.uploadNext(0, owner, attachments, uploadedValues);
                }
            }
        }
    }
}
