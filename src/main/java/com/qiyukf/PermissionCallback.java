/*
 * Handles the photo permission result for an AnnexSelectView. On denial, a toast is shown unless
 * the optional event handler says it handled the denial itself. On grant, the event is notified
 * first, then media selection opens with a limit of the remaining attachment slots.
 */
package com.qiyukf;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;
import com.qiyukf.unicorn.mediaselect.Matisse;
import com.qiyukf.unicorn.mediaselect.MimeType;

final class PermissionCallback implements PermissionHelper.Callback {

    final AnnexSelectView picker;
    final UnicornEventBase event;
    final RequestPermissionEventEntry permissionEntry;

    @Override
    public final void onDenied() {
        // onDenyEvent returning true suppresses the default toast. With no event, the toast always
        // shows.
        if (this.event == null || !this.event.onDenyEvent(this.picker.activity, this.permissionEntry)) {
            ToastUtils.showToast(R.string.ysf_no_permission_photo);
        }
    }

    @Override
    public final void onGranted() {
        if (this.event != null) {
            this.event.onGrantEvent(this.picker.activity, this.permissionEntry);
        }
        // When a selectListener is present it takes over selection; otherwise Matisse opens with
        // request code 17.
        if (this.picker.selectListener != null) {
            this.picker.clickListener.clickPosition(this.picker);
            // At most six attachments are allowed, so the limit is 6 minus those already held. For
            // example, 2 annexes leave 4 to pick. The clickListener is notified first.
            this.picker.selectListener.jumpSelectAnnexActivity(6 - this.picker.annexList.size());
            return;
        }
        Matisse.startSelectMediaFile(this.picker.activity, MimeType.ofAll(), 6 - this.picker.annexList.size(), 17);
    }

    PermissionCallback(AnnexSelectView picker, UnicornEventBase event, RequestPermissionEventEntry permissionEntry) {
        this.picker = picker;
        this.event = event;
        this.permissionEntry = permissionEntry;
    }
}
