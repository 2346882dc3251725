/*
 * Receives the result of the photo permission request: a grant starts the pick, and a denial
 * cancels it.
 */
package com.qiyukf.unicorn.ui.a2ui;

import com.qiyukf.PermissionHelper;
import com.qiyukf.ToastUtils;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;

final class PhotoPermissionResultCallback implements PermissionHelper.Callback {

    final A2uiMediaPickerFragment fragment;
    final UnicornEventBase base;
    final RequestPermissionEventEntry entry;

    PhotoPermissionResultCallback(A2uiMediaPickerFragment fragment, UnicornEventBase base, RequestPermissionEventEntry entry) {
        this.fragment = fragment;
        this.base = base;
        this.entry = entry;
    }

    @Override
    public final void onDenied() {
        // Host hooks and the toast run only while the fragment is attached. The toast appears only
        // when there is no event base or when onDenyEvent returns false.
        if (this.fragment.isAdded()) {
            if (this.base == null || !this.base.onDenyEvent(this.fragment.getActivity(), this.entry)) {
                ToastUtils.showToast(R.string.ysf_no_permission_photo);
            }
        }
        // cancelPick runs even when the fragment is detached, so every denial ends the pick.
        this.fragment.cancelPick();
    }

    @Override
    public final void onGranted() {
        if (this.fragment.isAdded()) {
            if (this.base != null) {
                this.base.onGrantEvent(this.fragment.getActivity(), this.entry);
            }
            // A grant while detached does nothing: no hook runs and no pick starts.
            this.fragment.startPick();
        }
    }
}
