/*
 * Static entry point that groups the library's permission checks and prompts. The with overloads
 * pass a FragmentActivity or Fragment to a PermissionBuild, and the check methods delegate to
 * AccessibilityPermission, PermissionManager or ContextCompat. Each showNew... method checks first
 * and starts a FixPermissionActivity2 screen only when the check fails, so its return value
 * reports the state before any prompt. The not-remind flag is read and written by sending Bundle
 * requests through BaseExternal.syncObtain to the storage module. The read and the write use the
 * same file name and key.
 */
package com.bridanix.library.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bridanix.library.base.external.BaseExternal;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.base.external.Response;
import com.bridanix.library.permission.accessibility.AccessibilityPermission;
import com.bridanix.library.permission.accessibility.access.FixPermissionActivity2;
import com.bridanix.library.permission.app.PermissionBuild;
import com.bridanix.library.permission.window.PermissionManager;

/**
 * 封装库 权限类
 */
public class LibPermission {

    private static String functionPage;

    /**
     * 创建权限处理类
     */
    public static PermissionBuild with(FragmentActivity activity) {
        return new PermissionBuild(activity);
    }

    public static PermissionBuild with(Fragment fragment) {
        return new PermissionBuild(fragment);
    }


    public static boolean isAccessibilityServiceOpen(Context context, String viewPlatformPack) {
        return AccessibilityPermission.isServiceOpen(context, viewPlatformPack);
    }

    public static boolean checkCommonPermission(Context context, String permission) {
        // True only when the runtime check answers PERMISSION_GRANTED; any other answer gives
        // false.
        return ContextCompat.checkSelfPermission(
                context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return PermissionManager.checkFWP(context);
    }

    public static void applyFloatWindowPermission(Context context) {
        PermissionManager.applyFWP(context);
    }

    /**
     * @param activity 页面
     * @param servicePackage 拼接好的无障碍包名
     * @return  是否拥有无障碍权限
     */
    public static boolean showNewAccessPermissionDialog(final Activity activity, String servicePackage) {
        // True means the service was already open and nothing is launched. False means the guide
        // screen was started, not that the user refused, because the user's choice arrives later,
        // outside this call.
        if(LibPermission.isAccessibilityServiceOpen(activity, servicePackage)) {
            return true;
        }else {
            FixPermissionActivity2.startingActivityForAccessPermission(activity, servicePackage);
            return false;
        }
    }


    /**
     * @param activity 页面
     * @param servicePackage 拼接好的无障碍包名
     * @return  是否拥有无障碍权限
     */
    public static boolean showNewAccessPermissionDialog2(final Activity activity, String servicePackage) {
        if(LibPermission.isAccessibilityServiceOpen(activity, servicePackage)) {
            return true;
        }else {
            // Same check as showNewAccessPermissionDialog, but it starts the
            // startingActivityForAccessPermission2 screen instead.
            FixPermissionActivity2.startingActivityForAccessPermission2(activity, servicePackage);
            return false;
        }
    }

    public static boolean showNewAccessPermissionDialog2(final Activity activity, String servicePackage, String feedbackUrl) {
        if(LibPermission.isAccessibilityServiceOpen(activity, servicePackage)) {
            return true;
        }else {
            // The feedbackUrl is passed through to the guide screen; the two-argument overload
            // starts it without one.
            FixPermissionActivity2.startingActivityForAccessPermission2(activity, servicePackage,feedbackUrl);
            return false;
        }
    }

    public static boolean showNewFloatWindowPermissionDialog(final Activity activity) {
        if(LibPermission.checkFloatWindowPermission(activity)) {
            return true;
        }else {
            // Returns false as soon as the screen is started, so the granted state has to be read
            // again later with checkFloatWindowPermission.
            FixPermissionActivity2.startingActivityForFloatPermission(activity);
            return false;
        }
    }

    /**
     * 检查是否不再提醒
     */
    public static boolean isCheckNotRemind(){
        BaseBundle bundle = new Bundle();
        // fileName and key must stay identical to those in checkNotRemind, which writes this same
        // entry.
        bundle.putString("fileName","CheckNotRemind");
        bundle.putString("key","isCheckNotRemind");
        bundle.putBoolean("defaultValue",false);
        Response response = BaseExternal.syncObtain(Request.newInstance("com.bridanix.library.yystorage","getToSp",bundle));
        // A null response is read as false, the same as never having chosen not to be reminded.
        if(response == null){
            return false;
        }else{
            return (boolean) response.data;
        }

    }

    /**
     * 设置是否不再提醒
     */
    public static void checkNotRemind(boolean isCheckNotRemind){
        BaseBundle bundle = new Bundle();
        bundle.putString("fileName","CheckNotRemind");
        bundle.putString("key","isCheckNotRemind");
        bundle.putBoolean("value",isCheckNotRemind);
        // The response is ignored, so the caller learns nothing about whether the save happened;
        // the value goes under the same key that isCheckNotRemind reads.
        BaseExternal.syncObtain(Request.newInstance("com.bridanix.library.yystorage","saveToSp",bundle));
    }

}
