// Stand-in for the SDK's request-staff event entry (com.qiyukf.unicorn.api, not served): offered
// to the host with a staff request, and handed back by the host with its answer.
package com.qiyukf.unicorn.api.event.entry;

public class RequestStaffEntry {
    private final boolean humanOnly;

    public RequestStaffEntry(boolean humanOnly) {
        this.humanOnly = humanOnly;
    }

    public boolean isHumanOnly() {
        return humanOnly;
    }
}
