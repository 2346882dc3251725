/*
 * Parses a CSS background shorthand into fields, then sizes and places the image inside a box.
 * parse splits the text on spaces outside parentheses and classifies each token in a fixed order.
 * It collects position tokens before a "/" and size tokens after it. layout later resolves those
 * strings against a box and the image's intrinsic size. Colours go through A2uiTheme, and a
 * gradient keeps only its angle and its first and last colours.
 */
package com.qiyukf.unicorn.ui.a2ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A CSS background shorthand: a colour, a url(...) image with position, "/ size" and repeat, and a
 * linear-gradient(angle, start, end). Colours follow A2uiTheme's rules.
 */
final class ImageLayoutSpec {

    static final class GradientSpec {
        /** Degrees as in CSS: 0 runs bottom to top, 90 left to right. */
        final float angle;
        final int startColor;
        final int endColor;

        GradientSpec(float angle, int startColor, int endColor) {
            this.angle = angle;
            this.startColor = startColor;
            this.endColor = endColor;
        }
    }

    /**
     * The order is top, right, bottom, left, so index × 90 gives the "to side" angle: to top 0, to
     * right 90, to bottom 180, to left 270.
     */
    private static final List<String> SIDES = Arrays.asList("top", "right", "bottom", "left");

    /**
     * Null when the text names no colour.
     */
    Integer color;
    String imageUrl;
    /**
     * Both start true, as CSS repeat does. A repeat token sets both flags together.
     */
    boolean repeatX = true;
    boolean repeatY = true;
    GradientSpec gradient;
    /**
     * Sizes and positions stay as lowercase strings until layout, because percentages need the box
     * size. The defaults draw the image at its intrinsic size in the top-left corner.
     */
    private String sizeX = "auto";
    private String sizeY = "auto";
    private String positionX = "0%";
    private String positionY = "0%";

    /** Null when blank or not a colour. */
    static Integer parseColor(String value) {
        // Validity is checked first, so a non-colour gives null rather than the fallback 0.
        return A2uiTheme.isValidColor(value) ? A2uiTheme.parseColorOr(0, value) : null;
    }

    /** Null when blank or when no part is understood; parts that aren't are skipped. */
    static ImageLayoutSpec parse(String css) {
        if (css == null || css.trim().length() == 0) {
            return null;
        }
        ImageLayoutSpec spec = new ImageLayoutSpec();
        List<String> position = new ArrayList<>();
        List<String> size = null;
        boolean understood = false;
        // For example, "url(a.png) center / cover no-repeat" gives the tokens url(a.png), center,
        // /, cover and no-repeat.
        for (String token : split(css.trim(), ' ')) {
            String lower = token.toLowerCase(Locale.US);
            // After a "/", every later token that isn't a url, gradient or repeat token goes into
            // size. Position tokens must therefore come before the slash.
            if (lower.equals("/")) {
                size = new ArrayList<>();
                continue;
            }
            if (lower.startsWith("url(") && lower.endsWith(")")) {
                // The original token is sliced so the URL keeps its case. One leading and one
                // trailing quote are stripped, so url("a.png") gives a.png.
                spec.imageUrl = token.substring(4, token.length() - 1).trim().replaceAll("^[\"']|[\"']$", "");
            } else if (lower.startsWith("linear-gradient(") && lower.endsWith(")")) {
                // 16 is the length of "linear-gradient(". A gradient that parseGradient rejects
                // leaves gradient null but still counts as understood.
                spec.gradient = parseGradient(token.substring(16, token.length() - 1));
            } else if (lower.startsWith("repeat") || lower.equals("no-repeat")) {
                // "repeat-x" gives x true and y false; "no-repeat" clears both.
                spec.repeatX = lower.equals("repeat") || lower.equals("repeat-x");
                spec.repeatY = lower.equals("repeat") || lower.equals("repeat-y");
            } else if (size != null) {
                size.add(lower);
            } else if (lower.equals("center") || SIDES.contains(lower) || length(lower, 0, 0) != null) {
                position.add(lower);
            } else if (parseColor(token) != null) {
                spec.color = parseColor(token);
            } else {
                // Unknown tokens are skipped without setting understood.
                continue;
            }
            understood = true;
        }
        if (size != null && !size.isEmpty()) {
            spec.sizeX = size.get(0);
            // A single size value leaves the height auto, so "/ 50%" gives 50% by auto. cover and
            // contain always land in sizeX.
            spec.sizeY = size.size() > 1 ? size.get(1) : "auto";
        }
        if (!position.isEmpty()) {
            String first = position.get(0);
            // A single "20px" gives x 20px and y center. "center bottom" gives x center and y
            // bottom. "right 20%" gives x right and y 20%.
            String second = position.size() > 1 ? position.get(1) : "center";
            // "top left" names y first; a single top or bottom leaves x centred.
            boolean swap = first.equals("top") || first.equals("bottom") || second.equals("left") || second.equals("right");
            spec.positionX = swap ? second : first;
            spec.positionY = swap ? first : second;
        }
        return understood ? spec : null;
    }

