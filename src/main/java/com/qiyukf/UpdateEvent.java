package com.qiyukf;

/**
 * A line handed to a block parser; the driver hands TextLines.
 */
public interface UpdateEvent {
}
