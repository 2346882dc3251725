/*
 * Singleton created when the class loads that writes each record's value under its key into the
 * private preferences file named by PREFS. A record with a null or empty key is skipped.
 */
package com.qiyukf;

import android.content.Context;
import android.text.TextUtils;

/** The host records kept across starts: each host's addresses, in the SDK's preferences. */
public final class SessionRecordStore {
    static final String PREFS = "ysf_dns_records";
    private static final SessionRecordStore INSTANCE = new SessionRecordStore();

    private SessionRecordStore() {
    }

    public static SessionRecordStore getInstance() {
        return INSTANCE;
    }

    public void save(SessionRecord record) {
        if (!TextUtils.isEmpty(record.getKey())) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so save does not block. The record's id, persistent flag and status are
            // not stored.
            ContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString(record.getKey(), record.getValue()).apply();
        }
    }
}
