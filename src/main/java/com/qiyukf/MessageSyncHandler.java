/*
 * Queries sync entries with key 0 set to 2, then acknowledges the matching entries in one
 * BroadcastAckRequest that lists their key-12 ids.
 */
package com.qiyukf;

import java.util.ArrayList;

public final class MessageSyncHandler extends BaseSyncHandler {

    @Override
    protected final void fillQuery(KeyValueMap field) {
        field.putInt(0, 2);
    }

    @Override
    protected final void onResult(int count, ArrayList fields) {
        ArrayList<Long> list = new ArrayList<>();
        for (KeyValueMap field : (ArrayList<KeyValueMap>) fields) {
            long id = field.getLong(12);
            // Only entries whose key 0 is 2 are acknowledged; the id is read for every entry but
            // kept only for these.
            if (field.getInt(0) == 2) {
                list.add(id);
            }
        }
        // Nothing is sent when no entry matched; the request is sent without a callback.
        if (!list.isEmpty()) {
            BroadcastAckRequest request = new BroadcastAckRequest();
            request.setFirstType((byte) 100);
            request.setSecondType((byte) 2);
            request.setIds(list);
            RequestManager.getInstance().send(request, null);
        }
    }

    @Override
    protected final boolean shouldHandle(BaseCommand command) {
        return true;
    }
}
