/*
 * Config reporting type 6, handed out through the LazyInstance FACTORY instead of being
 * constructed by callers.
 */
package com.qiyukf;

/** The route of mode 6. */
final class SpecialRoute extends BaseConfig {
    static final LazyInstance<Config> FACTORY = new LazyInstance<>(SpecialRoute::new);

    @Override
    public int getType() {
        return 6;
    }
}
