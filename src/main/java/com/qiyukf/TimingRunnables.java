/*
 * Wraps a Runnable so a listener learns a duration in milliseconds: either how long the wrapped
 * task ran, or how long the wrapper waited between creation and the start of run. Both modes skip
 * zero results and route listener exceptions to ErrorHandler.
 */
package com.qiyukf;

public final class TimingRunnables {

    /**
     * 从 Runnable 自身开始运行后开始计时，运行结束后取得执行的时间
     */
    public static Runnable wrapMeasuringFromRun(Runnable delegate, ElapsedListener listener) {
        return new TimedRunnable(delegate, listener, false);
    }

    /**
     * 从 Runnable 创建开始计时，在其开始运行时取得等待的时间
     */
    public static Runnable wrapMeasuringFromNow(Runnable delegate, ElapsedListener listener) {
        return new TimedRunnable(delegate, listener, true);
    }

    private static final class TimedRunnable implements Runnable {
        final Runnable delegate;
        /**
         * This is always 0 from the constructor, so only results that truncate to 0 ms are
         * suppressed.
         */
        final long thresholdMs;
        final ElapsedListener listener;
        final boolean startOnCreate;
        /**
         * Set once in the constructor for wait timing, or at the start of each run for run timing.
         */
        long startNanos;


        void markStart() {
            this.startNanos = System.nanoTime();
        }

        @Override
        public void run() {
            if (!startOnCreate) {
                startNanos = System.nanoTime();
            } else {
                // Integer division truncates, so a 25.7 ms wait reports 25 and a wait under 1 ms
                // reports nothing. The report comes before the delegate runs, and a second run of
                // the same wrapper measures from creation again.
                long elapsedMs = (System.nanoTime() - startNanos) / 1000000L;
                // Times below thresholdMs are zeroed, and a zero time is not reported.
                if (elapsedMs < thresholdMs) {
                    elapsedMs = 0L;
                }
                if (elapsedMs > 0L && listener != null) {
                    try {
                        listener.onElapsed(elapsedMs);
                    } catch (Throwable tr) {
                        ErrorHandler.onError(tr);
                    }
                }
            }

            // A null delegate is allowed and is simply skipped.
            if (delegate != null) {
                delegate.run();
            }

            if (!startOnCreate) {
                // Run timing covers only the delegate call; if the delegate throws, no time is
                // reported.
                long elapsedMs = (System.nanoTime() - startNanos) / 1000000L;
                if (elapsedMs < thresholdMs) {
                    elapsedMs = 0L;
                }
                if (elapsedMs > 0L && listener != null) {
                    try {
                        listener.onElapsed(elapsedMs);
                    } catch (Throwable tr) {
                        ErrorHandler.onError(tr);
                    }
                }
            }
        }

        private TimedRunnable(Runnable delegate, ElapsedListener listener, boolean startOnCreate) {
            this.delegate = delegate;
            this.thresholdMs = 0L;
            this.listener = listener;
            this.startOnCreate = startOnCreate;
            // Wait timing starts here, so the clock runs from construction.
            if (startOnCreate) markStart();
        }
    }

    public interface ElapsedListener {
        /**
         * Receives the measured milliseconds, always greater than zero.
         */
        void onElapsed(long result);
    }
}
