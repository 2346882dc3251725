/*
 * Runs attachment downloads on background threads and fans their events out to every task for the
 * same cache key. download registers a task in DOWNLOADS and starts a transfer only for the first
 * task of a key. On each step, transfer calls live to find who still listens; with end set, live
 * also removes the key, so a later download starts a fresh transfer. finishTask drops a task from
 * its key's list, and once no live task is left the transfer stops at its next chunk.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.session.MessageImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers around a message and its attachment.
 */
public final class AttachmentHelper {

    /** Told when a download changes a message's attachment status. */
    public interface AttachmentCallback {
        void onStatusChanged(MessageImpl message);
    }

    /** The running downloads: tasks for one url and file share a transfer. */
    private static final Map<String, List<DownloadTask>> DOWNLOADS = new HashMap<>();

    private AttachmentHelper() {
    }

    /**
     * A message goes to its session: the other account, or the team.
     */
    public static String getToAccount(MessageImpl message) {
        return message.getSessionId();
    }

    /**
     * Downloads the attachment's file to path in the background. The message's attachment status
     * follows the outcome, progress goes to the observers, and reply (if any) is answered with 200,
     * 4 (the file expired on the server) or 500.
     */
    public static DownloadTask download(FileAttachment attachment, String path, AttachmentCallback callback, MessageImpl message, Dispatcher reply) {
        DownloadTask task = new DownloadTask(path, attachment.getUrl(), new TransferListener(attachment, callback, message, reply));
        synchronized (DOWNLOADS) {
            // A transfer already running for this key takes the task in and no new thread is
            // started; the task hears only the events from then on.
            List<DownloadTask> tasks = DOWNLOADS.get(task.getCacheKey());
            if (tasks != null) {
                tasks.add(task);
                return task;
            }
            tasks = new ArrayList<>();
            tasks.add(task);
            DOWNLOADS.put(task.getCacheKey(), tasks);
        }
        new Thread(() -> transfer(task), "Unicorn-Download").start();
        return task;
    }

    private static void transfer(DownloadTask first) {
        // Data goes to a .part file that is renamed on success, so the target path never holds a
        // partial file.
        File part = new File(first.getKey() + ".part");
        HttpURLConnection connection = null;
        try {
            for (DownloadTask task : live(first, false)) {
                task.getListener().onStart(task);
            }
            connection = HttpConnectionUtil.openConnection(first.getUrl(), "GET");
            int code = connection.getResponseCode();
            // A 404 ends the transfer and reports expiry to the tasks still live.
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                new FileExpireNotifier(live(first, true)).run();
                return;
            } else if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("invalid response code " + code);
            }
            for (DownloadTask task : live(first, false)) {
                // The length is -1 when the server sends none.
                task.getListener().onGetLength(task, connection.getContentLength());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                long offset = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    List<DownloadTask> tasks = live(first, false);
                    // With every task cancelled or finished, the key is removed and the loop
                    // stops; the finally block deletes the partial file.
                    if (tasks.isEmpty()) {
                        live(first, true);
                        return;
                    }
                    out.write(buffer, 0, n);
                    // Progress is the running total of bytes written, e.g. 8192 and then 16384
                    // after two full reads.
                    offset += n;
                    for (DownloadTask task : tasks) {
                        task.getListener().onProgress(task, offset);
                    }
                }
            } finally {
                HttpConnectionUtil.closeQuietly(in);
                HttpConnectionUtil.closeQuietly(out);
            }
            if (!part.renameTo(new File(first.getKey()))) {
                throw new IOException("can't save " + first.getKey());
            }
            // Ending here removes the key before onOK, so a download started from a listener
            // begins a new transfer.
            for (DownloadTask task : live(first, true)) {
                task.getListener().onOK(task);
            }
        } catch (IOException e) {
            // Any IOException, including a failed rename or a bad response code, ends the transfer
            // and fails the live tasks; a null message becomes the text null.
            new NotifyFailTask(live(first, true), String.valueOf(e.getMessage())).run();
        } finally {
            // After a successful rename nothing is left at this path; otherwise this removes the
            // partial data.
            part.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The transfer's tasks that are neither cancelled nor without a listener; ending it lets a new download start. */
    private static List<DownloadTask> live(DownloadTask first, boolean end) {
        List<DownloadTask> tasks = new ArrayList<>();
        synchronized (DOWNLOADS) {
            List<DownloadTask> all = end ? DOWNLOADS.remove(first.getCacheKey()) : DOWNLOADS.get(first.getCacheKey());
            // With no entry the loop runs over the empty result list, so the answer is empty.
            for (DownloadTask task : all == null ? tasks : all) {
                if (!task.isCancelled() && task.getListener() != null) {
                    tasks.add(task);
                }
            }
        }
        return tasks;
    }

    static void setStatus(AttachmentCallback callback, MessageImpl message, AttachStatusEnum status) {
        message.setAttachStatus(status);
        if (callback != null) {
            callback.onStatusChanged(message);
        }
    }

    static void reply(Dispatcher reply, int code) {
        if (reply != null) {
            reply.reply(code);
        }
    }

    /** A finished or cancelled task leaves its transfer, which stops once no task is left. */
    static void finishTask(DownloadTask task) {
        synchronized (DOWNLOADS) {
            List<DownloadTask> tasks = DOWNLOADS.get(task.getCacheKey());
            if (tasks != null) {
                tasks.remove(task);
            }
        }
    }
}
