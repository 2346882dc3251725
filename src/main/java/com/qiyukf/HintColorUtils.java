/*
 * Parses the theme's hint colour string into an Android colour int.
 */
package com.qiyukf;

import android.graphics.Color;

public final class HintColorUtils {

    private HintColorUtils() {
    }

    public static int getHintColor() {
        return Color.parseColor(ThemeColorUtils.colors().getHintColor());
    }
}
