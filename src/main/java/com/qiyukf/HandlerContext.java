package com.qiyukf;

/** The context a protocol handler is created in. */
public class HandlerContext {
}
