package com.qiyukf;

import android.text.TextUtils;

final class ResultCallback3 extends CommandCallback {

    ResultCallback3(TaskManager owner, CommandTask task, String key, long timeout, ResultListener callback, String label, TaskRequest request) {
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
                TaskManager.access$7500(this.owner, str, this.key, this.timeout, this.callback, this.label, this.request);
                return;
            }
        }
        TaskManager.access$7500(this.owner, this.key, null, this.timeout, this.callback, this.label, this.request);

    }

    final TaskManager owner;
    final String key;
    final long timeout;
    final ResultListener callback;
    final String label;
    final TaskRequest request;

}
