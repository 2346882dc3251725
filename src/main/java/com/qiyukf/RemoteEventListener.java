package com.qiyukf;

/**
 * Marks a block parser that takes lazy continuation lines.
 */
public interface RemoteEventListener {
}
