/*
 * A config of type and route level 3, made once on first use through FACTORY.
 */
package com.qiyukf;

/** The route of mode 3, asked before the standard one. */
final class AlternateRoute extends BaseConfig {
    static final LazyInstance<Config> FACTORY = new LazyInstance<>(AlternateRoute::new);

    @Override
    public int getType() {
        return 3;
    }
}
