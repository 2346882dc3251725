/*
 * Checks whether a given accessibility service is switched on, and opens the system accessibility
 * settings.
 */
package com.bridanix.library.permission.accessibility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

/** Accessibility service state and settings page. */
public class AccessibilityPermission {

    /**
     * Whether the service "package/Service" (or "package/.Service") is among the enabled
     * accessibility services.
     */
    public static boolean isServiceOpen(Context context, String service) {
        // Android keeps the enabled services as one colon-separated string of flattened component
        // names, and this string may be null or empty.
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // unflattenFromString turns "pkg/.Svc" into the class "pkg.Svc", so the short and full
        // forms compare equal; a string without "/" gives null and the result is false.
        ComponentName wanted = service == null ? null : ComponentName.unflattenFromString(service);
        if (TextUtils.isEmpty(enabled) || wanted == null) {
            return false;
        }
        for (String name : enabled.split(":")) {
            // Comparing ComponentNames instead of strings makes "com.a/.S" match "com.a/com.a.S".
            if (wanted.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    public static void goServiceSetting(Context context) {
        // NEW_TASK lets a non-activity context open the page.
        context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
