package com.qiyukf;

import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.model.AttachmentProgress;
import com.qiyukf.nimlib.session.MessageImpl;

final class TransferListener implements CancelListener {

    final AttachmentHelper.AttachmentCallback callback;
    final MessageImpl session;
    final Dispatcher message;

    private long fileSize;

    TransferListener(FileAttachment attachment, AttachmentHelper.AttachmentCallback callback,
            MessageImpl session, Dispatcher message) {
        this.callback = callback;
        this.session = session;
        this.message = message;
        this.fileSize = attachment.getSize();
    }

    @Override
    public final void onStart(DownloadTask task) {

    }

    @Override
    public final void onProgress(DownloadTask task, long offset) {
        String uuid = session.getUuid();
        ObserverDispatcher.dispatch(new AttachmentProgress(uuid, offset, fileSize), "MsgServiceObserve/observeAttachmentProgress");
    }

    @Override
    public final void onGetLength(DownloadTask task, long total) {
        fileSize = total;
    }

    @Override
    public final void onOK(DownloadTask task) {
        AttachmentHelper.setStatus(callback, session, AttachStatusEnum.transferred);
        AttachmentHelper.reply(message, 200);
        AttachmentHelper.finishTask(task);
    }

    @Override
    public final void onCancel(DownloadTask task) {
        AttachmentHelper.setStatus(callback, session, AttachStatusEnum.fail);
        AttachmentHelper.finishTask(task);
    }

    @Override
    public final void onExpire(DownloadTask task, String message) {
        AttachmentHelper.setStatus(callback, session, AttachStatusEnum.fail);
        AttachmentHelper.reply(this.message, 4);
        AttachmentHelper.finishTask(task);
    }

    @Override
    public final void onFail(DownloadTask task, String message) {
        AttachmentHelper.setStatus(callback, session, AttachStatusEnum.fail);
        AttachmentHelper.reply(this.message, 500);
        AttachmentHelper.finishTask(task);
    }
}
