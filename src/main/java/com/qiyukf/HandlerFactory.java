/*
 * Creates a DefaultProtocolHandler bound to the given context on every call.
 */
package com.qiyukf;

final class HandlerFactory implements HandlerCreator {
    @Override
    public ProtocolHandler create(HandlerContext context) {
        return new DefaultProtocolHandler(context);
    }

    HandlerFactory() {
    }
}
