/*
 * Base for robot message attachments that wrap a YsfAttachmentBase. JSON output is delegated to
 * the wrapped attachment, the display text is a localized robot-message string, and the template
 * id is read from the subclass's TmpId annotation.
 */
package com.qiyukf;

import com.qiyukf.nimlib.ysf.attach.attachment.YsfAttachment;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;

public abstract class RobotAttachment extends YsfAttachment {
    private YsfAttachmentBase attachment;

    @Override
    public String getContent() {
        // Falls back to fixed English text when no context is available.
        if (UnicornCore.getContext() != null) {
            return UnicornCore.getContext().getString(R.string.ysf_robot_message_str);
        }
        return "robot message";
    }

    public final String getTmpId() {
        TmpId annotation = getClass().getAnnotation(TmpId.class);
        // Null when the runtime class carries no TmpId annotation.
        return annotation != null ? annotation.value() : null;
    }

    public YsfAttachmentBase getAttachment() {
        return this.attachment;
    }

    public void setAttachment(YsfAttachmentBase attachment) {
        this.attachment = attachment;
    }

    @Override
    public String toJson(boolean send) {
        // setAttachment must be called first; with nothing wrapped, this throws
        // NullPointerException.
        return this.attachment.toJson(send);
    }
}
