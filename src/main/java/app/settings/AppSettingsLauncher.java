/*
 * Opens the app's settings detail page through a navigator that RomSettingsFactory chooses once,
 * when this class is initialized.
 */
package app.settings;

import android.content.Context;

import app.settings.api.AppSettingsNavigator;

public class AppSettingsLauncher {

    private static final AppSettingsNavigator navigator;

    static {
        navigator = RomSettingsFactory.createNavigator();
    }

    public static void openAppSettings(Context context) {
        navigator.goAppSettingDetail(context);
    }
}
