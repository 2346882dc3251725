/*
 * Identifies the vendor ROM from system properties. Most checks only ask whether a vendor-specific
 * key is set. The Meizu and 360 checks instead look for a word inside a lowercased value.
 */
package com.bridanix.library.base.utils;

import android.text.TextUtils;

import java.util.Locale;

import app.filewatch.SystemPropertyReader;

/** Tells the device's ROM apart by the system properties each vendor sets. */
public class RomUtils {

    public static boolean checkIsOppoRom() {
        return has("ro.build.version.opporom");
    }

    public static boolean checkIsMiuiRom() {
        return has("ro.miui.ui.version.name");
    }

    public static boolean checkIsMeizuRom() {
        // For example, a display id of "Flyme OS" lowercases to "flyme os" and matches.
        return property("ro.build.display.id").contains("flyme");
    }

    public static boolean checkIsHuaweiRom() {
        return has("ro.build.version.emui");
    }

    public static boolean checkIs360Rom() {
        String manufacturer = property("ro.product.manufacturer");
        // Matches manufacturers whose lowercased name contains "qiku" or "360".
        return manufacturer.contains("qiku") || manufacturer.contains("360");
    }

    public static boolean checkIsVivoRom() {
        return has("ro.vivo.os.version");
    }

    private static boolean has(String key) {
        // A key counts as set only when its value is non-empty; an absent key reads as "".
        return !TextUtils.isEmpty(property(key));
    }

    private static String property(String key) {
        // Lowercasing with Locale.US avoids locale-specific case rules, such as the Turkish dotted
        // and dotless i.
        return SystemPropertyReader.getProperty(key, "").toLowerCase(Locale.US);
    }
}
