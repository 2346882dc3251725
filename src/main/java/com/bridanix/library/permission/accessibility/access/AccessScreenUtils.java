/*
 * Keeps the screen's pixel size in static fields for placing the guide windows; both stay 0 until
 * init runs, which AccessDlg's constructor does.
 */
package com.bridanix.library.permission.accessibility.access;

import android.app.Activity;
import android.util.DisplayMetrics;

/** The screen size, kept for placing the guide windows. */
public class AccessScreenUtils {
    static int screenWidth;
    static int screenHeight;

    public static void init(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
