/*
 * Keyed factory that ignores its key and returns a new empty ConcurrentHashMap on each call.
 */
package com.qiyukf;

import java.util.concurrent.ConcurrentHashMap;

final class MapFactory implements KeyedFactory {

    @Override
    public final Object create(Object key) {
        return new ConcurrentHashMap<>();
    }
}
