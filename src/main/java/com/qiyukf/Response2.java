package com.qiyukf;

/**
 * A handler's node in the pipeline: inbound (block) for a Subscriber, outbound (inline) for an
 * InlineResultCallback.
 */
public class Response2 extends Node2 {
    private final ResultCallback handler;

    Response2(NodeContext context, ResultCallback handler) {
        super(context, handler instanceof Subscriber, handler instanceof InlineResultCallback);
        this.handler = handler;
    }

    @Override
    public ResultCallback getNodeType() {
        return handler;
    }
}
