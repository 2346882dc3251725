/*
 * Keeps one receipt per message id in a concurrent map reached through Holder.INSTANCE. update
 * overwrites any earlier receipt for the same id, so the map holds whichever arrived last, and get
 * returns null for an id it has never seen.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.msg.model.TeamMessageReceipt;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The latest receipt of each team message, by message id.
 */
public final class TeamReceiptStore {
    private final Map<String, TeamMessageReceipt> receipts = new ConcurrentHashMap<>();

    public static final class Holder {
        public static final TeamReceiptStore INSTANCE = new TeamReceiptStore();
    }

    public void update(ArrayList<TeamMessageReceipt> list) {
        for (TeamMessageReceipt receipt : list) {
            receipts.put(receipt.getMsgId(), receipt);
        }
    }

    public TeamMessageReceipt get(String msgId) {
        return receipts.get(msgId);
    }
}
