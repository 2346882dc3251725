/*
 * Gives every node of a pipeline the same channel through getChannel.
 */
package com.qiyukf;

/**
 * What the nodes of one pipeline share.
 */
public interface NodeContext {
    NodeParser getChannel();
}
