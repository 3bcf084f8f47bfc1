/*
 * Checks that tracked events reach a stub server and that a failed send is kept and sent again.
 * Each test calls TrackManager.init before tracking, and the preference key it then reads is
 * LCM_TRACK followed by the id passed to init. setUp clears the TrackTask singleton and the
 * server's received tracks so that each test starts from an empty state.
 */
package com.sydelix.lcm.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.TestSupport.freePort;
import static testsupport.TestSupport.idleFor;
import static testsupport.TestSupport.server;
import static testsupport.TestSupport.setStatic;
import static testsupport.TestSupport.waitFor;

import android.content.Context;

import com.sydelix.lcm.track.utils.PreferencesUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackManagerTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        // TrackTask keeps the first context and domain it is given.
        setStatic(TrackTask.class, "mInstance", null);
        // Tests count the tracks on the server, so tracks left over from an earlier test would
        // throw off size() and get(0).
        server().tracks.clear();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void trackReachesServer() throws Exception {
        TrackManager.init(app, server().url(), "42");
        TrackManager.track(app, "purchase", "timeout", "tx-1", new JSONObject().put("sku", "gem"));
        // waitFor polls until the condition holds or 5000 ms pass, because the track is sent off
        // the calling thread.
        waitFor(() -> server().tracks.size() == 1, 5000);
        JSONObject track = server().tracks.get(0);
        assertEquals("tx-1", track.getString("transactionId"));
        // The info field arrives as a JSON string, not an object, so it is parsed a second time
        // before its keys are read.
        JSONObject info = new JSONObject(track.getString("info"));
        assertEquals("purchase", info.getString("event"));
        assertEquals("timeout", info.getString("error"));
        assertEquals("gem", info.getString("sku"));
        assertTrue(info.getLong("timeStamp") > 0);

        // With null extra data the test expects nothing more on the server after 500 ms, and
        // nothing stored under the preference key.
        TrackManager.track(app, "purchase", "no extra", "tx-2", null);
        idleFor(500);
        assertEquals(1, server().tracks.size());
        assertNull(PreferencesUtils.getStringSet(app, "LCM_TRACK42"));
    }

    @Test
    public void failedTrackIsStoredAndResentLater() throws Exception {
        // freePort gives a port that nothing listens on, so the send fails and the track should be
        // written to the LCM_TRACK7 set.
        TrackManager.init(app, "http://127.0.0.1:" + freePort(), "7");
        TrackManager.track(app, "pay", "declined", "tx-3", new JSONObject());
        waitFor(() -> PreferencesUtils.getStringSet(app, "LCM_TRACK7") != null, 5000);
        assertEquals(1, PreferencesUtils.getStringSet(app, "LCM_TRACK7").size());

        // TrackTask would otherwise keep the unreachable domain from the first init, so it is
        // cleared before init is called again with the server URL.
        setStatic(TrackTask.class, "mInstance", null);
        TrackManager.init(app, server().url(), "7");
        TrackManager.storeTrack(app);
        // After a successful resend the whole set is removed, not just emptied, so the test waits
        // for null.
        waitFor(() -> PreferencesUtils.getStringSet(app, "LCM_TRACK7") == null, 5000);
        assertEquals("tx-3", server().tracks.get(0).getString("transactionId"));
    }
}
