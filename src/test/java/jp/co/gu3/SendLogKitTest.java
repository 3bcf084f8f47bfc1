/*
 * Robolectric tests that drive SendLogKit's static API against the shared test server's /log
 * collector, then check both what the collector received and what SLKFileStorage still holds for
 * each tag pattern. Before each test, setUp resets the kit's switches, empties the server's
 * received logs and sets up a Ggx activity. Each test then calls initialize, adds tag settings and
 * posts logs. Because the sending happens asynchronously, results are polled with waitFor or
 * idleFor, both of which keep running the main looper between checks. The last test checks
 * SLKLogger.matchesTag directly.
 */
package jp.co.gu3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.TestSupport.idleFor;
import static testsupport.TestSupport.server;
import static testsupport.TestSupport.setStatic;
import static testsupport.TestSupport.waitFor;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.gu3.storage.SLKFileStorage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SendLogKitTest {
    /**
     * Set in setUp to the /log endpoint of the single server that server() returns.
     */
    private String collector;

    @Before
    public void setUp() throws Exception {
        // logEnable is process-wide and only initialize can turn it off; each test starts with it on.
        setStatic(SendLogKit.class, "logEnable", true);
        // debugSendOffEmptiesStorageWithoutSending switches this off, so it is switched back on
        // both here and in tearDown.
        SendLogKit.setDebugSendLogEnable(true);
        // server() returns the same instance for the whole run, so clearing its logs makes every
        // size count below start at zero.
        server().logs.clear();
        collector = server().url() + "/log";
        Robolectric.buildActivity(Ggx.class).setup();
    }

    @After
    public void tearDown() {
        SendLogKit.setDebugSendLogEnable(true);
    }

    /**
     * Flattens every POST body, one JSON array each, into a single list in arrival order.
     */
    private static List<JSONObject> received() throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (JSONArray array : server().logs) {
            for (int i = 0; i < array.length(); i++) {
                all.add(array.getJSONObject(i));
            }
        }
        return all;
    }

    /**
     * Reads the count through a fresh SLKFileStorage on the application context; the tests expect
     * it to see the logs the kit has queued.
     */
    private static long stored(String pattern) {
        return new SLKFileStorage(RuntimeEnvironment.getApplication()).getCount(pattern);
    }

    @Test
    public void postedLogReachesCollectorAndLeavesStorage() throws Exception {
        SendLogKit.initialize("app", "env", "device1", collector);
        SendLogKit.addTagSetting("game.**");
        SendLogKit.postLog("hello", "game.battle", SendLogKit.LL_INFO);

        waitFor(() -> received().size() == 1, 20000);
        JSONObject log = received().get(0);
        // The sent tag is the initialize arguments "app" and "env", then "client", then the posted
        // tag.
        assertEquals("app.env.client.game.battle", log.getString("tag"));
        assertEquals(SendLogKit.LL_INFO, log.getInt("log_level"));
        assertEquals("device1", log.getString("device_id"));
        assertEquals("hello", log.getJSONArray("user_info").getJSONObject(0).getString("message"));
        // The stored copy goes away once the collector has accepted it, so the count drops to
        // zero.
        waitFor(() -> stored("game.**") == 0, 5000);
    }

    @Test
    public void postFormsThresholdsTagsAndDeviceId() throws Exception {
        SendLogKit.initialize("app", "env", "device1", collector);
        SendLogKit.addTagSetting("fast.**", 10, 0.05, 3, SendLogKit.LL_WARNING);
        Map<String, String> dict = new HashMap<>();
        dict.put("k", "map");
        // Of the posts below, only three reach the collector: the pair at LL_ERROR, the text at
        // LL_WARNING and the map at LL_CRITICAL. fast.d is below the LL_WARNING threshold, other.e
        // matches no setting, and the last three have an empty key, an empty value or an empty
        // tag.
        SendLogKit.postLog("key", "pair", "fast.a", SendLogKit.LL_ERROR);
        SendLogKit.postLog("text", "fast.b", SendLogKit.LL_WARNING);
        SendLogKit.postLog(dict, "fast.c", SendLogKit.LL_CRITICAL);
        SendLogKit.postLog("low", "fast.d", SendLogKit.LL_INFO);
        SendLogKit.postLog("unmatched", "other.e", SendLogKit.LL_ERROR);
        SendLogKit.postLog("", "dropped", "fast.f", SendLogKit.LL_ERROR);
        SendLogKit.postLog("key", "", "fast.f", SendLogKit.LL_ERROR);
        SendLogKit.postLog("dropped", "", SendLogKit.LL_ERROR);

        waitFor(() -> received().size() == 3, 10000);
        // Keeps the looper running a little longer so that a dropped log sent by mistake would
        // arrive and make the count 4.
        idleFor(500);
        List<String> texts = new ArrayList<>();
        for (JSONObject log : received()) {
            texts.add(log.getJSONArray("user_info").toString());
        }
        assertEquals(3, texts.size());
        // Each form becomes a one-element user_info array: a pair as {key: value}, a bare string
        // under "message" and a map as its own entries.
        assertTrue(texts.contains("[{\"key\":\"pair\"}]"));
        assertTrue(texts.contains("[{\"message\":\"text\"}]"));
        assertTrue(texts.contains("[{\"k\":\"map\"}]"));

        // Lowering the threshold lets the LL_INFO post below through, and the new device id
        // appears on it as the fourth received log.
        SendLogKit.setLogLevelThreshold("fast.**", SendLogKit.LL_DEBUG);
        SendLogKit.setDeviceID("device2");
        SendLogKit.postLog("now passes", "fast.g", SendLogKit.LL_INFO);
        waitFor(() -> received().size() == 4, 10000);
        assertEquals("device2", received().get(3).getString("device_id"));
    }

    @Test
    public void failingCollectorKeepsLogInStorage() throws Exception {
        // The server has no handler for /missing, so the JDK server answers 404 there.
        SendLogKit.initialize("app", "env", "device1", server().url() + "/missing");
        SendLogKit.addTagSetting("fail.**", 10, 0.05, 1, SendLogKit.LL_DEBUG);
        SendLogKit.postLog("kept", "fail.a", SendLogKit.LL_ERROR);

        waitFor(() -> stored("fail.**") == 1, 5000);
        idleFor(1500);
        // After 1.5 s of failed sending the log is still stored once, and nothing was received.
        assertEquals(1, stored("fail.**"));
        assertTrue(received().isEmpty());

        SendLogKit.clear();
        // Checked at once, without waiting, so clear must empty storage before it returns.
        assertEquals(0, stored("fail.**"));
    }

    @Test
    public void collectorGoneWithoutBodyStopsAfterItsRetries() throws Exception {
        // The server's handler thread adds to this list while the test thread reads it.
        final List<String> posts = new CopyOnWriteArrayList<>();
        HttpServer gone = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gone.createContext("/", exchange -> {
            posts.add(exchange.getRequestMethod());
            // A length of -1 sends a 404 with no body at all.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        gone.start();
        try {
            String url = "http://127.0.0.1:" + gone.getAddress().getPort() + "/log";
            SendLogKit.initialize("app", "env", "device1", url);
            SendLogKit.addTagSetting("gone.**", 10, 0.05, 1, SendLogKit.LL_DEBUG);
            SendLogKit.postLog("kept", "gone.a", SendLogKit.LL_ERROR);
            waitFor(() -> posts.size() == 2, 5000);
            idleFor(1000);
            // The first try and its one retry, then the sender waits for the next log.
            assertEquals(2, posts.size());
            assertEquals(1, stored("gone.**"));
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            gone.stop(0);
        }
    }

    @Test
    public void debugSendOffEmptiesStorageWithoutSending() throws Exception {
        SendLogKit.initialize("app", "env", "device1", collector);
        SendLogKit.addTagSetting("quiet.**", 10, 0.05, 1, SendLogKit.LL_DEBUG);
        SendLogKit.setDebugSendLogEnable(false);
        SendLogKit.postLog("not sent", "quiet.a", SendLogKit.LL_ERROR);

        idleFor(1500);
        // The log is removed from storage even though nothing reaches the collector.
        assertEquals(0, stored("quiet.**"));
        assertTrue(received().isEmpty());
    }

    @Test
    public void backgroundHoldsLogsUntilForeground() throws Exception {
        SendLogKit.initialize("app", "env", "device1", collector);
        SendLogKit.addTagSetting("bg.**", 10, 0.3, 1, SendLogKit.LL_DEBUG);
        SendLogKit.postLog("held", "bg.a", SendLogKit.LL_ERROR);
        // Entering the background right after the post keeps the stored log from being sent while
        // the app is in the background.
        SendLogKit.didEnterBackGround();

        idleFor(1500);
        assertTrue(received().isEmpty());
        SendLogKit.willEnterForeGround();
        // After willEnterForeGround the held log is delivered.
        waitFor(() -> received().size() == 1, 5000);
    }

    @Test
    public void emptyServerUrlTurnsLoggingOff() throws Exception {
        SendLogKit.initialize("app", "env", "device1", "");
        SendLogKit.addTagSetting("off.**", 10, 0.05, 1, SendLogKit.LL_DEBUG);
        SendLogKit.postLog("dropped", "off.a", SendLogKit.LL_ERROR);

        assertFalse(SendLogKit.isLogEnable());
        idleFor(500);
        // With logging off, postLog stores nothing.
        assertEquals(0, stored("off.**"));
    }

    @Test
    public void matchesTagRules() {
        assertTrue(SLKLogger.matchesTag("a.b", "a.b").getMatched());
        // An exact match captures nothing, so the captured string is null.
        assertNull(SLKLogger.matchesTag("a.b", "a.b").getCapturedString());
        assertEquals("b.c", SLKLogger.matchesTag("a.b.c", "a.**").getCapturedString());
        // "**" captures whatever follows the prefix: the empty string when the tag equals the
        // prefix, and the whole tag when the pattern is just "**".
        assertEquals("", SLKLogger.matchesTag("a", "a.**").getCapturedString());
        assertEquals("x.y", SLKLogger.matchesTag("x.y", "**").getCapturedString());
        assertFalse(SLKLogger.matchesTag("b.c", "a.**").getMatched());
        assertEquals("b", SLKLogger.matchesTag("a.b", "a.*").getCapturedString());
        // "*" captures exactly one segment, so a tag with two segments after the prefix fails to
        // match.
        assertFalse(SLKLogger.matchesTag("a.b.c", "a.*").getMatched());
        assertFalse(SLKLogger.matchesTag("a.b", "a.c").getMatched());
    }
}
