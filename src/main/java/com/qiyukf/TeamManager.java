/*
 * One shared TeamManager whose refresh hands the team id to the observers registered under
 * OBSERVE_TEAM_UPDATE.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.RequestCallback;

/** The SDK's teams: a refresh tells the team observers that the team changed. */
public final class TeamManager {
    /**
     * Observers register under this exact string, and dispatch matches on it.
     */
    public static final String OBSERVE_TEAM_UPDATE = "TeamServiceObserve/observeTeamUpdate";
    private static final TeamManager INSTANCE = new TeamManager();

    public static TeamManager getInstance() {
        return INSTANCE;
    }

    public void refresh(String teamId, RequestCallback<Void> callback) {
        ObserverDispatcher.dispatch(teamId, OBSERVE_TEAM_UPDATE);
    }
}
