/*
 * A BaseConfig whose type is 2, shared through the FACTORY built from its constructor.
 */
package com.qiyukf;

/** The route of mode 2, asked before the standard one. */
final class PreferredRoute extends BaseConfig {
    static final LazyInstance<Config> FACTORY = new LazyInstance<>(PreferredRoute::new);

    @Override
    public int getType() {
        return 2;
    }
}
