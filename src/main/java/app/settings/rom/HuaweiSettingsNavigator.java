/*
 * Navigator for ROMs that RomUtils reports as Huawei; all of its behavior comes from
 * DefaultSettingsNavigator.
 */
package app.settings.rom;

public class HuaweiSettingsNavigator extends DefaultSettingsNavigator {
}
