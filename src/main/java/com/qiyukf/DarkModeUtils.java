/*
 * Reads the night bits of the app's current configuration; the answer is false while no context is
 * set.
 */
package com.qiyukf;

import android.content.Context;
import android.content.res.Configuration;

/** Whether the system shows the night (dark) theme. */
public final class DarkModeUtils {

    private DarkModeUtils() {
    }

    public static boolean isDarkMode() {
        Context context = ContextHolder.getContext();
        // Masking first keeps the other uiMode bits, such as the UI type, out of the comparison.
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
