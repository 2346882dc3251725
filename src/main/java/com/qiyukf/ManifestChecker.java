/*
 * Uses PackageManager to check that a named service is registered for an intent, and throws
 * ManifestConfigException when it isn't.
 */
package com.qiyukf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * Checks the app's manifest for the components a feature needs.
 */
public final class ManifestChecker {

    private ManifestChecker() {
    }

    /**
     * Passes when the service of that class name handles the intent.
     */
    public static void checkService(PackageManager pm, Intent intent, String className) throws ManifestConfigException {
        // Flags 0 add no extra match filters; several services may resolve, so each resolved name
        // is compared with the wanted class name.
        for (ResolveInfo info : pm.queryIntentServices(intent, 0)) {
            if (className.equals(info.serviceInfo.name)) {
                return;
            }
        }
        // The message names both the class and the intent's action, which is null for an intent
        // built without one.
        throw new ManifestConfigException("no service " + className + " for " + intent.getAction());
    }
}
