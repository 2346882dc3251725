/*
 * Lets a card's upload field pick a single image. pick adds the fragment synchronously. Then
 * either the fragment asks for the permission itself, or the host's event handler is offered the
 * request first, and its callback later reaches requestPhotoPermission. The permission result
 * classes then call startPick or cancelPick, and onActivityResult starts the upload and always
 * removes the fragment.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import com.qiyukf.PermissionEventFactory;
import com.qiyukf.PermissionHelper;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.api.event.SDKEvents;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;

import java.util.Arrays;

/**
 * A headless fragment that picks one picture for a card's upload field: it asks for the photo
 * permission (offering the request to the host's event 5 first), opens the system picker and
 * hands the picture to A2uiUploader. It removes itself when done.
 */
public final class A2uiMediaPickerFragment extends Fragment {

    private static final int EVENT_REQUEST_PERMISSION = 5;
    private static final int REQUEST_PICK = 0x4A2;
    /**
     * On API 33 and later the permission asked for is READ_MEDIA_IMAGES; on older versions it is
     * READ_EXTERNAL_STORAGE.
     */
    static final String[] PHOTO_PERMISSIONS = {Build.VERSION.SDK_INT >= 33
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE};

    private A2uiUploader.UploadCallback callback;

    static void pick(FragmentActivity activity, A2uiUploader.UploadCallback callback) {
        A2uiMediaPickerFragment fragment = new A2uiMediaPickerFragment();
        fragment.callback = callback;
        // commitNow adds the fragment before returning, because requestPhotoPermission checks
        // isAdded right after.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "a2ui_media_picker").commitNow();
        SDKEvents events = UnicornCore.getOptions() == null ? null : UnicornCore.getOptions().sdkEvents;
        // There is no host event when SDK options, events or the factory are missing, or when the
        // permission is already granted. In that case the fragment asks directly.
        UnicornEventBase base = events == null || events.eventProcessFactory == null
                || PermissionHelper.hasPermissions(activity, PHOTO_PERMISSIONS)
                ? null : events.eventProcessFactory.eventOf(EVENT_REQUEST_PERMISSION);
        if (base == null) {
            requestPhotoPermission(fragment, null, null);
            return;
        }
        RequestPermissionEventEntry entry = PermissionEventFactory.createRequestEntry(0, Arrays.asList(PHOTO_PERMISSIONS));
        base.onEvent(entry, activity, new PhotoPermissionCallback(fragment, base, entry));
    }

    static void requestPhotoPermission(A2uiMediaPickerFragment fragment, UnicornEventBase base, RequestPermissionEventEntry entry) {
        // Once the fragment has been removed, no request is made.
        if (fragment.isAdded()) {
            PermissionHelper.request(fragment, PHOTO_PERMISSIONS, new PhotoPermissionResultCallback(fragment, base, entry));
        }
    }

    void startPick() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
    }

    void cancelPick() {
        if (isAdded()) {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // The upload starts only when the picker returns OK together with a content uri.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            new A2uiUploader().upload(requireContext(), data.getData(), callback);
        }
        // The fragment removes itself whether the pick succeeded or not. The upload has already
        // been given the context.
        cancelPick();
    }
}
