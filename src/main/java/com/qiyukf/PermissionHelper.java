/*
 * Tracks runtime permission requests. request checks the permissions first and calls onGranted at
 * once when all are held; otherwise it stores the callback under a new request code and asks the
 * system. The host's onRequestPermissionsResult must pass that code and the results to the static
 * method here, which removes the callback and calls onGranted or onDenied. All state is static and
 * shared by every caller.
 */
package com.qiyukf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/** Runtime permissions: a request from a fragment, whose answer the fragment hands back here. */
public final class PermissionHelper {

    public interface Callback {
        void onDenied();

        void onGranted();
    }

    /**
     * Callbacks still waiting for an answer, keyed by request code; an entry lives from request
     * until its answer arrives.
     */
    private static final SparseArray<Callback> pending = new SparseArray<>();
    private static int nextRequestCode = 0x4100;

    private PermissionHelper() {
    }

    /**
     * Stops at the first permission not granted; an empty array yields true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Granted at once when all are held; else asks, and the fragment's onRequestPermissionsResult answers. */
    public static void request(Fragment fragment, String[] permissions, Callback callback) {
        if (hasPermissions(fragment.requireContext(), permissions)) {
            callback.onGranted();
            return;
        }
        // The mask keeps codes within 16 bits: the first call uses 0x4100, the next 0x4101, and
        // after 0xffff the code wraps to 0.
        int requestCode = nextRequestCode++ & 0xffff;
        pending.put(requestCode, callback);
        fragment.requestPermissions(permissions, requestCode);
    }

    /** The same from an activity, whose onRequestPermissionsResult hands the answer here. */
    public static void request(Activity activity, String[] permissions, Callback callback) {
        if (hasPermissions(activity, permissions)) {
            callback.onGranted();
            return;
        }
        int requestCode = nextRequestCode++ & 0xffff;
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        Callback callback = pending.get(requestCode);
        if (callback == null) {
            return;
        }
        // The entry is removed before the callback runs, so a second answer for the same code
        // finds nothing and is ignored.
        pending.remove(requestCode);
        // An empty result array counts as denied; otherwise every entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
