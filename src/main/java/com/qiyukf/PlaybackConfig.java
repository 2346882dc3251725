/*
 * Holds one play's stream type and a volatile active flag, true from creation, visible across
 * threads.
 */
package com.qiyukf;

/**
 * One play of the player: its stream type; it goes out of use when the play is stopped or
 * replaced.
 */
public final class PlaybackConfig {
    final int streamType;
    volatile boolean active = true;

    PlaybackConfig(int streamType) {
        this.streamType = streamType;
    }
}
