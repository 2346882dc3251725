// Stand-in for the IM SDK's thread option of a message (com.qiyukf.nimlib, not served): the
// thread root a reply belongs to.
package com.qiyukf.nimlib.sdk.msg.model;

public class MsgThreadOption {
    private String threadMsgFromAccount;
    private String threadMsgToAccount;
    private long threadMsgTime;
    private long threadMsgIdServer;
    private String threadMsgIdClient;

    public String getThreadMsgFromAccount() {
        return threadMsgFromAccount;
    }

    public String getThreadMsgToAccount() {
        return threadMsgToAccount;
    }

    public long getThreadMsgTime() {
        return threadMsgTime;
    }

    public long getThreadMsgIdServer() {
        return threadMsgIdServer;
    }

    public String getThreadMsgIdClient() {
        return threadMsgIdClient;
    }
}
