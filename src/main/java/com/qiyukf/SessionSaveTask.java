/*
 * Saves one session record, first caching a copy under its key when that key is non-empty, then
 * writing the record to the record store.
 */
package com.qiyukf;

import android.text.TextUtils;

final class SessionSaveTask implements Runnable {
    final SessionRecord session;

    @Override
    public final void run() {
        SessionRecordCache cache = SessionRecordCache.getInstance();
        SessionRecord record = this.session;
        // The cache step is skipped for a null record or an empty key, but the store still
        // receives the record.
        if (record != null && !TextUtils.isEmpty(record.getKey())) {
            SessionRecord copy = new SessionRecord(record);
            cache.put(copy.getKey(), copy);
        }
        SessionRecordStore.getInstance().save(this.session);
    }

    SessionSaveTask(SessionRecord session) {
        this.session = session;
    }
}
