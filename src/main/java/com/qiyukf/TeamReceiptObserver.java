/*
 * Collects team message receipts through one shared instance and hands them to a batching
 * notifier. Each batch keeps a single receipt per message id, the one with the highest ack count,
 * then updates the receipt store and dispatches the list to team receipt observers. flush passes
 * straight to the notifier.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.msg.model.TeamMessageReceipt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class TeamReceiptObserver {
    private TeamReceiptDispatcher receiptObserver = new TeamReceiptDispatcher();

    public final void submitReceipts(ArrayList receipts) {
        this.receiptObserver.post(receipts);
    }

    public final void flush() {
        this.receiptObserver.flush();
    }

    public static TeamReceiptObserver getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        /**
         * The holder class loads on the first getInstance call, so the instance is created once
         * and only when first needed.
         */
        static final TeamReceiptObserver INSTANCE = new TeamReceiptObserver();
    }

    private final class TeamReceiptDispatcher extends BatchNotifier<TeamMessageReceipt> {
        @Override
        public final void onBatch(ArrayList receipts) {
            // keep only the receipt with the highest ack count per message
            HashMap hashMap = new HashMap(receipts.size());
            Iterator iterator = receipts.iterator();
            while (iterator.hasNext()) {
                TeamMessageReceipt teamMessageReceipt = (TeamMessageReceipt) iterator.next();
                TeamMessageReceipt existing;
                // Example: receipts for message A with ack counts 2, 5 and 3 leave the one with 5;
                // on equal counts the first one seen stays, since only a strictly larger count
                // replaces it.
                if ((existing = (TeamMessageReceipt) hashMap.get(teamMessageReceipt.getMsgId())) == null) {
                    hashMap.put(teamMessageReceipt.getMsgId(), teamMessageReceipt);
                } else if (teamMessageReceipt.getAckCount() > existing.getAckCount()) {
                    hashMap.put(teamMessageReceipt.getMsgId(), teamMessageReceipt);
                }
            }

            // The batch list is refilled in place with the survivors, in the HashMap's unspecified
            // order, and that same list goes to the store and observers.
            receipts.clear();
            receipts.addAll(hashMap.values());
            TeamReceiptStore.Holder.INSTANCE.update(receipts);
            ObserverDispatcher.dispatch(receipts, "MsgServiceObserve/observeTeamMessageReceipt");
        }

        private TeamReceiptDispatcher() {
            super("NIM_TEAM_MSG_RECEIPT_NOTIFIER", 300, Integer.MAX_VALUE);
        }
    }
}
