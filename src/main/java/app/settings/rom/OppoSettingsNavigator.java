package app.settings.rom;

/**
 * OPPO
 */
public class OppoSettingsNavigator extends DefaultSettingsNavigator {
}
