/*
 * Mutable holder for one staff request, keyed by a fixed session id. humanOnly starts false and
 * requestStaffEntry starts null; only package code can set them, while outside code can only read
 * them.
 */
package com.qiyukf;

import com.qiyukf.unicorn.api.event.entry.RequestStaffEntry;

/** One request for staff in a session: whether only a human may answer, and the host's entry. */
public final class StaffSession {
    final String sessionId;
    private boolean humanOnly;
    private RequestStaffEntry requestStaffEntry;

    StaffSession(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isHumanOnly() {
        return humanOnly;
    }

    void setHumanOnly(boolean humanOnly) {
        this.humanOnly = humanOnly;
    }

    public RequestStaffEntry getRequestStaffEntry() {
        return requestStaffEntry;
    }

    void setRequestStaffEntry(RequestStaffEntry requestStaffEntry) {
        this.requestStaffEntry = requestStaffEntry;
    }
}
