/*
 * Subclasses do the measuring; callers must read -1 as unreachable, not as a time.
 */
package com.qiyukf;

/** Times how long a host takes to reach, in ms; -1 when it can't be reached. */
public abstract class LatencyTester {

    public abstract int pingHost(String host);
}
