// Stand-in for the IM SDK's audio player (com.qiyukf.nimlib, not served): plays one file through
// Android's MediaPlayer and tells its listener how the play ended.
package com.qiyukf.nimlib.sdk.media.player;

import android.media.MediaPlayer;

public class AudioPlayer {

    /**
     * The SDK's OnPlayListener also has onPrepared and onPlaying for progress; this stub's
     * listener has neither, so neither is ever reported.
     */
    public interface OnPlayListener {
        void onCompletion();

        void onInterrupt();

        void onError(String error);
    }

    private final String path;
    private OnPlayListener listener;
    private MediaPlayer player;

    public AudioPlayer(String path) {
        this.path = path;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    public void start(int streamType) {
        player = new MediaPlayer();
        player.setAudioStreamType(streamType);
        player.setOnCompletionListener(mp -> {
            release();
            listener.onCompletion();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            release();
            listener.onError("media error " + what);
            return true;
        });
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            release();
            listener.onError(String.valueOf(e.getMessage()));
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** A play that is still going is cut off: the listener hears onInterrupt. */
    public void stop() {
        if (player != null) {
            release();
            listener.onInterrupt();
        }
    }

    private void release() {
        player.release();
        player = null;
    }
}
