/*
 * Checks the two TimingRunnables wrappers, one timing the delegate's own run and one timing from
 * wrapping until the run, and checks that TimedTask orders by timestamp.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

@RunWith(RobolectricTestRunner.class)
public class TimingRunnablesTest {

    @Test
    public void fromRunReportsTheDelegatesRunTime() {
        AtomicLong elapsed = new AtomicLong();
        TimingRunnables.wrapMeasuringFromRun(() -> sleep(50), elapsed::set).run();
        assertTrue(elapsed.get() >= 50);
    }

    @Test
    public void fromNowReportsTheWaitBeforeRunAndListenerErrorsDoNotStopTheDelegate() {
        AtomicLong elapsed = new AtomicLong();
        AtomicBoolean ran = new AtomicBoolean();
        Runnable waited = TimingRunnables.wrapMeasuringFromNow(() -> ran.set(true), elapsed::set);
        sleep(50);
        waited.run();
        // The 50 ms slept between wrapping and run is counted, so the clock starts when
        // wrapMeasuringFromNow is called.
        assertTrue(ran.get() && elapsed.get() >= 50);

        ran.set(false);
        Runnable failing = TimingRunnables.wrapMeasuringFromNow(() -> ran.set(true), ms -> {
            throw new IllegalStateException("listener");
        });
        sleep(5);
        // The listener throws, yet run returns normally and the delegate has still run.
        failing.run();
        assertTrue(ran.get());
    }

    @Test
    public void timedTasksOrderByTimestampWithoutOverflow() {
        PriorityQueue<TimedTask> queue = new PriorityQueue<>();
        // Extreme timestamps are used because comparing by subtraction would overflow;
        // Long.MAX_VALUE minus Long.MIN_VALUE wraps to a negative value and would order them
        // backwards.
        for (long ts : new long[]{Long.MAX_VALUE, 0, Long.MIN_VALUE, 7}) {
            queue.add(new TimedTask(ts) {
                @Override
                public void run() {
                }
            });
        }
        long[] expected = {Long.MIN_VALUE, 0, 7, Long.MAX_VALUE};
        for (long ts : expected) {
            assertEquals(ts, queue.poll().getTimestamp());
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure rather than a shortened sleep that would break
            // the elapsed-time checks.
            throw new AssertionError(e);
        }
    }
}
