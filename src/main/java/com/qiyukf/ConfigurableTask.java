/*
 * Runs a request attempt by attempt under its own copy of a TaskConfig. start checks the config
 * and sends the first attempt, and finish either sends another attempt or gives up. Each attempt
 * renews the channel header's serial id before the TaskManager schedules it.
 */
package com.qiyukf;

public abstract class ConfigurableTask {

    private final TaskConfig config;
    private boolean infinite = false;

    public ConfigurableTask(TaskConfig config) {
        this.config = config == null ? null : new TaskConfig(config);
    }

    public final void start() {
        if (config == null || config.decrease() < -1) {
            return;
        }
        infinite = config.getTotal() == -1;
        execute();
    }

    protected void execute() {
        getChannel().getHeader().renewSerialId();
        TaskManager.getInstance().schedule(this);
    }

    public final void finish() {
        if (config == null) {
            return;
        }
        // A result of 0 or more re-executes unless the task is infinite. A result of -1, or any
        // result on an infinite task, dispatches a status 408 response built from the channel
        // header. A result below -1 does nothing.
        int maxCount = config.decrease();
        if (maxCount != -1 && !infinite) {
            if (maxCount >= -1) {
                execute();
            }
        } else {
            BaseCommand.Response timeout = BaseCommand.Response.build(getChannel().getHeader(), (short) 408);
            TaskManager.getInstance().dispatch(timeout);
        }
    }

    public final boolean isActive() {
        return config != null && config.getTotal() > 0;
    }

    public final int getCount() {
        return config == null ? 0 : config.getCount();
    }

    public abstract void onResponse(BaseCommand baseCommand);

    public abstract BasePacket getChannel();
}
