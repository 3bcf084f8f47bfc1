/*
 * Groups a tag pattern with the writer and sender that handle it and a log-level threshold. It
 * also turns caller data into SLKLog records stamped with the logger's current date.
 */
package jp.co.gu3;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

import jp.co.gu3.storage.SLKStorage;

public class SLKFilter {
    private SLKLogger logger;
    private String identifier = UUID.randomUUID().toString();
    private String tagPattern;
    private SLKLogWriter writer;
    private SLKLogSender sender;

    public SLKLogWriter getWriter() {
        return writer;
    }

    public SLKLogSender getSender() {
        return sender;
    }
    public String getTagPattern() {
        return tagPattern;
    }
    private int logLevelThreshold;
    public int getLogLevelThreshold() {
        return logLevelThreshold;
    }
    private SLKStorage storage;


    public SLKFilter(SLKLogger logger, String tagPattern, SLKLogWriter writer, SLKLogSender sender, int logLevelThreshold) {
        this.tagPattern = tagPattern;
        this.logger = logger;
        this.writer = writer;
        this.sender = sender;
        this.logLevelThreshold = logLevelThreshold;
    }

    /**
     * The tag joins the logger's app, environment and device names and the category with dots,
     * e.g. app, prod, dev1 and login give app.prod.dev1.login. The level threshold is not checked
     * here.
     */
    public SLKLog logWithObject(Map<String, String> userInfo, String category, String configLevelTag, int logLevel, String deviceID) {
        String logTag = String.format("%s.%s.%s.%s", this.logger.getAppName(), this.logger.getEnvName(), this.logger.getDeviceName(), category);
        Date currentDate = this.logger.getCurrentDate();
        SLKLog log = new SLKLog(logTag, currentDate, logLevel, deviceID, userInfo);
        return log;
    }

    public void setLogLevelThreshold(int logLevelThreshold) {
        this.logLevelThreshold = logLevelThreshold;
    }


}
