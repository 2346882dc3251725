/*
 * Small helpers for the guides: a shared fast-click guard, the app's display name, the
 * float-window tip, and a way back to the app from the settings.
 */
package com.bridanix.library.permission.accessibility.access;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import java.util.List;

/** Helpers of the permission guides. */
public class Utils {
    private static final long FAST_CLICK_MS = 500;
    /**
     * Starts half a second in the past so the first call is never fast, even just after boot: at
     * 100 ms, 100 - (-500) = 600.
     */
    static long lastClickTime = -FAST_CLICK_MS;

    public interface GoFloatWindowSettingListener {
        void goSetting();
    }

    /** True for a click that comes less than half a second after the one before. */
    public static boolean isFastClick() {
        // elapsedRealtime is not affected by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_MS;
        // Updated on every call, fast or not, so taps 300 ms apart all count as fast after the
        // first; the static field makes all buttons share one guard.
        lastClickTime = now;
        return fast;
    }

    public static String getApplicationName(Context context) {
        // Returns the app's label from the manifest, resolved in the current language.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** Shows the float-window tip; its button opens the permission page, then calls the listener. */
    public static void showFWPTipDlg(Activity activity, GoFloatWindowSettingListener listener) {
        new AccessSPAOtherFloatTipDialog(activity, listener).show();
    }

    /** Brings this app's task back to the front, e.g. from the system settings. */
    public static void backToApp(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getAppTasks lists only this app's tasks; the first one is brought forward, and with none
        // nothing happens.
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (!tasks.isEmpty()) {
            tasks.get(0).moveToFront();
        }
    }
}
