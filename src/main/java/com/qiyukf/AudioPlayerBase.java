/*
 * Runs one AudioPlayer at a time. Each play gets a fresh PlaybackConfig whose active flag is
 * cleared by release and onPlayEnd, so a delayed start or a listener of an earlier play can tell
 * it is stale.
 */
package com.qiyukf;

import android.content.Context;
import android.media.AudioManager;

import com.qiyukf.nimlib.sdk.media.player.AudioPlayer;

/**
 * Plays one item at a time; a subclass hears how each play ends (setupPlayListener).
 */
public abstract class AudioPlayerBase<T> {

    /** Something to play: the item it is for and its file. */
    public interface Playable<T> {
        T getData();

        String getPath();
    }

    protected final Context context;
    protected Playable<T> currentPlayable;
    protected AudioPlayer audioPlayer;
    private PlaybackConfig config;

    protected AudioPlayerBase(Context context) {
        this.context = context;
    }

    protected abstract void setupPlayListener(PlaybackConfig config);

    public boolean isPlaying() {
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    public int getStreamType() {
        // The music stream until the first play sets a config.
        return config == null ? AudioManager.STREAM_MUSIC : config.streamType;
    }

    /**
     * Starts the item after delayMs, cutting off what plays; with toggle, the item that is playing
     * is only stopped. False when nothing was started.
     */
    public boolean startPlay(Playable<T> playable, int streamType, boolean toggle, long delayMs) {
        // Judged before release, by equals on the item data, and only while something is playing.
        boolean same = isPlaying() && playable.getData().equals(currentPlayable.getData());
        // Release always comes first, so a toggle on the playing item stops it and returns false.
        release();
        if (toggle && same) {
            return false;
        }
        currentPlayable = playable;
        audioPlayer = new AudioPlayer(playable.getPath());
        config = new PlaybackConfig(streamType);
        setupPlayListener(config);
        // Captured so the delayed start acts on this play only: a stop or a new play within
        // delayMs clears started.active, and the start is skipped.
        AudioPlayer player = audioPlayer;
        PlaybackConfig started = config;
        MainThreadHandler.getHandler().postDelayed(() -> {
            if (started.active) {
                player.start(streamType);
            }
        }, delayMs);
        return true;
    }

    public void stop() {
        release();
        // Only stop resets the audio mode; a new play started over an old one leaves it as it is.
        resetAudioMode();
    }

    private void release() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            config.active = false;
        }
    }

    protected void onPlayEnd() {
        // Needs a play started earlier, since config is null before the first startPlay.
        config.active = false;
    }

    protected void notifyPlayCompleted(Playable<T> playable) {
        ObserverDispatcher.dispatch(playable.getData(), "AudioPlayer/observePlayCompleted");
    }

    protected void resetAudioMode() {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
    }
}
