/*
 * Checks that AppSettingsLauncher starts the system app-details page for this app's own package.
 * It also checks that RomSettingsFactory chooses a settings navigator from the system properties
 * that identify the ROM. navigatorFor sets one property and asks the factory again, and each test
 * builds on the state left by its earlier steps.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import app.settings.rom.DefaultSettingsNavigator;
import app.settings.rom.MeizuSettingsNavigator;
import app.settings.rom.MiuiSettingsNavigator;
import app.settings.rom.OppoSettingsNavigator;
import app.settings.rom.Qihoo360SettingsNavigator;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsLauncherTest {

    @Test
    public void opensThisAppsDetailsPage() {
        Application app = RuntimeEnvironment.getApplication();
        AppSettingsLauncher.openAppSettings(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The intent data is a package: URI naming the app itself.
        assertEquals("package:com.bridanix.graphic", intent.getDataString());
    }

    private static Class<?> navigatorFor(String key, String value) {
        // Overrides stay set for the rest of the test, so each later lookup also sees every
        // property set before it.
        ShadowSystemProperties.override(key, value);
        return RomSettingsFactory.createNavigator().getClass();
    }

    @Test
    public void picksTheNavigatorByRom() {
        // With no ROM property set, the factory returns a subclass of DefaultSettingsNavigator
        // rather than that class itself, hence the superclass check.
        assertSame(DefaultSettingsNavigator.class, RomSettingsFactory.createNavigator().getClass().getSuperclass());
        assertSame(Qihoo360SettingsNavigator.class, navigatorFor("ro.product.manufacturer", "QIKU"));
        assertSame(MeizuSettingsNavigator.class, navigatorFor("ro.build.display.id", "Flyme 9.2"));
        assertSame(MiuiSettingsNavigator.class, navigatorFor("ro.miui.ui.version.name", "V14"));
        // The first check that passes wins: Oppo before all others.
        assertSame(OppoSettingsNavigator.class, navigatorFor("ro.build.version.opporom", "V13"));
    }
}
