package jp.co.gu3.internal;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs a task periodically on an executor. Failures are counted through retryLater; past
 * maxRetryCount the runs stop until the next tryToStart.
 */
public class RetryableTaskRunner {
    private final Runnable task;
    private final int firstDelayMs;
    private final int intervalMs;
    private final int maxRetryCount;
    private final ScheduledExecutorService executor;
    private ScheduledFuture<?> future;
    private int retryCount = 0;

    public RetryableTaskRunner(Runnable task, int firstDelayMs, int intervalMs, int maxRetryCount, ScheduledExecutorService executor) {
        this.task = task;
        this.firstDelayMs = firstDelayMs;
        this.intervalMs = intervalMs;
        this.maxRetryCount = maxRetryCount;
        this.executor = executor;
    }

    /**
     * Starts the periodic runs unless they are running already.
     */
    public synchronized void tryToStart() {
        if (future == null) {
            future = executor.scheduleWithFixedDelay(task, firstDelayMs, intervalMs, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void reset() {
        if (future != null) {
            future.cancel(false);
            future = null;
        }
        retryCount = 0;
    }

    /**
     * After a success: the runs go on and the failure count starts again.
     */
    public synchronized void continueProc() {
        retryCount = 0;
    }

    /**
     * After a failure: the next periodic run retries, unless this was one failure too many.
     */
    public synchronized void retryLater() {
        retryCount++;
        if (retryCount > maxRetryCount) {
            reset();
        }
    }
}
