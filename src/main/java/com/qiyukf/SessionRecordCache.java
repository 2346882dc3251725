/*
 * Process-wide in-memory map of session records by key, made on the first getInstance through a
 * MemoizingSupplier fed by DnsCacheFactory. put overwrites any record already stored under the
 * key.
 */
package com.qiyukf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The host records kept in memory. */
public final class SessionRecordCache {
    private static final MemoizingSupplier<SessionRecordCache> INSTANCE =
            new MemoizingSupplier<SessionRecordCache>(new DnsCacheFactory());
    private final Map<String, SessionRecord> records = new ConcurrentHashMap<>();

    public static SessionRecordCache getInstance() {
        return INSTANCE.get();
    }

    public void put(String key, SessionRecord record) {
        records.put(key, record);
    }
}
