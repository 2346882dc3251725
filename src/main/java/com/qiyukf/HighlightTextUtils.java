/*
 * Sets a TextView's text colour to the theme colour from ThemeColorUtils.
 */
package com.qiyukf;

import android.widget.TextView;

/** Gives a selected text view the theme colour. */
public final class HighlightTextUtils {

    private HighlightTextUtils() {
    }

    public static void apply(TextView view) {
        view.setTextColor(ThemeColorUtils.getThemeColor());
    }
}
