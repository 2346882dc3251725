/*
 * Both helpers are static. isChanged keeps per-key state in two plain maps, which is why it is
 * synchronized on the class.
 */
package com.qiyukf;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Date patterns of card fields, and the check that drops a picker's repeated callback. */
public final class ValueHelper {

    /** A repeat of the same values for a key within this time is the picker firing twice. */
    private static final long REPEAT_WINDOW_MS = 1000;
    private static final Map<String, String> lastValues = new HashMap<>();
    private static final Map<String, Long> lastTimes = new HashMap<>();

    private ValueHelper() {
    }

    /**
     * Turns a card's date pattern (JavaScript style: YYYY-MM-DD, A for am/pm) into a
     * SimpleDateFormat one; null when it is blank or SimpleDateFormat rejects it.
     */
    public static String sanitizePattern(String pattern) {
        if (pattern == null || pattern.trim().length() == 0) {
            return null;
        }
        // "YYYY-MM-DD A" becomes "yyyy-MM-dd a", and M stays, since it means month in both styles.
        // Every Y, D and A is changed, wherever it stands in the pattern.
        String sanitized = pattern.trim().replace('Y', 'y').replace('D', 'd').replace('A', 'a');
        try {
            // The format is built only to test the pattern. Its constructor throws
            // IllegalArgumentException for a letter it doesn't know.
            new SimpleDateFormat(sanitized);
            return sanitized;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** False when the key got these same values less than a second ago; the values are remembered. */
    public static synchronized boolean isChanged(String key, String... values) {
        // Arrays.toString joins the values, so ("a", "b") and the single value "a, b" both give
        // "[a, b]" and compare equal.
        String joined = Arrays.toString(values);
        long now = SystemClock.uptimeMillis();
        Long last = lastTimes.get(key);
        // Values for a key at 1000 ms, then the same values at 1500 ms, returns false. At 2600 ms
        // it returns true, because the stored time moved to 1500. A repeat still stores its time,
        // so calls under a second apart keep counting as repeats. uptimeMillis ignores wall-clock
        // changes.
        boolean repeat = joined.equals(lastValues.get(key)) && last != null && now - last < REPEAT_WINDOW_MS;
        lastValues.put(key, joined);
        lastTimes.put(key, now);
        return !repeat;
    }
}
