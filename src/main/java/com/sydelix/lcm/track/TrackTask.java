/*
 * Sends batches of tracking records, each a JSON object kept as a string, in one POST to the track
 * endpoint under the configured domain, and keeps the batches that could not be sent in a
 * SharedPreferences string set under the per-user key from TrackManager. A fresh batch (localTrack
 * false) that fails, through either the error listener or an exception while building the request,
 * is merged into that stored set. A batch resent from the set (localTrack true) is removed from it
 * once the server answers. The instance is created lazily, so the context and domain passed first
 * are kept for every later call.
 */
package com.sydelix.lcm.track;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydelix.lcm.net.http.LCMJsonObjectRequest;
import com.sydelix.lcm.track.http.VolleyManager;
import com.sydelix.lcm.track.utils.PreferencesUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackTask {
    private static final String TAG = TrackTask.class.getSimpleName();
    private static TrackTask mInstance;
    private static final String LOG_MARK = "=======>";
    private static final String API_TRACK = "/bank/order/track";
    private Context mContext;
    private String mDomain;

    private TrackTask() {
    }

    private TrackTask(Context context, String domain) {
        mContext = context;
        mDomain = domain;
    }

    /**
     * Only the first call's arguments are used; later calls get the existing instance even if they
     * pass another context or domain.
     */
    protected static TrackTask getInstance(Context context, String domain) {
        if (mInstance == null) {
            mInstance = new TrackTask(context, domain);
        }
        return mInstance;
    }

    /**
     * Track event.
     *
     * @param localTrack if localTrack=true, the tracks come from sharedPreferences and are deleted
     * from sharedPreferences on success. otherwise failed tracks are added into sharedPreferences.
     * @param tracks     tracks need to track
     */
    protected void track(final boolean localTrack, final Set<String> tracks) {
        try {
            String url = mDomain + API_TRACK;
            JSONObject params = new JSONObject();
            // With a null or empty set the body stays an empty JSON object with no "tracks" key,
            // and the request is still sent.
            if (tracks != null && tracks.size() > 0) {
                TrackLog.d(TAG, "track(). local: " + localTrack + ", size of tracks: " + tracks.size());
                JSONArray trackArray = new JSONArray();
                for (String track : tracks) {
                    // Each stored string must parse as a JSON object; two entries such as
                    // {"transactionId":..., "info":...} become "tracks":[{...},{...}]. A string
                    // that fails to parse throws here, and the catch below stores the whole fresh
                    // batch.
                    trackArray.put(new JSONObject(track));
                }
                params.put("tracks", trackArray);
            }
            TrackLog.i(TAG, "track request/url=" + url);
            TrackLog.i(TAG, "track params:" + params);
            LCMJsonObjectRequest request = new LCMJsonObjectRequest(
                    Request.Method.POST, url, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            TrackLog.d(TAG, "track success. response=" + response);
                            // Only a resend of stored tracks clears them from the stored set;
                            // tracks stored meanwhile stay.
                            if (localTrack) delLocalErrorTracks(tracks);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            TrackLog.e(TAG, "track error.", error);
                            // A failed resend stores nothing again, because its records are still
                            // in the stored set and stay there for the next resend.
                            if (!localTrack) storeErrorTracksLocally(tracks);

                        }
                    });
            VolleyManager.getInstance(mContext).onRunHttp(request);
        } catch (Exception e) {
            TrackLog.e(TAG, e.getMessage(), e);
            // Same rule as the error listener: only a fresh batch is kept when building or queuing
            // the request throws.
            if (!localTrack) storeErrorTracksLocally(tracks);
        }
    }

    /**
     * Store tracks into SharedPreferences. These tracks will be track again.
     */
    private void storeErrorTracksLocally(Set<String> tracks) {
        if (tracks == null || tracks.isEmpty()) return;
        String key = TrackManager.getPreferencesKey();
        Set<String> localTracks = PreferencesUtils.getStringSet(mContext, key);
        // On the first failure for this key there is no stored set yet, so the merge starts from
        // an empty one.
        if (localTracks == null) localTracks = new HashSet<>();
        TrackLog.d(TAG, LOG_MARK + "Store error tracks locally.");
        TrackLog.d(TAG, "============================ Stored tracks START ============================");
        for (String track : tracks) {
            TrackLog.d(TAG, "tracks: " + track);
            // Being a set, a record equal to one already stored is kept once only.
            localTracks.add(track);
        }
        TrackLog.d(TAG, "============================ Stored tracks END ============================");
        // The whole merged set is written back under the key, replacing the previous value.
        PreferencesUtils.putStringSet(mContext, key, localTracks);
    }

    /**
     * Delete error tracks stored in SharedPreferences.
     */
    private void delLocalErrorTracks(Set<String> tracks) {
        TrackLog.d(TAG, LOG_MARK + "Delete error tracks stored in SharedPreferences.");
        String key = TrackManager.getPreferencesKey();
        Set<String> localTracks = PreferencesUtils.getStringSet(mContext, key);
        // Only the records that were sent are removed, so records stored after the resend began
        // are kept.
        if (localTracks != null) localTracks.removeAll(tracks);
        // When nothing remains, the key is deleted rather than saved as an empty set.
        if (localTracks == null || localTracks.isEmpty()) PreferencesUtils.remove(mContext, key);
        else PreferencesUtils.putStringSet(mContext, key, localTracks);
    }
}
