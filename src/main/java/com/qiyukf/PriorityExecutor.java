/*
 * Runs tasks on a ThreadPoolExecutor whose waiting tasks sit in a PriorityBlockingQueue ordered by
 * TaskComparator. Each task is wrapped in a PriorityRunnable that carries its priority. start
 * creates the pool, either from the constructor or later, and shutdown nulls it so that a later
 * start builds a fresh one. Submissions check the pool under the instance lock, and tasks
 * submitted while no pool is running are dropped without an error.
 */
package com.qiyukf;

import java.util.Collection;
import java.util.Comparator;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 基于线程池的带优先级任务队列
 */
public final class PriorityExecutor implements Executor {

    /**
     * Three core threads that may exit after the 30-second idle timeout. singleThreadConfig keeps
     * one thread alive, so its tasks run one at a time.
     */
    public static PoolConfig defaultConfig = new PoolConfig(3, 5, true);
    public static PoolConfig singleThreadConfig = new PoolConfig(1, 1, false);

    private final PoolConfig config;
    private ThreadPoolExecutor executor;
    private final String threadName;
    Comparator<Runnable> taskComparator = new TaskComparator();

    public static final class PoolConfig {
        public int corePoolSize;
        public int maxPoolSize;
        public boolean allowCoreThreadTimeOut;

        public PoolConfig(int corePoolSize, int maxPoolSize, boolean allowCoreThreadTimeOut) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.allowCoreThreadTimeOut = allowCoreThreadTimeOut;
        }
    }

    /**
     * 优先级执行器构建
     *
     * @param threadName 线程名称
     * @param config     线程池配置
     * @param startNow   是否立即启动线程池
     */
    public PriorityExecutor(String threadName, PoolConfig config, boolean startNow) {
        this.threadName = threadName;
        this.config = config;
        if (startNow) {
            start();
        }
    }

    public final int queueSize() {
        int size = 0;
        // Reads the field into a local once, so a concurrent shutdown that nulls the field cannot
        // cause a NullPointerException mid-call. The count covers only waiting tasks, not running
        // ones.
        ThreadPoolExecutor poolExecutor = executor;
        if (poolExecutor != null) {
            Collection<Runnable> runnables = poolExecutor.getQueue();
            if (runnables != null) {
                size = runnables.size();
            }
            LogUtil.d("response queue size = " + size);
        }
        return size;
    }

    /**
     * 执行器启动
     */
    public final void start() {
        synchronized (this) {
            // Does nothing while a pool is live. After shutdown the field is null, so a new pool
            // is built from the same config.
            if (executor != null && !executor.isShutdown()) {
                return;
            }
            executor = createExecutor(config);
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        // Plain submissions get priority 0.
        PriorityRunnable priority = new PriorityRunnable(runnable, 0);
        synchronized (this) {
            if (executor != null && !executor.isShutdown()) {
                executor.execute(priority);
            }
        }
    }

    /**
     * 执行器关闭
     */
    public final void shutdown() {
        ThreadPoolExecutor poolExecutor = null;
        synchronized (this) {
            // The field is cleared under the lock so no new task reaches the old pool, while the
            // pool's own shutdown runs outside the lock. Tasks already in the queue still run.
            if (executor != null) {
                poolExecutor = executor;
                executor = null;
            }
        }
        if (poolExecutor != null && !poolExecutor.isShutdown()) {
            poolExecutor.shutdown();
        }
    }

    /**
     * 执行器添加任务
     *
     * @param runnable 任务
     * @param priority 优先级
     */
    public final void executeWithPriority(Runnable runnable, int priority) {
        PriorityRunnable task = new PriorityRunnable(runnable, priority);
        synchronized (this) {
            if (executor != null && !executor.isShutdown()) {
                executor.execute(task);
            }
        }
    }

    private ThreadPoolExecutor createExecutor(PoolConfig config) {
        // A PriorityBlockingQueue is unbounded and never refuses an offer, so the pool does not
        // grow past corePoolSize. Until that many threads exist, a new task starts a thread
        // directly and skips the priority ordering of the queue. DiscardPolicy drops any rejected
        // task silently.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                config.corePoolSize,
                config.maxPoolSize,
                30000L,
                TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<>(11, taskComparator),
                new NamedThreadFactory(threadName),
                new ThreadPoolExecutor.DiscardPolicy());
        threadPoolExecutor.allowCoreThreadTimeOut(config.allowCoreThreadTimeOut);
        return threadPoolExecutor;
    }

    static final class NamedThreadFactory implements ThreadFactory {

        private final ThreadGroup group;
        private final AtomicInteger threadCounter;
        private final String namePrefix;

        NamedThreadFactory(String name) {
            threadCounter = new AtomicInteger(1);
            SecurityManager securityManager = System.getSecurityManager();
            group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            // Each thread's name is this prefix followed by a counter that starts at 1.
            namePrefix = PathUtil.concat(name, "#");
        }

        @Override
        public final Thread newThread(Runnable runnable) {
            Thread thread = new Thread(group, runnable, namePrefix + threadCounter.getAndIncrement(), 0L);
            // Threads are forced to non-daemon and normal priority, whatever the creating thread
            // would pass on.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
            return thread;
        }
    }
}
