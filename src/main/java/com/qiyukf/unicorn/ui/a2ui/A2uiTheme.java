/*
 * Turns a JSON theme object into three resolved color ints (primary, text, minor text), using a
 * fixed default for each key that is missing or unusable. It also offers helpers that rewrite
 * CSS-style hex strings into forms Color.parseColor accepts. fromJson, parseColorOr and
 * isValidColor all pass their input through normalizeColor first, so shorthand, "transparent" and
 * alpha-last forms work in each of them. A parse failure is logged and turned into the fallback or
 * false instead of being thrown. parseBackgroundColor resolves a layout background through
 * ImageLayoutSpec instead.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.graphics.Color;

import com.qiyukf.module.log.base.AbsUnicornLog;

import org.json.JSONObject;

public final class A2uiTheme {

    public static final int DEFAULT_PRIMARY = Color.rgb(51, 126, 255);

    public static final int DEFAULT_TEXT = Color.rgb(31, 41, 55);

    public static final int DEFAULT_TEXT_MINOR = Color.rgb(107, 114, 128);

    private final int primary;
    private final int text;
    private final int textMinor;

    private A2uiTheme(int primary, int text, int textMinor) {
        this.primary = primary;
        this.text = text;
        this.textMinor = textMinor;
    }

    /**
     * A null object yields all three defaults. A missing key gives optString's empty string, which
     * normalizeColor maps to null and so to the default.
     */
    public static A2uiTheme fromJson(JSONObject obj) {
        int primary = parseColorOr(DEFAULT_PRIMARY, obj == null ? null : obj.optString("primary"));
        parseColorOr(-1, obj == null ? null : obj.optString("bg"));
        int text = parseColorOr(DEFAULT_TEXT, obj == null ? null : obj.optString("text"));
        return new A2uiTheme(
                primary,
                text,
                parseColorOr(DEFAULT_TEXT_MINOR, obj == null ? null : obj.optString("textMinor")));
    }

    public final int getPrimary() {
        return this.primary;
    }

    public final int getText() {
        return this.text;
    }

    public final int getTextMinor() {
        return this.textMinor;
    }

    /**
     * Returns fallback for null, blank or unparsable input; Color.parseColor throws on a bad
     * string, and the catch logs it. Example: "#abc" normalizes to "#aabbcc" and parses, while
     * "zz" passes through unchanged, fails to parse and yields fallback.
     */
    public static int parseColorOr(int fallback, String hex) {
        String normalized = normalizeColor(hex);
        if (normalized == null) {
            return fallback;
        }
        try {
            return Color.parseColor(normalized);
        } catch (Exception e) {
            AbsUnicornLog.e("A2uiTheme", "color parse failed", e);
            return fallback;
        }
    }

    /**
     * Resolves a layout background color from {@code backgroundColor}, else from the
     * {@code background} spec (transparent when that spec has no color); white when
     * neither yields a value.
     */
    public static int parseBackgroundColor(JSONObject props) {
        if (props == null) {
            return Color.WHITE;
        }
        String direct = props.optString("backgroundColor");
        // A null result sends control on to the background spec.
        Integer color = ImageLayoutSpec.parseColor(direct);
        if (color != null) {
            return color;
        }
        ImageLayoutSpec fill = ImageLayoutSpec.parse(props.optString("background"));
        return fill != null ? (fill.color == null ? Color.TRANSPARENT : fill.color) : Color.WHITE;
    }

    /**
     * Rewrites CSS-style colors into Android's #AARRGGBB family. Anything not matched, such as
     * color names or #RRGGBB, passes through trimmed for Color.parseColor to judge.
     */
    private static String normalizeColor(String hex) {
        if (hex == null) {
            return null;
        }
        String value = hex.trim();
        if (value.length() == 0) {
            return null;
        }
        if ("transparent".equalsIgnoreCase(value)) {
            return "#00000000";
        }
        // Shorthand #RGB doubles each digit: "#1a3" becomes "#11aa33".
        if (value.length() == 4 && value.charAt(0) == '#') {
            char r = value.charAt(1);
            char g = value.charAt(2);
            char b = value.charAt(3);
            return "#" + r + r + g + g + b + b;
        }
        // "#RGBA" -> Android "#AARRGGBB"
        if (value.length() == 5 && value.charAt(0) == '#') {
            char r = value.charAt(1);
            char g = value.charAt(2);
            char b = value.charAt(3);
            char a = value.charAt(4);
            // Example: "#1a38" becomes "#8811aa33".
            return "#" + a + a + r + r + g + g + b + b;
        }
        // "#RRGGBBAA" (CSS order, alpha at end) -> Android "#AARRGGBB"
        if (value.length() == 9 && value.charAt(0) == '#') {
            // Every 9-character value starting with '#' is treated as alpha-last, and its last two
            // digits move to the front: "#11223380" becomes "#80112233".
            return "#" + value.substring(7, 9) + value.substring(1, 7);
        }
        return value;
    }

    /**
     * Uses the same normalization and parse as parseColorOr but reports success instead of
     * returning a color. Null or blank input counts as invalid.
     */
    public static boolean isValidColor(String hex) {
        String normalized = normalizeColor(hex);
        if (normalized == null) {
            return false;
        }
        try {
            Color.parseColor(normalized);
            return true;
        } catch (Exception e) {
            AbsUnicornLog.e("A2uiTheme", "color validation failed", e);
            return false;
        }
    }
}
