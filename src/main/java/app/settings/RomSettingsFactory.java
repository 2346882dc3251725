/*
 * Chooses an AppSettingsNavigator for the device's ROM by asking RomUtils about each known ROM in
 * turn. AppSettingsLauncher calls it once and reuses the result for every later request.
 */
package app.settings;

import com.bridanix.library.base.utils.RomUtils;

import app.settings.api.AppSettingsNavigator;

import app.settings.rom.DefaultSettingsNavigator;
import app.settings.rom.HuaweiSettingsNavigator;
import app.settings.rom.MeizuSettingsNavigator;
import app.settings.rom.MiuiSettingsNavigator;
import app.settings.rom.OppoSettingsNavigator;
import app.settings.rom.Qihoo360SettingsNavigator;
import app.settings.rom.VivoSettingsNavigator;

public class RomSettingsFactory {

    public static AppSettingsNavigator createNavigator() {
        // The checks run in a fixed order and the first match wins, so a device that passes
        // several checks gets the earliest navigator. When none match, an anonymous
        // DefaultSettingsNavigator subclass is returned.
        if (RomUtils.checkIsOppoRom()) {
            return new OppoSettingsNavigator();
        }
        if (RomUtils.checkIsMiuiRom()) {
            return new MiuiSettingsNavigator();
        }
        if (RomUtils.checkIsMeizuRom()) {
            return new MeizuSettingsNavigator();
        }
        if (RomUtils.checkIsHuaweiRom()) {
            return new HuaweiSettingsNavigator();
        }
        if (RomUtils.checkIs360Rom()) {
            return new Qihoo360SettingsNavigator();
        }
        if (RomUtils.checkIsVivoRom()) {
            return new VivoSettingsNavigator();
        }
        return new DefaultSettingsNavigator() {
        };
    }
}
