/*
 * Base listener holding the PlaybackConfig of its play, whose active flag AudioPlayerBase clears
 * on release or end; it logs errors and interrupts and ignores completion.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.media.player.AudioPlayer;

/**
 * Hears how one play ended; events of a play no longer in use are to be ignored (isActive).
 */
public class BasePlayListener implements AudioPlayer.OnPlayListener {
    protected final PlaybackConfig config;

    /** Listens to the player for the play of the config. */
    public BasePlayListener(AudioPlayer player, PlaybackConfig config) {
        // The player is not kept; only the config ties events to their play.
        this.config = config;
    }

    public boolean isActive() {
        return config.active;
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onError(String error) {
        LogUtil.d("audio play error: " + error);
    }

    @Override
    public void onInterrupt() {
        LogUtil.d("audio play interrupted");
    }
}
