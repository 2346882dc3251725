/*
 * Sends the user to this app's page in the system settings, where permissions can be changed by
 * hand.
 */
package app.settings.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.settings.api.AppSettingsNavigator;

/**
 * Opens the system's application-details page for this package.
 */
public class DefaultSettingsNavigator implements AppSettingsNavigator {

    @Override
    public void goAppSettingDetail(Context context) {
        // The data URI reads "package:<this package>", which tells the settings app which app to
        // show.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a non-activity context, such as the application, start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
