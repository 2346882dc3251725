/*
 * Pairs the session id of the exchange a query answered with the items it gave, so a caller can
 * match a result to its request. The list is held as passed in, not copied.
 */
package com.qiyukf;

import java.util.ArrayList;

/**
 * What a query of collected items gives its caller: the exchange it answers and the items.
 */
public final class CollectResult {
    private final int sessionId;
    private final ArrayList<CollectInfo> infos;

    CollectResult(int sessionId, ArrayList<CollectInfo> infos) {
        this.sessionId = sessionId;
        this.infos = infos;
    }

    public int getSessionId() {
        return sessionId;
    }

    public ArrayList<CollectInfo> getInfos() {
        return infos;
    }
}
