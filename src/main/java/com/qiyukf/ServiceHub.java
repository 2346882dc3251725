/*
 * One static slot: set replaces whatever was there, and get returns null until something is set.
 */
package com.qiyukf;

/**
 * The Dispatcher that replies picked by their session id are handed to.
 */
public final class ServiceHub {
    private static Object service;

    private ServiceHub() {
    }

    public static void set(Object dispatcher) {
        service = dispatcher;
    }

    public static Object get() {
        return service;
    }
}
