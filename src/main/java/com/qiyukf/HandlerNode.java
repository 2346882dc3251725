package com.qiyukf;

/**
 * A handler's node in the pipeline: inbound for an InboundHandler, outbound for an OutboundHandler.
 */
public class HandlerNode extends PipelineNode {
    private final PipelineHandler handler;

    HandlerNode(NodeContext context, PipelineHandler handler) {
        super(context, handler instanceof InboundHandler, handler instanceof OutboundHandler);
        this.handler = handler;
    }

    @Override
    public PipelineHandler handler() {
        return handler;
    }
}
