/*
 * Sends a batch of ids as a BroadcastAckRequest with types 100 and 3 through RequestManager, with
 * no result callback.
 */
package com.qiyukf;

import java.util.ArrayList;

public final class ListSendTask extends BaseListSendTask {

    @Override
    protected final void sendList(ArrayList list) {

        BroadcastAckRequest request = new BroadcastAckRequest();
        request.setFirstType((byte) 100);
        request.setSecondType((byte) 3);
        request.setIds(list);

        RequestManager.getInstance().send(request, null);
    }
}
