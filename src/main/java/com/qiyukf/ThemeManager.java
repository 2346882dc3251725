/*
 * One shared ThemeManager holds the current ThemeConfig, which wraps a ColorConfig of colour
 * strings. Callers read it through getThemeConfig and parse the strings themselves, as
 * ThemeColorUtils and TextColorUtils do with Color.parseColor. Setting null turns the theme off,
 * since isThemeEnabled only tests for a non-null config.
 */
package com.qiyukf;

/** The SDK's colour theme: while a config is set, the dialogs take its colours (hex strings). */
public final class ThemeManager {

    public static final class ColorConfig {
        /**
         * The fields are public and mutable, so a change made after the config is set reaches
         * later readers. The theme and text colours must be strings Color.parseColor accepts, such
         * as "#RRGGBB".
         */
        public String themeColor;
        public String textColor;
        public String hintColor;
        public String iconColor;
        public String buttonTextColor;
        public String lineColor;
        public String linkColor;

        public String getThemeColor() {
            return themeColor;
        }

        public String getTextColor() {
            return textColor;
        }

        public String getHintColor() {
            return hintColor;
        }

        public String getIconColor() {
            return iconColor;
        }

        public String getButtonTextColor() {
            return buttonTextColor;
        }

        public String getLineColor() {
            return lineColor;
        }

        public String getLinkColor() {
            return linkColor;
        }
    }

    public static final class ThemeConfig {
        private final ColorConfig colorConfig;

        public ThemeConfig(ColorConfig colorConfig) {
            this.colorConfig = colorConfig;
        }

        public ColorConfig getColorConfig() {
            return colorConfig;
        }
    }

    private static final ThemeManager INSTANCE = new ThemeManager();

    /**
     * volatile, so a config set on one thread is seen by readers on others. A caller that checks
     * isThemeEnabled and then calls getThemeConfig reads the field twice and may see different
     * configs.
     */
    private volatile ThemeConfig themeConfig;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public boolean isThemeEnabled() {
        return themeConfig != null;
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public void setThemeConfig(ThemeConfig themeConfig) {
        this.themeConfig = themeConfig;
    }
}
