/*
 * Starts a mix-push enable. enable stores the caller's reply, posts a timeout on the main looper
 * and returns a token listener built with this manager and a one-permit semaphore. If the timeout
 * runs, it clears its own reference and replies 408; notifyResult passes any code to the stored
 * reply.
 */
package com.qiyukf;

import android.os.Handler;
import android.os.Looper;

import com.qiyukf.nimlib.sdk.RequestCallback;

import java.util.concurrent.Semaphore;

/**
 * Turns mix push on: waits for the platform's token (408 when none comes in time), commits it to
 * the server and tells the caller the result code.
 */
public final class PushManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Semaphore commits = new Semaphore(1);
    private Dispatcher reply;
    Runnable timeoutTask;

    /**
     * The listener the push platform gives its token to.
     */
    public MixPushTokenListener enable(long timeoutMs, RequestCallback<Void> callback) {
        reply = new Dispatcher(callback);
        // Clearing first leaves timeoutTask null by the time the 408 is sent.
        timeoutTask = () -> {
            clearTimeoutTask();
            notifyResult(408);
        };
        handler.postDelayed(timeoutTask, timeoutMs);
        return new MixPushTokenCallback(this, commits);
    }

    /**
     * Exposes the main-looper handler to code that holds only the manager.
     */
    static Handler getHandler(PushManager manager) {
        return manager.handler;
    }

    void clearTimeoutTask() {
        timeoutTask = null;
    }

    void notifyResult(int code) {
        reply.reply(code);
    }
}
