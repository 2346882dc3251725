/*
 * The nested Holder creates an instance in its static INSTANCE field when Holder is first
 * initialised.
 */
package com.qiyukf;

public final class ServiceSingleton {

    static final class Holder {
        public static final ServiceSingleton INSTANCE = new ServiceSingleton();
    }
}
