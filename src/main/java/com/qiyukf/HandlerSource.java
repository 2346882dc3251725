/*
 * Lets an object expose the Marker handler it holds.
 */
package com.qiyukf;

/** Gives the handler it holds. */
public interface HandlerSource {
    Marker getHandler();
}
