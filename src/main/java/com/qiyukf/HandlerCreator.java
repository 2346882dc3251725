/*
 * A factory that makes a ProtocolHandler for a given HandlerContext.
 */
package com.qiyukf;

/** Creates a new protocol handler for each context. */
public interface HandlerCreator {
    ProtocolHandler create(HandlerContext context);
}
