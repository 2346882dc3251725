/*
 * Event callback for a photo permission request passed to the host's event handler. Whether the
 * event goes unprocessed, fails or succeeds, control continues into the fragment's own permission
 * request; an intercept instead ends the pick with a no-permission toast.
 */
package com.qiyukf.unicorn.ui.a2ui;

import com.qiyukf.ToastUtils;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;

final class PhotoPermissionCallback implements EventCallback {

    final A2uiMediaPickerFragment fragment;
    final UnicornEventBase base;
    final RequestPermissionEventEntry entry;

    PhotoPermissionCallback(A2uiMediaPickerFragment fragment, UnicornEventBase base, RequestPermissionEventEntry entry) {
        this.fragment = fragment;
        this.base = base;
        this.entry = entry;
    }

    @Override
    public final void onNotPorcessEvent() {
        // All three non-intercept outcomes take the same path, so the host's answer matters only
        // in whether it intercepts. The success result is not used.
        A2uiMediaPickerFragment.requestPhotoPermission(this.fragment, this.base, this.entry);
    }

    @Override
    public final void onPorcessEventError() {
        A2uiMediaPickerFragment.requestPhotoPermission(this.fragment, this.base, this.entry);
    }

    @Override
    public final void onProcessEventSuccess(Object result) {
        A2uiMediaPickerFragment.requestPhotoPermission(this.fragment, this.base, this.entry);
    }

    @Override
    public final void onInterceptEvent() {
        ToastUtils.showToast(R.string.ysf_no_permission_photo);
        // The pick is ended here, and no permission request follows.
        this.fragment.cancelPick();
    }
}
