/*
 * Maps service 23, command 13 to a reply whose body is a single long, kept as time for getTime.
 */
package com.qiyukf;

/**
 * The reply to a stick-top removal (StickTopSessionResult): the time it was removed.
 */
@CommandMapping(service = 23, command = "13")
public final class RemoveStickTopResponse extends BaseCommand {
    private long time;

    public long getTime() {
        return time;
    }

    @Override
    public ByteReader decode(ByteReader in) {
        time = in.readLong();
        return null;
    }
}
