package com.qiyukf;

/**
 * Implementations receive one incoming BaseCommand per call.
 */
public abstract class PacketHandler {
    public abstract void handle(BaseCommand command);

    /**
     * Gives the request's caller what was made of its reply; it reaches the caller with the reply.
     */
    protected final void postResult(BaseCommand command, Object data) {
        command.data = data;
    }
}
