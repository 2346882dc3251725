/*
 * Pairs a count fixed at construction with a list of session acknowledgements that stays null
 * until setAckList supplies one, and that list can be replaced later.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.msg.model.SessionAckInfo;

import java.util.ArrayList;
import java.util.List;

public final class SessionAckHolder {
    private List<SessionAckInfo> ackList;
    private final int count;

    public SessionAckHolder(int count) {
        this.count = count;
    }

    public final List<SessionAckInfo> getAckList() {
        return this.ackList;
    }

    public final void setAckList(ArrayList ackList) {
        this.ackList = ackList;
    }

    public final int getCount() {
        return this.count;
    }
}
