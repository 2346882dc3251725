/*
 * Two methods only, so each route supplies its own level and activation.
 */
package com.qiyukf;

/** A server route of ServerSwitcher: its level (5 = no route) and its activation on a switch. */
public interface ServerRoute {
    int getLevel();

    void activate();
}
