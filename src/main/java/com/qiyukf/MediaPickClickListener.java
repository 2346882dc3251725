/*
 * Handles a click on an attachment view's add button by opening a picker limited to the slots left
 * out of six, with results returned under request code 17. It chooses between a system chooser,
 * the host's own picker and the built-in Matisse picker. When media permission is missing, it asks
 * for permission instead, first offering the host app's event handler a chance to handle the
 * prompt.
 */
package com.qiyukf;

import android.content.Intent;
import android.view.View;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;
import com.qiyukf.unicorn.mediaselect.Matisse;
import com.qiyukf.unicorn.mediaselect.MimeType;

import java.util.Arrays;

final class MediaPickClickListener implements View.OnClickListener {
    final AnnexSelectView owner;

    MediaPickClickListener(AnnexSelectView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // With the storage access framework option on, a system chooser wraps the pick intent, and
        // its result comes back under request code 17, the same code the gallery picker below
        // uses.
        if (UnicornCore.getOptions().isUseSAF) {
            Intent intent = FilePickerIntents.createPickIntent();
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
            // The fragment is preferred so that its own onActivityResult gets the result; the
            // activity is used when no fragment is set.
            if (this.owner.fragment != null) {
                this.owner.fragment.startActivityForResult(chooserIntent, 17);
            } else {
                this.owner.activity.startActivityForResult(chooserIntent, 17);
            }
            // In this branch the listener is notified after the chooser has already been started.
            if (this.owner.selectListener != null) {
                this.owner.clickListener.clickPosition(this.owner);
                // The limit is the number of slots left out of six; for example, with 2
                // attachments already added, 4 more may be picked.
                this.owner.selectListener.jumpSelectAnnexActivity(6 - this.owner.annexList.size());
                return;
            }
            return;
        } else if (MediaPermissionChecker.hasReadPermission(this.owner.activity) || MediaPermissionChecker.hasMediaPermission(this.owner.activity)) {
            if (this.owner.selectListener != null) {
                this.owner.clickListener.clickPosition(this.owner);
                this.owner.selectListener.jumpSelectAnnexActivity(6 - this.owner.annexList.size());
                return;
            } else {
                // With no listener, Matisse opens for all MIME types with the same remaining-slot
                // limit and request code 17.
                Matisse.startSelectMediaFile(this.owner.activity, MimeType.ofAll(), 6 - this.owner.annexList.size(), 17);
                return;
            }
        } else if (UnicornCore.getOptions().sdkEvents == null || UnicornCore.getOptions().sdkEvents.eventProcessFactory == null || PermissionHelper.hasPermissions(this.owner.activity, PermissionGroups.MEDIA)) {
            AnnexSelectView.requestPermission(this.owner, null, null);
            return;
        } else {
            // Event type 5 lets the host app handle the permission prompt first; a null event
            // falls back to the plain request.
            UnicornEventBase event = UnicornCore.getOptions().sdkEvents.eventProcessFactory.eventOf(5);
            if (event != null) {
                RequestPermissionEventEntry eventEntry = PermissionEventFactory.createRequestEntry(0, Arrays.asList(PermissionGroups.MEDIA));
                // Every callback outcome except interception goes on to requestPermission with the
                // event and its entry; interception only shows a no-permission toast and opens
                // nothing.
                event.onEvent(eventEntry, this.owner.activity, new EventCallback() {
                    @Override
                    public final void onNotPorcessEvent() {
                        AnnexSelectView.requestPermission(MediaPickClickListener.this.owner, event, eventEntry);
                    }

                    @Override
                    public final void onProcessEventSuccess(Object obj) {
                        AnnexSelectView.requestPermission(MediaPickClickListener.this.owner, event, eventEntry);
                    }

                    @Override
                    public final void onPorcessEventError() {
                        AnnexSelectView.requestPermission(MediaPickClickListener.this.owner, event, eventEntry);
                    }

                    @Override
                    public final void onInterceptEvent() {
                        ToastUtils.showToast(R.string.ysf_no_permission_photo);
                    }
                });
                return;
            } else {
                AnnexSelectView.requestPermission(this.owner, null, null);
                return;
            }
        }
    }
}
