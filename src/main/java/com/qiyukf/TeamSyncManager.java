/*
 * syncTeams sends one page of ids and passes the page bounds, flags and whole list to
 * SuperTeamSyncCallback, which the next page needs.
 */
package com.qiyukf;

import java.util.List;

/**
 * Syncs super teams with the server a page at a time; the reply to each page starts the next.
 */
public final class TeamSyncManager {
    static final int PAGE_SIZE = 100;

    static void syncTeams(TeamSyncManager owner, List teamIds, int startIndex, int flags) {
        if (startIndex >= teamIds.size()) {
            return;
        }
        // With 250 ids the pages are 0–100, 100–200 and 200–250, and a call starting at 250
        // returns at the check above.
        int stopIndex = Math.min(startIndex + PAGE_SIZE, teamIds.size());
        TeamSyncListener page = new TeamSyncListener(teamIds.subList(startIndex, stopIndex), flags);
        RequestManager.getInstance().send(new SuperTeamSyncCallback(owner, page, startIndex, stopIndex, teamIds, flags));
    }
}