    /** {width, height, left, top} of the image in a box, offsets from the box; px lengths times scale. */
    float[] layout(float boxWidth, float boxHeight, float intrinsicWidth, float intrinsicHeight, float scale) {
        float width;
        float height;
        if (sizeX.equals("cover") || sizeX.equals("contain")) {
            float sx = boxWidth / intrinsicWidth;
            float sy = boxHeight / intrinsicHeight;
            float s = sizeX.equals("cover") ? Math.max(sx, sy) : Math.min(sx, sy);
            width = intrinsicWidth * s;
            height = intrinsicHeight * s;
        } else {
            Float w = length(sizeX, boxWidth, scale);
            Float h = length(sizeY, boxHeight, scale);
            // An auto side keeps the image's aspect ratio.
            width = w != null ? w : h == null ? intrinsicWidth : intrinsicWidth * h / intrinsicHeight;
            height = h != null ? h : w == null ? intrinsicHeight : intrinsicHeight * w / intrinsicWidth;
        }
        // Offsets are taken from the free space (box minus image), so 100% lines up the far edges,
        // and 50% of a 200 box holding a 100 image gives 50. Free space is negative when the image
        // is larger than the box.
        return new float[]{width, height, offset(positionX, boxWidth - width, scale), offset(positionY, boxHeight - height, scale)};
    }

    /**
     * left, top and anything unparsable fall through to length, return null there, and give offset
     * 0.
     */
    private static float offset(String position, float free, float scale) {
        if (position.equals("center")) {
            return free / 2;
        }
        if (position.equals("right") || position.equals("bottom")) {
            return free;
        }
        Float value = length(position, free, scale);
        return value == null ? 0 : value;
    }

    /** A percentage of whole, or px / a plain number times scale; null for auto or anything else. */
    private static Float length(String value, float whole, float scale) {
        try {
            if (value.endsWith("%")) {
                return whole * Float.parseFloat(value.substring(0, value.length() - 1)) / 100;
            }
            return Float.parseFloat(value.endsWith("px") ? value.substring(0, value.length() - 2) : value) * scale;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static GradientSpec parseGradient(String arguments) {
        List<String> parts = split(arguments, ',');
        // The default 180 runs top to bottom.
        float angle = 180;
        String first = parts.isEmpty() ? "" : parts.get(0).toLowerCase(Locale.US);
        if (first.endsWith("deg")) {
            // Whole 0 and scale 1 make length a plain number parse, so "45deg" gives 45. An
            // unparsable number keeps 180, but the part is still removed.
            Float degrees = length(first.substring(0, first.length() - 3), 0, 1);
            angle = degrees == null ? angle : degrees;
            parts.remove(0);
        } else if (first.startsWith("to ") && SIDES.contains(first.substring(3).trim())) {
            angle = SIDES.indexOf(first.substring(3).trim()) * 90;
            parts.remove(0);
        }
        // At least two colours must remain once the direction part is removed.
        if (parts.size() < 2) {
            return null;
        }
        // A colour stop's position ("red 30%") is dropped: the gradient runs from the first to the last colour.
        Integer start = parseColor(parts.get(0).split(" ")[0]);
        Integer end = parseColor(parts.get(parts.size() - 1).split(" ")[0]);
        return start == null || end == null ? null : new GradientSpec(angle, start, end);
    }

    /** Splits at separator (or ' ' around a '/') outside parentheses; parts are trimmed, empty ones dropped. */
    private static List<String> split(String text, char separator) {
        List<String> parts = new ArrayList<>();
        StringBuilder part = new StringBuilder();
        int depth = 0;
        // The extra pass at i == length feeds a separator, which flushes the last part.
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : separator;
            // Depth changes before the test, so commas inside rgb(...) and spaces inside url(...)
            // stay in one part, with the brackets themselves kept. For example, "url(a b.png)
            // 10px/20px" splits into url(a b.png), 10px, / and 20px.
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            boolean slash = separator == ' ' && c == '/' && depth == 0;
            if (depth == 0 && (c == separator || slash || (separator == ' ' && Character.isWhitespace(c)))) {
                if (part.toString().trim().length() > 0) {
                    parts.add(part.toString().trim());
                }
                part.setLength(0);
                if (slash) {
                    parts.add("/");
                }
            } else {
                part.append(c);
            }
        }
        return parts;
    }
}
