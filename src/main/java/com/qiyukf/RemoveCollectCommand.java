/*
 * Maps service 9, command 23 to a reply whose body is one long, read into id; decode returns null.
 */
package com.qiyukf;

/**
 * The reply to removing collected items (a PairListPacket): a long the server gives back.
 */
@CommandMapping(service = 9, command = "23")
public final class RemoveCollectCommand extends BaseCommand {
    private long id;

    public long getId() {
        return id;
    }

    @Override
    public ByteReader decode(ByteReader in) {
        id = in.readLong();
        return null;
    }
}
