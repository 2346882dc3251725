package com.qiyukf;

/** The handler that HandlerModule registers. */
final class DefaultHandler implements Marker {
}
