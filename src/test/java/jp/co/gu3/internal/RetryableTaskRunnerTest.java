package jp.co.gu3.internal;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class RetryableTaskRunnerTest {

    @Test
    public void failuresPastMaxStopRunsUntilNextStart() throws Exception {
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        final AtomicInteger runs = new AtomicInteger();
        final RetryableTaskRunner[] runner = new RetryableTaskRunner[1];
        runner[0] = new RetryableTaskRunner(new Runnable() {
            @Override
            public void run() {
                // The second run succeeds, so only failures after it count towards the limit.
                if (runs.incrementAndGet() == 2) {
                    runner[0].continueProc();
                } else {
                    runner[0].retryLater();
                }
            }
        }, 0, 10, 2, executor);
        runner[0].tryToStart();
        runner[0].tryToStart();

        Thread.sleep(400);
        // Run 1 fails, run 2 succeeds, runs 3 and 4 fail within the limit, run 5 is one too many.
        assertEquals(5, runs.get());

        runner[0].tryToStart();
        Thread.sleep(400);
        assertEquals(8, runs.get());
        executor.shutdownNow();
    }
}
