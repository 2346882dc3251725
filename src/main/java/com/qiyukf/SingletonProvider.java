/*
 * Config whose getType returns 1; the shared instance field wraps a Supplier that creates a new
 * SingletonProvider each time it is called.
 */
package com.qiyukf;

public final class SingletonProvider extends BaseConfig {

    public static final SingletonHolder<Config> instance =
            new SingletonHolder<>(new Supplier() {
                @Override
                public final Object call() {
                    return new SingletonProvider();
                }
            });


    @Override
    public final int getType() {
        return 1;
    }
}
