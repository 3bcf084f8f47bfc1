/*
 * Routes app log entries to per-pattern delivery pipelines. The logger keeps app, environment,
 * device and server settings, a low-priority scheduled executor, a file-backed log store and an
 * ordered list of filters. addTagSetting builds a sender, then a writer that receives that sender,
 * then a filter holding both. It starts the writer and sender and registers the filter. postLog
 * checks the tag against every filter's pattern and level threshold, serializes each passing log
 * to JSON and hands it to that filter's writer. Background and foreground calls suspend and resume
 * every writer and sender.
 */
package jp.co.gu3;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import jp.co.gu3.storage.SLKFileStorage;
import jp.co.gu3.storage.SLKStorage;

import org.json.JSONObject;

public class SLKLogger {
    private String appName;
    private String envName;
    private String deviceName;
    private String deviceID;
    private String serverURL;
    /**
     * Threads come from BackgroundThreadFactory and the core pool size is one. Other code reaches
     * this executor through getExecutor.
     */
    private final ScheduledExecutorService executor;
    private SLKStorage logStore;
    /**
     * Only addTagSetting adds to this list. postLog walks it in insertion order, so a tag that
     * matches several patterns is emitted once per matching filter.
     */
    private List<SLKFilter> filters;

    final private int SLKBufferedOutputDefaultLogLimit = 5;
    final private double SLKBufferedOutputDefaultFlushInterval = 5;
    final private int SLKBufferedOutputDefaultMaxRetryCount = 3;
    final private String SLKDefaultDeviceName = "client";

    public String getAppName() {
        return this.appName;
    }

