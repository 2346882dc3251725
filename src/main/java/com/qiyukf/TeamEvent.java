/*
 * Carries one team id across processes as a Parcelable. writeToParcel writes only the id string,
 * and CREATOR rebuilds the event by reading that same string back, so a field added to one side
 * must be added to the other in the same order.
 */
package com.qiyukf;

import android.os.Parcel;
import android.os.Parcelable;

/** A team that changed, as another process tells it. */
public final class TeamEvent implements Parcelable {
    public static final Creator<TeamEvent> CREATOR = new Creator<TeamEvent>() {
        @Override
        public TeamEvent createFromParcel(Parcel source) {
            return new TeamEvent(source.readString());
        }

        @Override
        public TeamEvent[] newArray(int size) {
            return new TeamEvent[size];
        }
    };

    private final String teamId;

    public TeamEvent(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamId() {
        return teamId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(teamId);
    }
}
