// Stand-in for the embedded SDK's task base (com.qiyukf.unicorn.util.BackgroundTask, not served):
// execute runs doInBackground on its own thread, named after the task.
package com.qiyukf.unicorn.util;

public abstract class BackgroundTask {

    private final String name;

    protected BackgroundTask(String name) {
        this.name = name;
    }

    protected abstract Object doInBackground(Object[] params);

    public final void execute(Object... params) {
        new Thread(() -> doInBackground(params), name).start();
    }
}
