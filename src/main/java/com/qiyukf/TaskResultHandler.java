/*
 * Turns the reply to a sent task packet into exactly one onTaskResult call on the owning
 * TaskManager. The call carries the result string, or null, plus the key, timeout, callback, label
 * and request captured at construction.
 */
package com.qiyukf;

import android.text.TextUtils;

/** A request whose reply carries a result for its key, handed to the TaskManager. */
final class TaskResultHandler extends RequestHandler {

    /**
     * The packet goes to RequestHandler, and the other values are kept only so they can be passed
     * back unchanged with the result.
     */
    TaskResultHandler(TaskManager owner, BasePacket task, String key, long timeout, ResultListener callback, String label, TaskRequest request) {
        super(task);
        this.owner = owner;
        this.key = key;
        this.timeout = timeout;
        this.callback = callback;
        this.label = label;
        this.request = request;
    }

    @Override
    public final void onResponse(BaseCommand command) {
        // Only a successful command with a non-empty result takes the first call. The return keeps
        // it from also reaching the call below, which passes null instead of a result.
        if (command.isSuccess()) {
            // A successful reply routed here must be a ResultCommand, or the cast throws
            // ClassCastException.
            String result = ((ResultCommand) command).getResult();
            if (!TextUtils.isEmpty(result)) {
                this.owner.onTaskResult(result, this.key, this.timeout, this.callback, this.label, this.request);
                return;
            }
        }
        this.owner.onTaskResult(null, this.key, this.timeout, this.callback, this.label, this.request);

    }

    final TaskManager owner;
    final String key;
    final long timeout;
    final ResultListener callback;
    final String label;
    final TaskRequest request;

}
