/*
 * Sets the view's background to the theme's line colour string, which Color.parseColor must be
 * able to read or it throws.
 */
package com.qiyukf;

import android.graphics.Color;
import android.view.View;

/** Paints a divider in the theme's line colour. */
public final class DividerThemeUtils {

    private DividerThemeUtils() {
    }

    public static void applyTheme(View divider) {
        divider.setBackgroundColor(Color.parseColor(ThemeColorUtils.colors().getLineColor()));
    }
}