    public String getEnvName() {
        return this.envName;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getDeviceID() {
        return this.deviceID;
    }

    public String getServerURL() {
        return this.serverURL;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }

    public SLKLogger(Context context, String appName, String envName, String deviceID, String serverURL) {
        this.appName = appName;
        this.envName = envName;
        this.deviceName = SLKDefaultDeviceName;
        this.deviceID = deviceID;
        this.serverURL = serverURL;
        this.executor = Executors.newScheduledThreadPool(1, new BackgroundThreadFactory());

        this.logStore = new SLKFileStorage(context);
        this.filters = new ArrayList<>();
    }

    public Date getCurrentDate() {
        return new Date();
    }

    public ScheduledExecutorService getExecutor() {
        return this.executor;
    }

    public SLKStorage getLogStore() {
        return this.logStore;
    }

    public JSONObject serializeLog(SLKLog log) {
        return log.toJSONObject();
    }

    // Class Method
    public static SLKTagCheckingResult matchesTag(String tag, String pattern) {
        // Exact equality succeeds with a null captured string. Otherwise the pattern and tag are
        // split on dots, and only the pattern's last element can act as a wildcard. With "**",
        // every earlier pattern element must equal the tag element at the same position, and the
        // rest of the tag is captured. With "*", the element counts must be equal and the tag's
        // last element is captured. Anything else fails.
        boolean matched = false;
        String capturedString = "";

        if (tag.equals(pattern)) {
            return SLKTagCheckingResult.successResult();
        } else {
            String[] patternElements = pattern.split("\\.");
            String[] tagElements = tag.split("\\.");

            SLKDebug.d("Tag: " + tag + " Pattern: " + pattern);
            SLKDebug.d(String.valueOf(patternElements.length - 1));
            if (patternElements == null) {
                SLKDebug.e("patternElements is null");
            }
            if (tagElements == null) {
                SLKDebug.e("tagElements is null");
            }
            // Example: tag "a.b.c" with pattern "a.**" matches on "a" and captures "b.c". Pattern
            // "**" alone has no prefix to check, so it captures the whole tag.
            if (patternElements[patternElements.length - 1].equals("**")) {
                matched = true;
                for (int i = 0; i < patternElements.length - 1; i++) {
                    String el = patternElements[i];
                    // The bounds check comes before the index, so a tag shorter than the pattern
                    // prefix fails instead of reading past the array.
                    if (i >= tagElements.length || !(tagElements[i].equals(el))) {
                        matched = false;
                        break;
                    }
                }
                if (matched) {
                    int offset = patternElements.length - 1;
                    // tagRange counts the tag elements left after the prefix. For tag "a" and
                    // pattern "a.**" it is 0, so the match succeeds with an empty captured string.
                    int tagRange = tagElements.length - offset;

                    if (tagRange > 0) {
                        // join the tag elements matched by "**"
                        StringBuilder sb = new StringBuilder();
                        for (int i = offset; i < tagElements.length; i += 1) {
                            sb.append(tagElements[i]).append(".");
                        }
                        // Drops the trailing dot left by the join.
                        capturedString = sb.substring(0, sb.length() - 1);
                    }
                    return SLKTagCheckingResult.successResultWithCapturedString(capturedString);
                }
            } else if (patternElements[patternElements.length - 1].equals("*")) {
                // Example: tag "a.b" against "a.*" has two elements on each side, so it matches
                // and captures "b". Tag "a.b.c" against "a.*" fails on the count.
                if (tagElements.length == patternElements.length) {
                    matched = true;
                    for (int i = 0; i < patternElements.length - 1; i++) {
                        if (!(tagElements[i].equals(patternElements[i]))) {
                            matched = false;
                            break;
                        }
                    }
                    if (matched) {
                        return SLKTagCheckingResult.successResultWithCapturedString(tagElements[tagElements.length - 1]);
                    }
                }
            }
        }
        return SLKTagCheckingResult.failureResult();
    }

    public void addTagSetting(String tagPattern) {
        // A threshold of 0 equals SendLogKit.LL_DEBUG, so entries of every level pass.
        this.addTagSetting(tagPattern, SLKBufferedOutputDefaultLogLimit, SLKBufferedOutputDefaultFlushInterval, SLKBufferedOutputDefaultMaxRetryCount, 0);
    }

    public void addTagSetting(String tagPattern, int flushBufferLimit, double flushInterval, int maxRetryCount, int logLevelThreshold) {
        SLKDebug.d("addTagSetting: " + tagPattern + " bufferLimit: " + String.valueOf(flushBufferLimit) + " interval: " + String.valueOf(flushInterval) + " retryMax: " + String.valueOf(maxRetryCount) + " logLevelThreshold: " + String.valueOf(logLevelThreshold));
        // The sender is built first because the writer receives it. The filter keeps both so that
        // postLog and the background and foreground calls can reach them.
        SLKfluentdSender sender = new SLKfluentdSender(this, tagPattern, flushInterval, maxRetryCount);
        if(sender == null){
            SLKDebug.e("Sender Create Error");
        }
        SLKLogWriter writer =  new SLKLogWriter(this, tagPattern, flushBufferLimit, flushInterval, maxRetryCount, sender);
        if(writer == null){
            SLKDebug.e("Writer Create Error");
        }
        SLKFilter filter = new SLKFilter(this, tagPattern, writer, sender, logLevelThreshold);
        if(filter == null){
            SLKDebug.e("Filter Create Error");
        }
        // The writer and sender are started before the filter is added, so postLog only reaches
        // pipelines that are already started.
        filter.getWriter().start();
        filter.getSender().start();
        this.filters.add(filter);
    }

    /**
     * The device ID is read at each call, so setDeviceID affects only entries posted after it.
     */
    public void postLog(Map <String,String> logDic, String tag, int logLevel) {
        SLKDebug.d("[PostLog] userInfo: " + logDic + " tag: " + tag + " logLevel: " + String.valueOf(logLevel));
        boolean isMatching = false;
        for (SLKFilter filter: filters) {
            String tagPattern = filter.getTagPattern();
            SLKTagCheckingResult result = SLKLogger.matchesTag(tag, tagPattern);
            SLKDebug.d("[PostLog] Tag: " + tag + " Pattern: " + tagPattern + " result: " + String.valueOf(result.getMatched()));
            if (result.getMatched()) {
                // Equal values pass. With threshold 2, a level-2 entry is emitted and a level-1
                // entry is skipped.
                if (filter.getLogLevelThreshold() > logLevel) {
                    SLKDebug.d("Log Skip by LogLevelThreshold " + String.valueOf(filter.getLogLevelThreshold()) + " > " + String.valueOf(logLevel));
                    continue;
                }
                // The text captured by the wildcard goes into the log. It is null when the tag
                // equals the pattern exactly.
                SLKLog log = filter.logWithObject(logDic, tag, result.getCapturedString(), logLevel, this.deviceID);
                JSONObject json = this.serializeLog(log);
                filter.getWriter().emitLog(json);
                isMatching = true;
            }
        }
        // This warning also appears when tags matched but every matching filter skipped the entry
        // because of its level.
        if (isMatching == false) {
            SLKDebug.w(tag + " is not matching filter");
        }
    }

    /**
     * Pauses each filter's writer and then its sender. willEnterForeGround resumes them in the
     * same order.
     */
    public void didEnterBackGround() {
        SLKDebug.d("didEnterBackGround");
        for (SLKFilter filter: filters) {
            filter.getWriter().suspend();
            filter.getSender().suspend();
        }
    }

    public void willEnterForeGround() {
        SLKDebug.d("willEnterForeGround");
        for (SLKFilter filter: filters) {
            filter.getWriter().resume();
            filter.getSender().resume();
        }
    }

    /**
     * Compares the pattern string itself rather than using matchesTag, so a wildcard pattern must
     * be given exactly as registered. Every filter with that pattern is updated.
     */
    public void setLogLevelThreshold(String tag, int logLevelThreshold) {
        SLKDebug.d("setLogLevelThreshold tag: " + tag + " logLevel: " + String.valueOf(logLevelThreshold));
        for (SLKFilter filter: filters) {
            String tagPattern = filter.getTagPattern();
            if (tagPattern.equals(tag)) {
                filter.setLogLevelThreshold(logLevelThreshold);
            }
        }
    }

    /**
     * Delegates to the file store; the filters and their writers stay in place.
     */
    public void clear() {
        this.logStore.clear();
    }

    /**
     * Names every thread "SLK" and gives it the lowest priority.
     */
    static class BackgroundThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "SLK");
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    }
}
