/*
 * Runnable that tells the listener of each download task in the list that its file expired,
 * passing the fixed message set by the constructor.
 */
package com.qiyukf;

import java.util.List;

final class FileExpireNotifier implements Runnable {
    /**
     * file download tasks
     */
    final List files;

    /**
     * file expire message
     */
    final String expireMessage;

    @Override
    public final void run() {
        List<DownloadTask> downloadFileTasks = files;
        for (DownloadTask downTask : downloadFileTasks) {
            // Cancelled tasks and tasks without a listener are skipped.
            if (!downTask.isCancelled() && downTask.getListener() != null) {
                downTask.getListener().onExpire(downTask, expireMessage);
            }
        }
    }

    FileExpireNotifier(List downloadTasks) {
        this.files = downloadTasks;
        this.expireMessage = "file is expire";
    }
}
