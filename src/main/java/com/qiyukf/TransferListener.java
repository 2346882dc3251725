/*
 * Relays the events of a file attachment download to the message layer. Progress is broadcast as
 * AttachmentProgress under the message's uuid. Each ending sets the attachment status and finishes
 * the task, and all endings except cancel also reply to the dispatcher with a code.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.model.AttachmentProgress;
import com.qiyukf.nimlib.session.MessageImpl;

final class TransferListener implements CancelListener {

    final AttachmentHelper.AttachmentCallback callback;
    final MessageImpl message;
    final Dispatcher dispatcher;

    /**
     * Starts as the attachment's size and is replaced by the total from onGetLength, so later
     * progress events report that total.
     */
    private long fileSize;

    TransferListener(FileAttachment attachment, AttachmentHelper.AttachmentCallback callback,
            MessageImpl message, Dispatcher dispatcher) {
        this.callback = callback;
        this.message = message;
        this.dispatcher = dispatcher;
        this.fileSize = attachment.getSize();
    }

    @Override
    public final void onStart(DownloadTask task) {

    }

    @Override
    public final void onProgress(DownloadTask task, long offset) {
        String uuid = message.getUuid();
        ObserverDispatcher.dispatch(new AttachmentProgress(uuid, offset, fileSize), "MsgServiceObserve/observeAttachmentProgress");
    }

    @Override
    public final void onGetLength(DownloadTask task, long total) {
        fileSize = total;
    }

    @Override
    public final void onOK(DownloadTask task) {
        // Success marks the attachment transferred and replies 200.
        AttachmentHelper.setStatus(callback, this.message, AttachStatusEnum.transferred);
        AttachmentHelper.reply(dispatcher, 200);
        AttachmentHelper.finishTask(task);
    }

    @Override
    public final void onCancel(DownloadTask task) {
        // Cancel sets the status to fail but sends no reply, unlike expire (code 4) and fail (code
        // 500).
        AttachmentHelper.setStatus(callback, this.message, AttachStatusEnum.fail);
        AttachmentHelper.finishTask(task);
    }

    @Override
    public final void onExpire(DownloadTask task, String message) {
        AttachmentHelper.setStatus(callback, this.message, AttachStatusEnum.fail);
        AttachmentHelper.reply(dispatcher, 4);
        AttachmentHelper.finishTask(task);
    }

    @Override
    public final void onFail(DownloadTask task, String message) {
        AttachmentHelper.setStatus(callback, this.message, AttachStatusEnum.fail);
        AttachmentHelper.reply(dispatcher, 500);
        AttachmentHelper.finishTask(task);
    }
}
