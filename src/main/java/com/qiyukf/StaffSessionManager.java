/*
 * requestStaff makes a fresh StaffSession and a StaffRequestCallback, then looks up the host's
 * handler for event type 2 through the SDK options. If options, sdkEvents or eventProcessFactory
 * is missing, or the factory returns no handler, the callback's onNotPorcessEvent runs at once.
 * Otherwise the handler receives a RequestStaffEntry and the callback to answer through. Stored
 * requests live in a concurrent map by session id: checkStaffNumber keeps the first one, and
 * getStatus reports 1 while one is stored.
 */
package com.qiyukf;

import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestStaffEntry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Staff requests by session. The host may answer the request-staff event first
 * (StaffRequestCallback); a session keeps one request out at a time (status 1).
 */
public final class StaffSessionManager {
    /** The host-event type of a staff request. */
    static final int EVENT_REQUEST_STAFF = 2;
    static final int STATUS_REQUESTING = 1;

    /** The chat screen: puts back its status when the host stops a request. */
    public interface StatusListener {
        void onRevertStatus(String sessionId);
    }

    final StatusListener listener;
    private final Map<String, StaffSession> requests = new ConcurrentHashMap<>();

    public StaffSessionManager(StatusListener listener) {
        this.listener = listener;
    }

    public void requestStaff(String sessionId, boolean humanOnly) {
        StaffRequestCallback callback = new StaffRequestCallback(this, new StaffSession(sessionId), humanOnly, sessionId);
        YSFOptions options = UnicornCore.getOptions();
        // The null checks run left to right, so an unset option stops the chain before the next
        // field is dereferenced.
        UnicornEventBase event = options == null || options.sdkEvents == null || options.sdkEvents.eventProcessFactory == null
                ? null : options.sdkEvents.eventProcessFactory.eventOf(EVENT_REQUEST_STAFF);
        if (event == null) {
            callback.onNotPorcessEvent();
        } else {
            event.onEvent(new RequestStaffEntry(humanOnly), UnicornCore.getContext(), callback);
        }
    }

    int getStatus(String sessionId) {
        // Returns 0 when the session has no stored request. Nothing in this class removes a
        // request, so once one is stored the status stays 1.
        return requests.containsKey(sessionId) ? STATUS_REQUESTING : 0;
    }

    /** A second request while one is out for the session is dropped. */
    void checkStaffNumber(StaffSession session) {
        // putIfAbsent keeps the earlier StaffSession, so the later one's humanOnly and entry are
        // never recorded.
        requests.putIfAbsent(session.sessionId, session);
    }

    public StaffSession getRequest(String sessionId) {
        return requests.get(sessionId);
    }
}
