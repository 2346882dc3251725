/*
 * Handles the reply to one super team sync request. It logs the index range and result code, then
 * passes the team list, stopIndex and flags back to TeamSyncManager.syncTeams along with its
 * owner.
 */
package com.qiyukf;

import java.util.List;

final class SuperTeamSyncCallback extends RequestHandler {

    final int startIndex;
    final int stopIndex;
    final List teams;
    final int flags;

    @Override
    public void handle(BaseCommand command) {
        UploadBase.log("sync super team, startIndex=" + this.startIndex
                + ", stopIndex=" + this.stopIndex + ", code=" + command.getResCode());
        // This runs for any result code, success or not.
        TeamSyncManager.syncTeams(owner, this.teams, this.stopIndex, this.flags);
    }

    final TeamSyncManager owner;

    SuperTeamSyncCallback(TeamSyncManager owner, TeamSyncListener listener, int startIndex, int stopIndex, List teams, int flags) {
        super(listener);
        this.owner = owner;
        this.startIndex = startIndex;
        this.stopIndex = stopIndex;
        this.teams = teams;
        this.flags = flags;
    }
}
