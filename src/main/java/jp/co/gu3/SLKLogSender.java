/*
 * Base class for uploading stored log records: a subclass supplies send(JSONArray, AsyncResult),
 * and this class drives it from a RetryableTaskRunner timer. initialize takes the storage and
 * executor from the logger and start creates the timer. resume and suspend only restart or reset
 * that timer, so start must come first. Each flush runs flushSync on the executor, which selects
 * records for the tag pattern and sends them. On success it deletes them and continues; on failure
 * it asks the runner to retry later.
 */
package jp.co.gu3;

import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;

import jp.co.gu3.async.AsyncResult;
import jp.co.gu3.internal.RetryableTaskRunner;
import jp.co.gu3.storage.Records;
import jp.co.gu3.storage.SLKStorage;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SLKLogSender {
    protected SLKLogger logger;
    protected String identifier;
    protected SLKStorage logStore;
    protected String tagPattern;
    protected double flushInterval;
    protected RetryableTaskRunner flushTask;
    protected int maxRetryCount;
    protected ScheduledExecutorService executor;

    /**
     * Leaves every field unset; initialize must be called before start.
     */
    public SLKLogSender() {}
    public SLKLogSender(SLKLogger logger, String tagPattern, double flushInterval, int maxRetryCount) {
        initialize(logger, tagPattern, flushInterval, maxRetryCount);
    }

    public void initialize(SLKLogger logger, String tagPattern, double flushInterval, int maxRetryCount) {
        this.identifier = UUID.randomUUID().toString();
        this.tagPattern = tagPattern;
        this.logger = logger;
        this.flushInterval = flushInterval;
        this.maxRetryCount = maxRetryCount;

        this.logStore = logger.getLogStore();
        this.executor = logger.getExecutor();
    }

    public void start() {
        this.flushTask = new RetryableTaskRunner(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        }, 1000,(int) (1000 * this.flushInterval), this.maxRetryCount, this.executor);

        this.flushTask.tryToStart();
    }

    public void resume() {
        this.flushTask.tryToStart();
    }

    public void suspend() {
        this.flushTask.reset();
    }

    public void flush() {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                flushSync();
            }
        });
    }

    public void send(JSONObject object) {

    }

    public abstract void send(JSONArray array, AsyncResult ar);



    public void flushSync() {
        SLKDebug.d("Send");
        Records records = this.getRecordsFromStorage();

        // With nothing stored the timer is reset and stays idle until resume, which the writer
        // calls after it stores new records.
        if (records.isEmpty()) {
            this.flushTask.reset();
        } else {
            long recordCount = this.getRecordCountFromStorage();
            JSONArray jsonLogs = records.getJsonLogs();
            long remainRecords = recordCount - jsonLogs.length();

            SLKDebug.d("Records " + String.valueOf(recordCount)+" JsonLogs "+ String.valueOf(jsonLogs.length()) + " Remain Records: " + String.valueOf(remainRecords));
            final String tag = this.tagPattern;
            this.send(jsonLogs, new AsyncResult() {
                @Override
                public void success() {
                    SLKDebug.d("success 1 " + tag);
                    // Records are deleted only after a successful upload, so a failed send leaves
                    // them stored for the retry.
                    logStore.delete(records, tag);
                    flushTask.continueProc();
                    SLKDebug.d("success 2 " + tag);
                }
                @Override
                public void fail() {
                    SLKDebug.d("Send Failed " +  tag);
                    flushTask.retryLater();
                }
            });
        }
    }

    private Records getRecordsFromStorage()
    {
        SLKDebug.d("getRecordsFromStorage " + this.tagPattern);
        return this.logStore.select(this.tagPattern, 1);
    }

    private long getRecordCountFromStorage()
    {
        return this.logStore.getCount(this.tagPattern);
    }
}
