// Stand-in for the IM SDK's broadcast message (com.qiyukf.nimlib, not served).
package com.qiyukf.nimlib.sdk.msg.model;

public class BroadcastMessage {
    private long id;
    private String fromAccount;
    private long time;
    private String content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
