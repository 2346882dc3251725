package app.settings.rom;

/**
 * 小米
 */
public class MiuiSettingsNavigator extends DefaultSettingsNavigator {
}
