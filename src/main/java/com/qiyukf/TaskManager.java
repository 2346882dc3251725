/*
 * schedule registers a task under its request's serial id, arms a timer and writes the request
 * through RequestManager. A write failure triggers the same expiry as the timer, but on the timer
 * thread. dispatch removes both the timer and the task before handing over the reply, while expire
 * acts only when both are still registered. TIMER is also shared with SocketConnector's connect
 * timeouts.
 */
package com.qiyukf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The requests waiting for their reply, by serial id. A try that gets no reply within the time
 * limit (setting ysf.im.timeout, ms) or fails to be written is finished: sent again or ended.
 */
public final class TaskManager {
    static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "Unicorn-Timer");
        thread.setDaemon(true);
        return thread;
    });
    private static final TaskManager INSTANCE = new TaskManager();

    private final Map<Integer, ConfigurableTask> pending = new ConcurrentHashMap<>();
    private final Map<Integer, Future<?>> timers = new ConcurrentHashMap<>();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void schedule(ConfigurableTask task) {
        BasePacket request = task.getChannel();
        int serial = request.getHeader().getSerialId();
        // Drops any earlier entry holding this same task object, so a task scheduled again waits
        // under one serial only, even if its serial changed.
        pending.values().remove(task);
        pending.put(serial, task);
        // The timeout is read from the system property on every call, with a default of 30000 ms;
        // setting it to 5000 gives 5 seconds.
        timers.put(serial, TIMER.schedule(() -> expire(serial), Long.getLong("ysf.im.timeout", 30000), TimeUnit.MILLISECONDS));
        RequestManager.getInstance().write(request, new OperationPromise() {
            @Override
            public void setFailure(Throwable cause) {
                // The expiry is posted to the timer thread rather than run inline, so the writer's
                // thread never runs finish.
                TIMER.execute(() -> expire(serial));
            }
        });
    }

    private synchronized void expire(int serial) {
        Future<?> timer = timers.remove(serial);
        ConfigurableTask task = pending.get(serial);
        // Because a timer is required, only one expiry per schedule acts: the write failure and
        // the timer may both call expire, but only the first finds the timer. A serial that has
        // already been answered does nothing.
        if (timer != null && task != null) {
            // cancel(false) does not interrupt, so it has no effect when expire is itself running
            // as the timer.
            timer.cancel(false);
            // Unlike dispatch, this leaves the task in pending.
            task.finish();
        }
    }

    /**
     * Hands a reply, or a result made here, to the request with its serial id.
     */
    public synchronized void dispatch(BaseCommand command) {
        int serial = command.getHeader().getSerialId();
        Future<?> timer = timers.remove(serial);
        if (timer != null) {
            // Cancelled first, so the timer cannot finish a task that has just been answered.
            timer.cancel(false);
        }
        ConfigurableTask task = pending.remove(serial);
        if (task != null) {
            // A reply for an unknown or already answered serial is dropped.
            task.onResponse(command);
        }
    }

    /**
     * Completes a task that asked the server for a result for its key: null when none came.
     */
    void onTaskResult(String result, String key, long timeout, ResultListener listener, String label, TaskRequest request) {
        listener.onResult(result, key, timeout, label, request);
    }

    /**
     * The request a reply answers, while it waits.
     */
    public BasePacket getRequest(BaseCommand command) {
        ConfigurableTask task = pending.get(command.getHeader().getSerialId());
        // Returns null once the request has been answered, or when its serial was never scheduled.
        return task == null ? null : task.getChannel();
    }
}
