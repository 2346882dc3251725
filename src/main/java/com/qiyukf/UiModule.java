/*
 * Singleton log module named "ui", created on first getInstance through the holder class; write
 * passes its text straight to the inherited log.
 */
package com.qiyukf;

public final class UiModule extends LogModule {

    private static final class SingletonHolder {
        private static final UiModule INSTANCE = new UiModule();
    }

    public static UiModule getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    final String getModuleName() {
        return "ui";
    }

    public final void write(final String tag) {
        log(tag);
    }
}
