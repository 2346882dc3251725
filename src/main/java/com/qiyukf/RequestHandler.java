/*
 * Wraps one packet as a task with a shared retry config; a reply passes through onResponse,
 * dispatch and handle.
 */
package com.qiyukf;

/**
 * A request sent through RequestManager, tried again once without a reply; its reply, or the 408
 * that ends it, goes to whichever of dispatch and handle a subclass overrides.
 */
public class RequestHandler extends ConfigurableTask {
    /**
     * One config object shared by every handler.
     */
    private static final TaskConfig RETRY_ONCE = new TaskConfig(1);

    private final BasePacket request;

    public RequestHandler(BasePacket request) {
        super(RETRY_ONCE);
        this.request = request;
    }

    @Override
    public BasePacket getChannel() {
        return request;
    }

    @Override
    public void onResponse(BaseCommand command) {
        dispatch(command);
    }

    /**
     * Overriding dispatch without calling super skips handle.
     */
    public void dispatch(BaseCommand command) {
        handle(command);
    }

    public void handle(BaseCommand command) {
    }
}
