/*
 * Handles a command by looking up the handler for its session id in the shared Dispatcher and
 * starting it.
 */
package com.qiyukf;

final class ResponseHandler extends RequestHandler {
    ResponseHandler(BasePacket basePacket) {
        super(basePacket);
    }

    @Override
    public final void dispatch(BaseCommand command) {
        Dispatcher dispatcher = (Dispatcher) ServiceHub.get();
        dispatcher.getHandler(command.getSessionId()).start();
    }
}
