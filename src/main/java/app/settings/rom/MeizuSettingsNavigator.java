package app.settings.rom;

/**
 * 魅族
 */
public class MeizuSettingsNavigator extends DefaultSettingsNavigator {
}
