package com.qiyukf;

/** A protocol handler, made by a HandlerCreator. */
public interface ProtocolHandler {
}
