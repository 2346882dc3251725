package com.qiyukf;

/**
 * Tells the block driver that an open block goes on at the current line.
 */
public final class ContinueResult {
}
