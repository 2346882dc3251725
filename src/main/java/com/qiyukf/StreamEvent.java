package com.qiyukf;

/** An event of a stream, passed to an EventSink. */
public class StreamEvent {
}
