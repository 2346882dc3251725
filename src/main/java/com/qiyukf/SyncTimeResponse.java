/*
 * Registered through its CommandMapping as service 23, command 3. Decoding reads one long into
 * timestamp and returns null.
 */
package com.qiyukf;

@CommandMapping(command = "3", service = 23)
public final class SyncTimeResponse extends BaseCommand {
    private long timestamp;

    @Override
    public final ByteReader decode(ByteReader slice) {
        this.timestamp = slice.readLong();
        return null;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }
}
