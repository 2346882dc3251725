/*
 * Receives the push token result for PushManager and sends a usable token to the server. A result
 * that arrives while the owner has no pending timeoutTask is dropped. Otherwise the pending
 * timeout is first removed from the handler, then cleared. A null or empty token reports code 3 to
 * the owner. A valid token is sent as a PushTokenRequest from an AsyncTask thread, with the shared
 * semaphore limiting concurrent sends. On the response, the token is saved and marked committed
 * only on success, and the response code goes to notifyResult.
 */
package com.qiyukf;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

final class MixPushTokenCallback implements MixPushTokenListener {

    final PushManager owner;
    final Semaphore semaphore;

    MixPushTokenCallback(PushManager owner, Semaphore semaphore) {
        this.owner = owner;
        this.semaphore = semaphore;
    }

    @Override
    public void onTokenResult(@Nullable final PushToken token) {
        if (owner.timeoutTask == null) {
            return;
        }

        // Removing the posted runnable before clearing the field keeps the timeout from firing
        // after this result has been handled.
        PushManager.getHandler(owner).removeCallbacks(owner.timeoutTask);
        owner.clearTimeoutTask();
        if (token == null || token.isEmpty()) {
            LogUtil.logPush("enable mix push failed, reason: token null");
            owner.notifyResult(3);
            return;
        }

        // 在后台线程中提交token
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                boolean acquired = false;
                try {
                    // Waits up to 30 seconds for a permit. On timeout or interrupt, acquired stays
                    // false and the request is still sent.
                    acquired = semaphore.tryAcquire(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A final copy is needed so the inner handler can capture it and release only a
                // permit this thread really holds.
                final boolean permit = acquired;
                RequestManager.getInstance().send(new RequestHandler(new PushTokenRequest(token)) {
                    @Override
                    public void handle(BaseCommand baseCommand) {
                        LogUtil.logPush("commit mix push token on result");
                        // A permit that was obtained is released on every result, whether it
                        // succeeded or failed.
                        if (permit) {
                            semaphore.release();
                        }
                        if (baseCommand.isSuccess()) {
                            PushToken.saveToken(token, null);
                            PushPreferences.setTokenCommitted(true);
                            LogUtil.logPush("enable mix push success, pushType=" + token.getPushType() + ", pushToken=" + token.getToken());
                        } else {
                            LogUtil.logPush("enable mix push failed, error code=" + baseCommand.getResCode());
                        }
                        owner.notifyResult(baseCommand.getResCode());
                    }
                });
            }
        });
    }
}
