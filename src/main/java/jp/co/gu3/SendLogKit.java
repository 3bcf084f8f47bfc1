/*
 * Static entry point that owns the single SLKLogger. initialize must run first, while a current
 * activity is available, because it takes the application context from that activity. Every other
 * call checks for the logger; when it is absent, the call logs an error and does nothing. The
 * postLog overloads reject null or empty input and drop everything once logging is disabled, then
 * forward to the logger, which applies tag patterns and level thresholds. The class also holds the
 * numeric log levels and the switch that lets senders skip the network.
 */
package jp.co.gu3;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SendLogKit {
    /**
     * A larger number means a more severe level. A filter skips entries whose level is below its
     * threshold, so a threshold of LL_WARNING lets warning, error and critical entries through.
     */
    public static final int LL_DEBUG = 0;
    public static final int LL_INFO = 1;
    public static final int LL_WARNING = 2;
    public static final int LL_ERROR = 3;
    public static final int LL_CRITICAL = 4;

    private static SLKLogger logger = null;
    /**
     * Only initialize sets this to false, when the server URL is missing. Nothing here sets it
     * back to true, so initializing again with a URL does not re-enable posting.
     */
    private static boolean logEnable = true;
    /**
     * SLKfluentdSender reads this before each batch. When it is false, batches are reported as
     * successful without any request.
     */
    private static boolean debugSendLogEnable = true;

    static public Activity getCurrentActivity() {
        return Ggx.getCurrentActivity();
    }

    public static boolean isLogEnable() {
        return logEnable;
    }

    public static boolean getDebugSendLogEnable() {
        return debugSendLogEnable;
    }

    public static void setDebugSendLogEnable(boolean debugSendLogEnable) {
        SLKDebug.d("debugSendLogEnable: " + String.valueOf(debugSendLogEnable));
        SendLogKit.debugSendLogEnable = debugSendLogEnable;
    }

    public static void initialize(String appName, String envName, String deviceID, String serverURL) {
        SLKDebug.d("initialize appName: "+ appName + " envName: " + envName + " deviceID: " + deviceID + " serverURL: " + serverURL);
        // A second call only warns and then replaces the logger. The new logger starts with no
        // filters, so tag settings must be added again.
        if (logger != null) {
            SLKDebug.w(SendLogKit.class.getSimpleName(), "SendLogKit has already been initialized.");
        }
        if (appName == null || appName.isEmpty()) {
            SLKDebug.w("appName is Null");
        }
        if (envName == null || envName.isEmpty()) {
            SLKDebug.w("envName is Null");
        }
        // The logger is still created so that other calls pass the initialization check, but
        // postLog returns early.
        if (serverURL == null || serverURL.isEmpty()) {
            SLKDebug.d("Log Off");
            logEnable = false;
        }

        Activity activity = SendLogKit.getCurrentActivity();
        // If getCurrentActivity returns null, this line throws NullPointerException.
        Context context = activity.getApplicationContext();
        logger = new SLKLogger(context, appName,envName, deviceID, serverURL);
    }

    public static void addTagSetting(String tagPattern) {
        SLKDebug.d("addTagSetting: " + tagPattern);
        if (checkIfSLKHasInitialized()) {
            logger.addTagSetting(tagPattern);
        }
    }

    public static void addTagSetting(String tagPattern, int flushBufferLimit, double flushInterval, int maxRetryCount, int logLevelThreshold) {
        SLKDebug.d("addTagSetting: " + tagPattern + " bufferLimit: " + String.valueOf(flushBufferLimit) + " interval: " + String.valueOf(flushInterval) + " retryMax: " + String.valueOf(maxRetryCount) + " logLevelThreshold: " + String.valueOf(logLevelThreshold));
        if (checkIfSLKHasInitialized()) {
            logger.addTagSetting(tagPattern, flushBufferLimit, flushInterval, maxRetryCount, logLevelThreshold);
        }
    }

    /**
     * Wraps one key/value pair in a map and reuses the map overload. An empty key, value or tag
     * ends the call with only a debug message.
     */
    public static void postLog(String key, String userInfo, String tag, int logLevel) {
        SLKDebug.d("PostLog: userInfo: " + userInfo + " tag: " + tag + " logLevel: " + String.valueOf(logLevel));
        if (checkIfSLKHasInitialized()) {
            if (key == null || key.isEmpty()) {
                SLKDebug.d("key is Null");
                return;
            }
            if (userInfo == null || userInfo.isEmpty()) {
                SLKDebug.d("UserInfo is Null");
                return;
            }
            if (tag == null || tag.isEmpty()) {
                SLKDebug.d("tag is Null");
                return;
            }
            if (!logEnable) {
                SLKDebug.d("Disabled Log Now, Can't Post Log.");
                return;
            }

            Map<String, String> logDict = new HashMap<String, String>();
            logDict.put(key, userInfo);
            postLog(logDict, tag, logLevel);
        }
    }

    /**
     * Stores the text under the key "message".
     */
    public static void postLog(String userInfo, String tag, int logLevel) {
        postLog("message", userInfo, tag, logLevel);
    }

    public static void postLog(Map<String,String> logDict, String tag, int logLevel) {
        SLKDebug.d("PostLog: userInfo: " + logDict + " tag: " + tag + " logLevel: " + String.valueOf(logLevel));
        if (checkIfSLKHasInitialized()) {
            if (logDict == null || logDict.isEmpty()) {
                SLKDebug.d("UserInfo is Null");
                return;
            }
            if (tag == null || tag.isEmpty()) {
                SLKDebug.d("tag is Null");
                return;
            }
            if (!logEnable) {
                SLKDebug.d("Disabled Log Now, Can't Post Log.");
                return;
            }

            // The logger's per-filter checks follow. A tag that matches no pattern produces only a
            // warning.
            logger.postLog(logDict, tag, logLevel);
        }
    }

    public static void setDeviceID(String deviceID) {
        SLKDebug.d("setDeviceID: " + deviceID);
        if (checkIfSLKHasInitialized()) {
            logger.setDeviceID(deviceID);
        }
    }

    public static void shutdown() {
        SLKDebug.d("shutdown");
        if (!checkIfSLKHasInitialized()) {
            return;
        }

    }

    public static void clear() {
        if (checkIfSLKHasInitialized()) {
            logger.clear();
        }
    }

    public static void didEnterBackGround() {
        if (checkIfSLKHasInitialized()) {
            logger.didEnterBackGround();
        }
    }

    public static void willEnterForeGround() {
        if (checkIfSLKHasInitialized()) {
            logger.willEnterForeGround();
        }
    }

    public static void setLogLevelThreshold(String tagPattern, int logLevel) {
        if (checkIfSLKHasInitialized()) {
            logger.setLogLevelThreshold(tagPattern, logLevel);
        }
    }

    public static class NotInitializedException extends IllegalStateException {
    }

    /**
     * Reports a missing logger through SLKDebug instead of throwing. Calls made before initialize
     * are dropped, leaving only that error log.
     */
    private static boolean checkIfSLKHasInitialized() {
        if (logger == null) {
            SLKDebug.e("Not Initialized");
            return false;
        }
        return true;
    }
}
