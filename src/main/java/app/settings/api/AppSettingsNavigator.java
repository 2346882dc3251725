/*
 * Single-method contract that AppSettingsLauncher calls, with a Context, on the chosen navigator.
 */
package app.settings.api;

import android.content.Context;

public interface AppSettingsNavigator {

    void goAppSettingDetail(Context context);
}
