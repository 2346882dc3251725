package com.qiyukf;

/**
 * A received body ended before the value being read.
 */
public class UnpackException extends RuntimeException {
}
