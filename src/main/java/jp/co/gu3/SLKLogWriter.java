/*
 * Buffers log objects in memory, moves them into storage in batches on a timer, then wakes the
 * sender to upload them. emitLog queues an object and makes sure the write timer runs, and each
 * tick calls write, which runs writeSync on the executor. writeSync stops the timer when the
 * buffer is empty. Otherwise it splits the buffer into batches of at most logLimit, inserts each
 * batch under the tag pattern and calls sender.resume. initialize and start must run before
 * emitLog, resume or suspend.
 */
package jp.co.gu3;

import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledExecutorService;

import jp.co.gu3.internal.RetryableTaskRunner;
import jp.co.gu3.storage.Records;
import jp.co.gu3.storage.SLKStorage;

import org.json.JSONArray;
import org.json.JSONObject;

public class SLKLogWriter {

    protected SLKLogger logger;
    protected SLKStorage logStore;

    protected RetryableTaskRunner writeTask;

    protected ScheduledExecutorService executor;

    protected int logLimit;
    protected double writeInterval;

    protected String tagPattern;
    protected int maxRetryCount;

    protected String identifier;

    /**
     * A concurrent queue, so emitLog can add from any thread while writeSync drains it.
     */
    protected ConcurrentLinkedQueue<JSONObject> buffer;

    protected SLKLogSender sender;

    public SLKLogWriter() {
        this.buffer = new ConcurrentLinkedQueue<>();
    }

    public SLKLogWriter(SLKLogger logger, String tagPattern, int logLimit, double writeInterval, int maxRetryCount, SLKLogSender sender) {
        this.buffer = new ConcurrentLinkedQueue<>();
        initialize(logger, tagPattern, logLimit, writeInterval, maxRetryCount, sender);
    }

    public void initialize(SLKLogger logger, String tagPattern, int logLimit, double writeInterval, int maxRetryCount, SLKLogSender sender) {
        this.identifier = UUID.randomUUID().toString();
        this.tagPattern = tagPattern;
        this.logger = logger;
        this.logLimit = logLimit;
        this.writeInterval = writeInterval;
        this.maxRetryCount = maxRetryCount;

        this.logStore = logger.getLogStore();
        this.sender = sender;
        this.executor = logger.getExecutor();
    }

    public void start() {
        // Seconds become milliseconds, e.g. 0.5 gives 500, and the runner gets this value for both
        // of its timing arguments.
        final int writeInterval = (int)(1000 * this.writeInterval);
        this.writeTask = new RetryableTaskRunner(new Runnable() {
            @Override
            public void run() {
                write();
            }
        }, writeInterval, writeInterval, this.maxRetryCount, this.executor);
        this.writeTask.tryToStart();
    }

    public void resume() {
        this.writeTask.tryToStart();
    }

    public void suspend() {
        this.writeTask.reset();
    }

    public void emitLog(JSONObject jsonObject) {
        this.buffer.add(jsonObject);
        this.writeTask.tryToStart();
    }

    protected void reloadLogStore()
    {

    }

    public void write() {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                writeSync();
            }
        });
    }

    public void writeSync() {
        SLKDebug.d("Write");
        // An empty buffer stops the timer; the next emitLog restarts it. A log emitted before the
        // reset found the timer still running, so the timer starts again for it.
        if (this.buffer.isEmpty()) {
            this.writeTask.reset();
            if (!this.buffer.isEmpty()) {
                this.writeTask.tryToStart();
            }
        } else {
            // The drain holds the buffer's lock, but emitLog does not take it, so logs added
            // during a drain may be picked up in the same pass.
            synchronized (this.buffer) {
                Iterator iter = buffer.iterator();
                while (iter.hasNext()) {
                    // The batch size is recomputed from the shrinking buffer, e.g. 25 buffered
                    // with logLimit 10 give batches of 10, 10 and 5. logLimit must be at least 1,
                    // or no element is removed and the loop never ends.
                    long logCount = Math.min(buffer.size(), this.logLimit);
                    SLKDebug.d("write buffer count " + String.valueOf(buffer.size()) + " logCount "+ String.valueOf(logCount));
                    final JSONArray jsonLogs = new JSONArray();
                    for (int n = 0; n < logCount; n++) {
                        jsonLogs.put((JSONObject) iter.next());
                        iter.remove();
                    }
                    // Each batch is inserted in its own executor task, so writeSync returns
                    // without waiting for storage.
                    final String pattern = this.tagPattern;
                    this.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            logStore.insert(pattern, jsonLogs);
                        }
                    });
                }
                // Restarts the sender's timer, which was reset when storage held nothing to send.
                this.sender.resume();
            }
        }
    }

    private Records getRecordsFromStorage()
    {
        SLKDebug.d("getRecordsFromStorage "+ this.tagPattern + " " + String.valueOf(this.logLimit));
        return this.logStore.select(this.tagPattern, this.logLimit);
    }

    private long getRecordCountFromStorage()
    {
        return this.logStore.getCount(this.tagPattern);
    }


}
