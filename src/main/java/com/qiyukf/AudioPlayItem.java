/*
 * Adapts an IM audio message for AudioPlayerBase: the message is the data compared when toggling.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.msg.attachment.AudioAttachment;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/**
 * An audio message to play: its downloaded file.
 */
public final class AudioPlayItem implements AudioPlayerBase.Playable<IMMessage> {
    private final IMMessage message;

    public AudioPlayItem(IMMessage message) {
        this.message = message;
    }

    @Override
    public IMMessage getData() {
        return message;
    }

    @Override
    public String getPath() {
        // Casts the attachment, so only messages whose attachment is an AudioAttachment can be
        // wrapped.
        return ((AudioAttachment) message.getAttachment()).getPath();
    }
}
