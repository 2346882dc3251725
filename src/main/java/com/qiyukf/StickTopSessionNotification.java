/*
 * Reads a leading long time, then passes the rest of the reader to the parent decode for the
 * session map. The two reads must follow the packet's field order.
 */
package com.qiyukf;

/**
 * The push of a stick-top session removed elsewhere: the time, then the session.
 */
@CommandMapping(service = 23, command = "113")
public final class StickTopSessionNotification extends StickTopSessionCommand {
    private long time;

    public long getTime() {
        return time;
    }

    @Override
    public ByteReader decode(ByteReader in) {
        time = in.readLong();
        return super.decode(in);
    }
}
