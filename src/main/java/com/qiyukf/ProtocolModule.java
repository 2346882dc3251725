package com.qiyukf;

/** The protocol module that ProtocolRegistrar registers. */
public final class ProtocolModule {
}
