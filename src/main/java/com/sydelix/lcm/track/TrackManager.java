package com.sydelix.lcm.track;

import android.content.Context;
import android.text.TextUtils;

import com.sydelix.lcm.track.utils.PreferencesUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry point; call init first, since domain and userId stay null until then.
 */
public class TrackManager {
    private static final String TAG = TrackManager.class.getSimpleName();
    private static final String LOG_MARK = "=======>";
    private static String domain;
    private static String userId;
    private static final String SP_ERROR_TRACK_PREF = "LCM_TRACK";

    private TrackManager() {
    }

    /**
     * Set DENA account domain here.
     *
     * @param userId DENA account userId
     */
    public static void init(Context context, String domain, String userId) {
        // TrackTask keeps the domain from its first getInstance call, so a later init with another
        // domain does not change where tracks are sent.
        TrackManager.domain = domain;
        TrackManager.userId = userId;
        TrackLog.init(context);
    }

    /**
     * Track error events that occurred.
     * by calling this method, you can submit a transactionId and extra information in JSON format.
     * @param context
     * @param event         Error tracking event
     * @param errorMsg      Error message
     * @param transactionId TransactionId of the payment
     * @param extraData     extra parameters
     */
    public static void track(Context context, String event, String errorMsg,
                             String transactionId, JSONObject extraData) {
        TrackLog.i(TAG, LOG_MARK + "trackOnGoingPurchase(). event: " + event);
        // With null extraData nothing is sent, not even the event name.
        if(null != extraData) {
            try {
                // Writes these keys into the caller's object, overwriting same-named entries.
                extraData.put("timeStamp", System.currentTimeMillis());
                extraData.put("event", event);
                if (!TextUtils.isEmpty(errorMsg)) extraData.put("error", errorMsg);
                JSONObject trackObj = new JSONObject();
                trackObj.put("transactionId", transactionId);
                trackObj.put("info", extraData.toString());
                Set<String> tracks = new HashSet<>();
                tracks.add(trackObj.toString());
                // false means a failed send is added to the locally stored set for a later
                // storeTrack call.
                TrackTask.getInstance(context, domain).track(false, tracks);
            } catch (JSONException e) {
                String error = "track on-going purchase error";
                TrackLog.e(TAG, error, e);
            }
        }
    }

    /**
     * Submit the error tracks stored locally, which failed to be tracked before.
     *
     * @param context the context
     */
    public static void storeTrack(Context context) {
        Set<String> trackSet = PreferencesUtils.getStringSet(context, getPreferencesKey());
        printTrackLog(trackSet);
        if (trackSet != null && !trackSet.isEmpty()) {
            TrackTask.getInstance(context, domain).track(true, trackSet);
        } else TrackLog.d(TAG, "No local error tracks need to be tracked");
    }

    public static String getPreferencesKey() {
        // One stored set per user: with userId "42" the key is "LCM_TRACK42"; before init it is
        // "LCM_TRACKnull".
        return SP_ERROR_TRACK_PREF + userId;
    }

    private static void printTrackLog(Set<String> trackSet) {
        if (trackSet == null || trackSet.isEmpty()) return;
        TrackLog.i(TAG, "====================== LOCAL_ERROR_TRACKS START ======================");
        for (String track : trackSet) {
            TrackLog.i(TAG, track);
        }
        TrackLog.i(TAG, "====================== LOCAL_ERROR_TRACKS END ======================");
    }
}
