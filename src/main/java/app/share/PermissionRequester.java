/*
 * Starts a V5Pay payment for a price type at stage 0 or 1 and reports the outcome to a
 * PermissionCallback. The stage sets the third argument to V5Pay.pay (1 or 2) and which handler
 * gets the result. The public requesting flag is set before each call and cleared only when the
 * payment succeeds.
 */
package app.share;

import android.app.Activity;

import app.pay.V5Pay;

public class PermissionRequester {

    public static boolean requesting = false;

    // 处理首次请求结果
    private static void handleFirstResult(PermissionCallback callback, Boolean success) {
        if (success) {
            callback.onSuccess("");
            requesting = false;
        } else {
            callback.onFailure();
        }
    }

    // 处理二次请求结果
    private static void handleSecondResult(PermissionCallback callback, Boolean success) {
        if (success) {
            callback.onSuccess("");
            requesting = false;
        } else {
            callback.onFailure();
        }
    }

    public static void requestPermission(Activity activity, int priceType, int stage, PermissionCallback permissionCallback) {
        // Any other stage does nothing: no payment, requesting unchanged, callback never called.
        switch (stage) {
            case 0:
                requesting = true;
                V5Pay.pay(activity, priceType, 1, success -> handleFirstResult(permissionCallback, success));
                break;
            case 1:
                requesting = true;
                V5Pay.pay(activity, priceType, 2, success -> handleSecondResult(permissionCallback, success));
                break;
        }
    }
}
