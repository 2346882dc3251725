/*
 * Plays chat audio messages through one shared player built on AudioPlayerBase, with IMMessage as
 * the item data. play starts a single message. It marks an incoming, downloaded, unread audio
 * message as read, both on the object and through YsfService. The listener set in
 * setupPlayListener handles the end of playback. If auto-play is on with an adapter and a last
 * message, playNextUnread searches the adapter's items for the next such message and starts it.
 * Otherwise it reports completion and resets the audio mode. The autoPlay, adapter and
 * lastPlayedMessage fields are the state shared by setAutoPlay, the listener and playNextUnread.
 */
package com.qiyukf;

import android.content.Context;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.media.player.AudioPlayer;
import com.qiyukf.nimlib.sdk.msg.attachment.AudioAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.uikit.common.adapter.BaseListAdapter;
import com.qiyukf.unicorn.R;

import java.util.List;

public final class AudioMessagePlayer extends AudioPlayerBase<IMMessage> {

    private static AudioMessagePlayer instance;

    /**
     * The outer null check skips locking once the player exists. The inner check keeps two threads
     * that both saw null from each building a player. The player is built with the context from
     * ContextHolder.
     */
    public static AudioMessagePlayer getInstance() {
        if (instance == null) {
            synchronized (AudioMessagePlayer.class) {
                if (instance == null) {
                    instance = new AudioMessagePlayer(ContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    private AudioMessagePlayer(Context context) {
        super(context);
    }

    /**
     * These three fields are always written together by setAutoPlay. They are cleared on stop, on
     * error, on interrupt, and when no further message is found or started.
     */
    boolean autoPlay = false;
    BaseListAdapter adapter = null;
    IMMessage lastPlayedMessage = null;

    /**
     * Returns null whenever nothing is playing or the current item is not an AudioPlayItem.
     */
    public IMMessage getPlayingMessage() {
        if (isPlaying() && currentPlayable instanceof AudioPlayItem) {
            return currentPlayable.getData();
        }

        return null;
    }

    @Override
    protected void setupPlayListener(final PlaybackConfig config) {
        AudioPlayer player = audioPlayer;
        // Each callback returns at once when isActive() is false, so events that reach an inactive
        // listener change no state.
        player.setOnPlayListener(new BasePlayListener(player, config) {

            @Override
            public void onCompletion() {
                if (!isActive()) {
                    return;
                }

                // Stays false unless playNextUnread actually starts another message.
                boolean handled = false;
                AudioMessagePlayer.this.onPlayEnd();
                // 如果开启了自动播放消息功能，播放列表下一个消息
                if (autoPlay && adapter != null && lastPlayedMessage != null) {
                    handled = playNextUnread(AudioMessagePlayer.this, adapter, lastPlayedMessage);
                }
                // 没有播放下一条消息时结束本次播放
                if (!handled) {
                    // Reached only when nothing new was started, so completion is reported for the
                    // item that just ended.
                    AudioMessagePlayer.this.notifyPlayCompleted(AudioMessagePlayer.this.currentPlayable);
                    AudioMessagePlayer.this.resetAudioMode();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (!isActive()) {
                    return;
                }
                super.onError(errorMsg);
                // After the base error handling, the auto-play fields are cleared, so no later
                // completion can chain to another message.
                resetState(AudioMessagePlayer.this);
            }

            @Override
            public void onInterrupt() {
                if (!isActive()) {
                    return;
                }

                super.onInterrupt();
                resetState(AudioMessagePlayer.this);
            }
        });
    }

    /**
     * The search starts at the last played message itself, or at index 0 if that message is not in
     * the list. The current message is normally already read, so it is skipped. If no candidate is
     * found or started, auto-play is switched off and false is returned.
     */
    static boolean playNextUnread(AudioMessagePlayer player, BaseListAdapter adapter, IMMessage audioMessage) {
        // 播放列表下一个语音消息
        int index = 0;
        // Example: last message A at index 0 is read, B is text, and C is an incoming,
        // transferred, unread audio message. The second scan starts at 0, skips A and B, and picks
        // C at index 2.
        List<IMMessage> items = adapter.getItems();
        // 找到当前消息的位置
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(audioMessage)) {
                index = i;
                break;
            }
        }

        boolean found = false;
        for (int i = index; i < items.size(); i++) {
            IMMessage message = items.get(i);
            if (message.getMsgType() == MsgTypeEnum.audio
                    && message.getDirect() == MsgDirectionEnum.In
                    && message.getAttachStatus() == AttachStatusEnum.transferred
                    && message.getStatus() != MsgStatusEnum.read) {
                index = i;
                found = true;
                break;
            }
        }
        boolean played = false;
        if (!found) {
            player.setAutoPlay(false, null, null);
        } else {
            IMMessage message = items.get(index);
            AudioAttachment attachment = (AudioAttachment) message.getAttachment();
            if (instance != null && attachment != null) {
                // The attach status is checked again just before playback; if it fails, auto-play
                // is switched off and nothing starts.
                if (message.getAttachStatus() != AttachStatusEnum.transferred) {
                    player.setAutoPlay(false, null, null);
                } else {
                    // 设置消息已读
                    if (message.getStatus() != MsgStatusEnum.read) {
                        // The message is marked read before playback starts, in memory and through
                        // YsfService, so the list shows it as read even if startPlay fails.
                        message.setStatus(MsgStatusEnum.read);
                        NIMClient.getService(YsfService.class).updateIMMessageStatus(message, false);
                    }

                    // The next message reuses the current player's stream type, so chained
                    // messages play on the same audio stream.
                    int streamType = player.getStreamType();
                    if (StorageUtils.hasExternalStorage()) {
                        if ((played = instance.startPlay(new AudioPlayItem(message), streamType, false, 0L))
                                && message.getMsgType() == MsgTypeEnum.audio
                                && message.getDirect() == MsgDirectionEnum.In
                                && message.getAttachStatus() == AttachStatusEnum.transferred
                                && message.getStatus() != MsgStatusEnum.read) {
                            message.setStatus(MsgStatusEnum.read);
                            NIMClient.getService(YsfService.class).updateIMMessageStatus(message, false);
                        }
                    } else {
                        ToastUtils.showToast(R.string.ysf_audio_record_sdcard_not_exist_error);
                    }
                    // Set even when playback did not start, and the adapter is refreshed so the
                    // changed read status is drawn.
                    player.lastPlayedMessage = message;
                    adapter.notifyDataSetChanged();
                    // Not started (no storage, or startPlay refused): the play ends here.
                    if (!played) {
                        player.setAutoPlay(false, null, null);
                    }
                }
            }
        }

        return played;
    }

    /**
     * Shared by the error and interrupt callbacks to switch auto-play off.
     */
    static void resetState(AudioMessagePlayer player) {
        player.setAutoPlay(false, null, null);
    }

    @Override
    public void stop() {
        // The base player stops first, then the auto-play fields are cleared so a stopped session
        // cannot chain to the next message.
        super.stop();
        setAutoPlay(false, null, null);
    }

    /**
     * Without external storage, only a toast is shown. When startPlay returns false, the message's
     * status is left unchanged.
     */
    public void play(IMMessage message, int streamType) {
        if (StorageUtils.hasExternalStorage()) {
            if (startPlay(new AudioPlayItem(message), streamType, true, 500)) {
                if (message.getMsgType() == MsgTypeEnum.audio
                        && message.getDirect() == MsgDirectionEnum.In
                        && message.getAttachStatus() == AttachStatusEnum.transferred
                        && message.getStatus() != MsgStatusEnum.read) {
                    message.setStatus(MsgStatusEnum.read);
                    NIMClient.getService(YsfService.class).updateIMMessageStatus(message, false);
                }
            }
        } else {
            ToastUtils.showToast(R.string.ysf_audio_record_sdcard_not_exist_error);
        }
    }

    /**
     * For chaining, onCompletion needs auto set to true and both the adapter and the message
     * non-null; passing false and nulls switches it off.
     */
    public void setAutoPlay(boolean auto, BaseListAdapter adapter, IMMessage lastPlayedMessage) {
        this.autoPlay = auto;
        this.adapter = adapter;
        this.lastPlayedMessage = lastPlayedMessage;
    }
}
