/*
 * A get-or-create for concurrent maps that needs no lock of its own.
 */
package com.qiyukf;

import java.util.concurrent.ConcurrentMap;

final class MapUtil {

    private MapUtil() {
    }

    /** The key's value; when absent, the factory's is put, and only the first of racing puts stays. */
    @SuppressWarnings("unchecked")
    static Object getOrPut(ConcurrentMap map, Object key, KeyedFactory factory) {
        Object value = map.get(key);
        if (value == null) {
            // Under a race the factory may run more than once, and every losing result is dropped.
            Object made = factory.create(key);
            value = map.putIfAbsent(key, made);
            // putIfAbsent returns null only when this thread's value went in; otherwise it returns
            // the winner, which all callers then share.
            if (value == null) {
                value = made;
            }
        }
        return value;
    }
}
