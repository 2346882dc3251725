/*
 * When run, reports one failure reason to the listener of each download task in the list. Tasks
 * that are cancelled or have no listener are skipped, and the list is read at run time.
 */
package com.qiyukf;

import java.util.List;

final class NotifyFailTask implements Runnable {

    final List tasks;
    final String reason;

    @Override
    public final void run() {
        for (DownloadTask downloadTask : (List<DownloadTask>) this.tasks) {
            if (!downloadTask.isCancelled() && downloadTask.getListener() != null) {
                downloadTask.getListener().onFail(downloadTask, this.reason);
            }
        }
    }

    NotifyFailTask(List tasks, String reason) {
        this.tasks = tasks;
        this.reason = reason;
    }
}
