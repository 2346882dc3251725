package com.qiyukf;

import android.text.TextUtils;

final class ResultCallback3 extends RequestHandler {

    ResultCallback3(TaskManager owner, BasePacket task, String key, long timeout, ResultListener callback, String label, TaskRequest request) {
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
            String str = ((ResultCommand) command).getResult();
            if (!TextUtils.isEmpty(str)) {
                this.owner.onTaskResult(str, this.key, this.timeout, this.callback, this.label, this.request);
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
