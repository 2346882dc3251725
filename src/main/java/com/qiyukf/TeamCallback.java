/*
 * For each received team event, refreshes that team through TeamManager, but only once the SDK is
 * initialized and the event is not null.
 */
package com.qiyukf;

import android.os.Parcelable;

final class TeamCallback implements ParcelableCallback<TeamEvent> {
    TeamCallback() {
    }

    @Override
    public final void onReceive(Parcelable parcelable) {
        TeamEvent teamEvent = (TeamEvent)parcelable;
        if (SdkState.isInitialized()) {
            if (teamEvent != null) {
                TeamManager.getInstance().refresh(teamEvent.getTeamId(), null);
            }
        }
    }
}
