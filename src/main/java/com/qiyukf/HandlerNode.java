/*
 * Wraps a ResultCallback as a pipeline node, with its direction taken from the interfaces it
 * implements.
 */
package com.qiyukf;

/**
 * A handler's node in the pipeline: inbound for a Subscriber, outbound for an InlineResultCallback.
 */
public class HandlerNode extends PipelineNode {
    private final ResultCallback handler;

    HandlerNode(NodeContext context, ResultCallback handler) {
        // A handler that implements both interfaces is both inbound and outbound; one that
        // implements neither is neither.
        super(context, handler instanceof Subscriber, handler instanceof InlineResultCallback);
        this.handler = handler;
    }

    @Override
    public ResultCallback handler() {
        return handler;
    }
}
