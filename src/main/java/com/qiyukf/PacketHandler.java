package com.qiyukf;

/**
 * Implementations receive one incoming BaseCommand per call.
 */
public abstract class PacketHandler {
    public abstract void handle(BaseCommand command);
}
