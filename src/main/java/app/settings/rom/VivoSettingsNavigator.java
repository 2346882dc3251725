package app.settings.rom;

/**
 * VIVO
 */
public class VivoSettingsNavigator extends DefaultSettingsNavigator {
}
