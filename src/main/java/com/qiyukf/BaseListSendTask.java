/*
 * Hands each batch that BatchNotifier gathers, 500 ms after its first id or once 100 are waiting,
 * to sendList.
 */
package com.qiyukf;

import java.util.ArrayList;

/**
 * Sends ids in lists: those posted within half a second, at most 100 a list.
 */
public abstract class BaseListSendTask extends BatchNotifier<Long> {

    protected BaseListSendTask() {
        super("ListSendTask", 500, 100);
    }

    protected abstract void sendList(ArrayList list);

    @Override
    public final void onBatch(ArrayList<Long> items) {
        sendList(items);
    }
}
