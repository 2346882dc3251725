/*
 * Stores each received session record in the shared SessionRecordCache under its id, as a new
 * SessionRecord built from the received one; null records and records with an empty id are
 * dropped.
 */
package com.qiyukf;

import android.os.Parcelable;
import android.text.TextUtils;

final class SessionCacheCallback implements ParcelableCallback<SessionRecord> {
    SessionCacheCallback() {
    }

    @Override
    public final void onReceive(Parcelable parcelable) {
        SessionRecord session = (SessionRecord)parcelable;
        SessionRecordCache cache = SessionRecordCache.getInstance();
        if (session != null && !TextUtils.isEmpty(session.getId())) {
            SessionRecord copy = new SessionRecord(session);
            cache.put(copy.getId(), copy);
        }
    }
}
