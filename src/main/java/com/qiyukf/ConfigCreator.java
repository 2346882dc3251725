/*
 * FACTORY holds a supplier that builds a new ConfigCreator on each call, and every instance
 * reports the fixed type code 5.
 */
package com.qiyukf;

public final class ConfigCreator extends BaseConfig {
    public static final LazyInstance<Config> FACTORY = new LazyInstance<>(new Supplier() {
        @Override
        public final Object call() {
            return new ConfigCreator();
        }
    });

    @Override
    public int getType() {
        return 5;
    }
}
