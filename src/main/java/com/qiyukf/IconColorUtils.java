/*
 * Parses the theme's icon colour string into an Android colour int.
 */
package com.qiyukf;

import android.graphics.Color;

public final class IconColorUtils {

    private IconColorUtils() {
    }

    public static int getColor() {
        return Color.parseColor(ThemeColorUtils.colors().getIconColor());
    }
}
