package com.qiyukf;

/**
 * Marks a block parser of a container block.
 */
public interface LocalEventListener {
}
