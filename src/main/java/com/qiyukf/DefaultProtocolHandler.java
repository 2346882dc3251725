/*
 * Keeps the HandlerContext it was created with and defines no methods of its own.
 */
package com.qiyukf;

/** The protocol handler that HandlerFactory creates, bound to its context. */
final class DefaultProtocolHandler implements ProtocolHandler {
    final HandlerContext context;

    DefaultProtocolHandler(HandlerContext context) {
        this.context = context;
    }
}
