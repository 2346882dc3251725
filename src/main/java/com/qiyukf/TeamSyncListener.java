/*
 * Packet sent as service 21, command 9. TaskSyncManager builds one for each page of at most
 * PAGE_SIZE ids, and the order of writes in toPacket is the byte layout the server reads.
 */
package com.qiyukf;

import java.util.List;

/**
 * Syncs one page of super teams: the flags, then the team ids.
 */
final class TeamSyncListener extends BasePacket {
    private final List<String> teamIds;
    private final int flags;

    TeamSyncListener(List<String> teamIds, int flags) {
        this.teamIds = teamIds;
        this.flags = flags;
    }

    @Override
    public byte getServiceId() {
        return 21;
    }

    @Override
    public byte getCommandId() {
        return 9;
    }

    @Override
    public PacketBody toPacket() {
        PacketBody body = new PacketBody().putInt(flags);
        ListCodec.writeStringList(body, teamIds);
        return body;
    }
}
