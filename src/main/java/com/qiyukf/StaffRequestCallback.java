/*
 * Completes a staff request event for one session, then has the StaffSessionManager recheck the
 * staff number for it. On success the session takes humanOnly and the entry from the returned
 * RequestStaffEntry. On an error or an unprocessed event it clears the entry and falls back to the
 * humanOnly flag given at construction.
 */
package com.qiyukf;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.entry.RequestStaffEntry;

final class StaffRequestCallback implements EventCallback {

    final String sessionId;
    final boolean humanOnly;
    final StaffSession session;
    final StaffSessionManager owner;

    @Override
    public void onProcessEventSuccess(Object object) {
        RequestStaffEntry entry = (RequestStaffEntry) object;
        this.session.setHumanOnly(entry.isHumanOnly());
        this.session.setRequestStaffEntry(entry);
        this.owner.checkStaffNumber(this.session);
    }

    @Override
    public void onPorcessEventError() {
        session.setRequestStaffEntry(null);
        session.setHumanOnly(this.humanOnly);
        owner.checkStaffNumber(session);
    }

    @Override
    public void onNotPorcessEvent() {
        session.setRequestStaffEntry(null);
        session.setHumanOnly(this.humanOnly);
        owner.checkStaffNumber(session);
    }

    @Override
    public void onInterceptEvent() {
        // The listener reverts the session's status for any status other than 1, including 0.
        if (owner.getStatus(sessionId) == 0 || owner.getStatus(sessionId) != 1) {
            owner.listener.onRevertStatus(sessionId);
        }
    }

    StaffRequestCallback(StaffSessionManager owner, StaffSession session, boolean humanOnly, String sessionId) {
        this.owner = owner;
        this.session = session;
        this.humanOnly = humanOnly;
        this.sessionId = sessionId;
    }
}
