/*
 * apply reads the text colour from the current theme config and needs one to be set. With no
 * config, or a string Color.parseColor rejects, it throws.
 */
package com.qiyukf;

import android.graphics.Color;
import android.widget.TextView;

/** Gives a text view the theme's text colour. */
public final class TextColorUtils {

    private TextColorUtils() {
    }

    public static void apply(TextView view) {
        view.setTextColor(Color.parseColor(ThemeColorUtils.colors().getTextColor()));
    }
}
