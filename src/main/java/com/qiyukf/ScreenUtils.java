/*
 * Reports screen size, bar heights, density and dp or sp to pixel conversions. Each metric comes
 * first from the display metrics in the SDK options, used only when they hold positive values, and
 * otherwise from the application context stored by init. A failure reading the options is logged
 * and treated as absent, and when neither source is available the methods return 0 or null.
 */
package com.qiyukf;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.api.YSFOptions;

public final class ScreenUtils {

    private static Context appContext;

    /**
     * Keeps the application context rather than the one passed, so no activity is held; until this
     * runs, the context fallbacks give 0 or null.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static int getScreenWidth() {
        DisplayMetrics displayMetrics = getScreenMetrics();
        if (displayMetrics == null) {
            return 0;
        }
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics displayMetrics = getScreenMetrics();
        if (displayMetrics == null) {
            return 0;
        }
        return displayMetrics.heightPixels;
    }

    /**
     * Option metrics win only when both width and height are above zero, e.g. a width of 0 makes
     * it fall back to the context's metrics.
     */
    public static DisplayMetrics getScreenMetrics() {
        DisplayMetrics displayMetrics = null;
        try {
            YSFOptions options = UnicornCore.getOptions();
            if (options != null) {
                displayMetrics = options.screenDisplayMetrics;
            }
        } catch (Throwable e) {
            AbsUnicornLog.e("ScreenUtils", "getScreenDisplayMetrics is error", e);
            displayMetrics = null;
        }
        if (displayMetrics != null) {
            if (displayMetrics.widthPixels > 0 && displayMetrics.heightPixels > 0) {
                return displayMetrics;
            }
        }
        if (appContext != null) {
            return appContext.getResources().getDisplayMetrics();
        }
        return null;
    }

    /**
     * Converts 350 dp with no context, so before init and without option metrics it returns 0.
     */
    public static int getDefaultWidth() {
        int width = 350;
        return dpToPx(null, width);
    }

    public static int getStatusBarHeight() {
        if (appContext == null) {
            return 0;
        }
        Resources resources = appContext.getResources();
        // Looks up the platform dimension by name; an id of 0 means it is absent and the height
        // reported is 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (id > 0) {
            result = resources.getDimensionPixelSize(id);
        }
        return result;
    }

    public static int getNavigationBarHeight() {
        if (appContext == null) {
            return 0;
        }
        Resources resources = appContext.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int result = 0;
        if (id > 0) {
            result = resources.getDimensionPixelSize(id);
        }
        return result;
    }

    /**
     * The context argument is used only when init has not run, so after init it is ignored.
     */
    public static float getDensity(Context context) {
        DisplayMetrics displayMetrics = null;
        try {
            YSFOptions options = UnicornCore.getOptions();
            if (options != null) {
                displayMetrics = options.screenDisplayMetrics;
            }
        } catch (Throwable e) {
            AbsUnicornLog.e("ScreenUtils", "getScreenDisplayMetrics is error", e);
            displayMetrics = null;
        }
        if (displayMetrics != null) {
            float dpi = displayMetrics.density;
            if (dpi > 0) {
                return dpi;
            }
        }
        DisplayMetrics metrics = null;
        if (appContext == null) {
            if (context != null) {
                metrics = context.getResources().getDisplayMetrics();
            }
        } else {
            metrics = appContext.getResources().getDisplayMetrics();
        }
        return metrics == null ? 0 : metrics.density;
    }

    public static int dpToPx(Context context, float dpValue) {
        float density = getDensity(context);
        if (density <= 0) {
            return 0;
        }
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dpValue * density + 0.5f);
    }

    public static int spToPx(float spValue) {
        float density = 0;
        DisplayMetrics displayMetrics = null;
        try {
            YSFOptions options = UnicornCore.getOptions();
            if (options != null) {
                displayMetrics = options.screenDisplayMetrics;
            }
        } catch (Throwable e) {
            AbsUnicornLog.e("ScreenUtils", "getScreenDisplayMetrics is error", e);
            displayMetrics = null;
        }
        // A positive option density selects the option metrics, whose scaledDensity replaces it
        // when positive, so a scaledDensity of 0 leaves the plain density; the context fallback
        // uses scaledDensity directly.
        if (displayMetrics != null && (density = displayMetrics.density) > 0) {
            float scaleDensity = displayMetrics.scaledDensity;
            if (scaleDensity > 0) {
                density = scaleDensity;
            }
        } else {
            DisplayMetrics metrics = null;
            if (appContext != null) {
                metrics = appContext.getResources().getDisplayMetrics();
            }
            density = metrics == null ? 0 : metrics.scaledDensity;
        }

        if (density <= 0) {
            return 0;
        }

        return (int) (spValue * density + 0.5f);
    }
}
