/*
 * Shortcuts to the current theme colours. colors() reads ThemeManager's config on every call, so a
 * theme must be set first.
 */
package com.qiyukf;

import android.graphics.Color;

public final class ThemeColorUtils {

    private ThemeColorUtils() {
    }

    static ThemeManager.ColorConfig colors() {
        return ThemeManager.getInstance().getThemeConfig().getColorConfig();
    }

    public static int getThemeColor() {
        return Color.parseColor(colors().getThemeColor());
    }
}
