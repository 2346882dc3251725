package app.settings.rom;

/**
 * 360
 */
public class Qihoo360SettingsNavigator extends DefaultSettingsNavigator {
}
