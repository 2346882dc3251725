// Stand-in for the IM SDK's message service (com.qiyukf.nimlib, not served).
package com.qiyukf.nimlib.sdk.msg;

public interface MsgService {
    /**
     * Gives the messages kept for one account to another; with move, the first keeps none.
     */
    void migrateMessages(String fromAccount, String toAccount, boolean move);
}
