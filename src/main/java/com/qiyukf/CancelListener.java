/*
 * Each callback receives its DownloadTask, so one listener can follow several downloads; total and
 * offset are longs, so lengths beyond the int range fit.
 */
package com.qiyukf;

/** Hears how a download goes: start, length, progress, then one of done, cancel, expiry or failure. */
public interface CancelListener {
    void onStart(DownloadTask task);

    void onGetLength(DownloadTask task, long total);

    void onProgress(DownloadTask task, long offset);

    void onOK(DownloadTask task);

    void onCancel(DownloadTask task);

    void onExpire(DownloadTask task, String message);

    void onFail(DownloadTask task, String message);
}
