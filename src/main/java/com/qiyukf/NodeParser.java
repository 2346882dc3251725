package com.qiyukf;

/**
 * The channel a pipeline of nodes belongs to.
 */
public interface NodeParser {
}
