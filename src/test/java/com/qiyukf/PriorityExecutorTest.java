/*
 * Robolectric tests for PriorityExecutor running on a single worker thread. A first task blocks
 * the worker on a latch so the later tasks pile up in the queue, and the order they then run in
 * shows how priorities are sorted. A second executor created without auto-start shows that tasks
 * sent before start() or after shutdown() are dropped.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PriorityExecutorTest {

    @Test
    public void higherPriorityRunsFirstAndEqualOnesInSubmitOrder() throws Exception {
        // The final true lets tasks run without calling start(), unlike the executor in the next
        // test.
        PriorityExecutor executor = new PriorityExecutor("test", PriorityExecutor.singleThreadConfig, true);
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(5);
        List<String> order = new CopyOnWriteArrayList<>();
        // Holds the only worker on the gate, so the next five tasks wait in the queue; queueSize
        // is 5 because this task has already left it.
        executor.execute(() -> awaitQuietly(gate));
        executor.execute(record(order, "plain", done));
        executor.executeWithPriority(record(order, "high", done), 10);
        executor.executeWithPriority(record(order, "mid1", done), 5);
        executor.executeWithPriority(record(order, "mid2", done), 5);
        executor.executeWithPriority(record(order, "low", done), -1);
        assertEquals(5, executor.queueSize());
        gate.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Priority 10 runs first, the two 5s run in the order they were sent, plain execute runs
        // after them but ahead of -1.
        assertEquals(List.of("high", "mid1", "mid2", "plain", "low"), order);
        executor.shutdown();
    }

    @Test
    public void tasksBeforeStartOrAfterShutdownAreDropped() throws Exception {
        PriorityExecutor executor = new PriorityExecutor("test", PriorityExecutor.singleThreadConfig, false);
        List<String> order = new CopyOnWriteArrayList<>();
        // Sent before start(), so it never runs and never appears in order.
        executor.execute(record(order, "early", new CountDownLatch(1)));
        executor.start();
        CountDownLatch done = new CountDownLatch(1);
        executor.execute(record(order, "started", done));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        executor.shutdown();
        executor.executeWithPriority(record(order, "late", new CountDownLatch(1)), 1);
        assertEquals(List.of("started"), order);
        // The task sent after shutdown is neither run nor queued.
        assertEquals(0, executor.queueSize());
    }

    /**
     * Appends the name and counts the latch down, so a test can wait for completion and then check
     * the run order.
     */
    private static Runnable record(List<String> order, String name, CountDownLatch done) {
        return () -> {
            order.add(name);
            done.countDown();
        };
    }

    /**
     * Lets the blocking task wait on the gate without declaring InterruptedException; an interrupt
     * just ends the wait.
     */
    private static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException ignored) {
        }
    }
}
