/*
 * Robolectric tests for the alliance library: dispatching named methods to a channel, querying a
 * pay order over https and showing the result in a pay activity, reading manifest metadata,
 * assets, resources and affiliate codes, hashing helpers, and HttpUtils requests against local
 * servers. Each test starts from a freshly built game activity, with the resource singleton
 * cleared first so that it is set up from that activity. Tests that talk to a pay server point the
 * static COOKIE_DOMAIN at a local port before building the pay activity; it is not reset
 * afterwards, so each such test sets it again.
 */
package com.sydelix.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.server;
import static testsupport.TestSupport.setField;
import static testsupport.TestSupport.setStatic;
import static testsupport.TestSupport.waitFor;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.sydelix.alliance.data.MobageAllianceConstants;
import com.sydelix.alliance.utils.Encrypt;
import com.sydelix.alliance.utils.HttpConfig;
import com.sydelix.alliance.utils.HttpUtils;
import com.sydelix.alliance.utils.MobageResource;
import com.sydelix.alliance.utils.Utils;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;

import jp.co.gu3.Ggx;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AllianceTest {
    private Ggx game;

    /** A channel pay activity, as a library caller writes one. */
    public static class OrderActivity extends BaseActivity {
        @Override
        protected String getContinuePay() {
            // CONTINUE_PAY is not declared here, so it comes from BaseActivity.
            return CONTINUE_PAY;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Cleared before the activity is built so the resource singleton does not keep state from
        // an earlier test.
        setStatic(MobageResource.class, "mInstance", null);
        game = Robolectric.buildActivity(Ggx.class).setup().get();
    }

    @Test
    public void dispatchReachesChannelAndUnknownsOnlyLog() {
        // The three menu bar calls return true for the channel named in the manifest; the three
        // calls after them only need to finish without throwing.
        assertTrue(MobageAllianceApi.allianceOnMethod(MobageAllianceConstants.METHOD_HASMENUBAR, game, false, "uc"));
        assertTrue(MobageAllianceApi.allianceOnMethod(MobageAllianceConstants.METHOD_SHOWMENUBAR, game, true, "uc"));
        assertTrue(MobageAllianceApi.allianceOnMethod(MobageAllianceConstants.METHOD_HIDEMENUBAR, game, true, "uc"));
        MobageAllianceApi.allianceOnMethod(MobageAllianceConstants.METHOD_SHOWMENUBAR, game, "uc", 1);
        MobageAllianceApi.allianceOnMethod(MobageAllianceConstants.METHOD_ONACTIVITYRESULT, game, 1, 2, null, "uc");
        MobageAllianceApi.allianceOnMethod(MobageAllianceConstants.METHOD_ONNEWINTENT, game.getIntent(), "uc");
        // A channel with no utility class and an unknown method name both give false rather than
        // an exception.
        assertFalse(MobageAllianceApi.allianceOnMethod(MobageAllianceConstants.METHOD_ONRESUME, game, true, "nochannel"));
        assertFalse(MobageAllianceApi.allianceOnMethod("noSuchMethod", game, true, "uc"));
        MobageAllianceApi.allianceOnMethod("noSuchMethod", game, "nochannel", "{}");
        // An absent class name gives null rather than throwing.
        assertNull(MobageAllianceApi.allianceGetInstance("com.sydelix.none.NoUtility"));
        assertTrue(MobageAllianceApi.isInstalled(game, game.getPackageName()));
        assertFalse(MobageAllianceApi.isInstalled(game, "com.example.absent"));
        assertEquals(MobageAllianceConstants.QIHOO_UTILITYPATH, MobageAlliance.getInstance().getUtilityClassPath("qihu"));
    }

    @Test
    public void orderQueryGivesServerCodeAndShowsUnpaid() throws Exception {
        // The order query goes over https only; the stub pay server answers with the test key.
        StubServer payServer = new StubServer(0, true);
        try {
            // Keeps only what follows the last colon of the server URL, the port; a URL ending in
            // ":54321" gives "localhost:54321".
            MobageAlliance.COOKIE_DOMAIN = "localhost:" + payServer.url().replaceAll(".*:", "");
            OrderActivity pay = Robolectric.buildActivity(OrderActivity.class).create().get();
            // 2 is what queryOrderResult returns for an unpaid order, and the server's ex text
            // ends up in the activity's ex field.
            assertEquals(2, pay.queryOrderResult("o-1"));
            assertEquals("order o-1 is unpaid", pay.ex);

            pay.sendQueryOrderRequest("o-1", false);
            // Draining the main looper runs the queued UI work before the toast and the result are
            // checked.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
            assertTrue(pay.isFinishing());
            // The default is true, so passing means the extra was set to false explicitly.
            assertFalse(shadowOf(pay).getResultIntent().getBooleanExtra("isPaySuccess", true));
        } finally {
            payServer.stop();
        }
    }

    @Test
    public void orderQueryErrorCodes() throws Exception {
        // A one-element array lets the lambda, which needs an effectively final variable, serve
        // whatever body the current case has set.
        final String[] body = new String[1];
        HttpsServer payServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        payServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        payServer.createContext("/", exchange -> {
            byte[] bytes = body[0].getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        payServer.start();
        try {
            MobageAlliance.COOKIE_DOMAIN = "localhost:" + payServer.getAddress().getPort();
            OrderActivity pay = Robolectric.buildActivity(OrderActivity.class).create().get();
            // Expected codes per answer: no code field gives -2, a numeric code without ex gives
            // -3, and a code that is not a number gives -4.
            body[0] = "{\"ex\":\"e\"}";
            assertEquals(-2, pay.queryOrderResult("o"));
            body[0] = "{\"code\":1}";
            assertEquals(-3, pay.queryOrderResult("o"));
            body[0] = "{\"code\":\"one\",\"ex\":\"e\"}";
            assertEquals(-4, pay.queryOrderResult("o"));
        } finally {
            payServer.stop(0);
        }
        // Set after the server stops; nothing is expected to listen on port 1, so the connection
        // fails and the query gives -6.
        MobageAlliance.COOKIE_DOMAIN = "localhost:1";
        assertEquals(-6, Robolectric.buildActivity(OrderActivity.class).create().get().queryOrderResult("o"));
    }

    @Test
    public void utilitiesReadManifestXmlAssetsAndImages() throws Exception {
        assertEquals("uc", Utils.getChannelName(game));
        assertEquals("uc", Utils.getMetadataKey(game, MobageAllianceConstants.CHANNEL_NAME));
        assertNull(Utils.getChannelVersion(game));
        // Edits the package's live metadata through the shadow, so later reads by Utils see the
        // new entries.
        PackageInfo info = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName());
        Bundle metaData = info.applicationInfo.metaData;
        // An int and a boolean in the metadata come back as their string forms, "2" and "true".
        metaData.putInt(MobageAllianceConstants.CHANNEL_VERSION, 2);
        metaData.putBoolean("hide_switch", true);
        assertEquals("2", Utils.getChannelVersion(game));
        assertEquals("true", Utils.getMetadataKey(game, "hide_switch"));

        // The affiliate code comes from the resource singleton; setField swaps it to check the
        // other mappings.
        assertEquals("lengjing", Utils.getChannelFromAffCode(game));
        assertEquals("a1016701001", MobageResource.getInstance().getAffcode());
        // A six-character code that starts with "a" is too short for any channel.
        setField(MobageResource.getInstance(), "mAffcode", "a10167");
        assertEquals("", Utils.getChannelFromAffCode(game));
        setField(MobageResource.getInstance(), "mAffcode", "856123");
        assertEquals("tencentmyapp", Utils.getChannelFromAffCode(game));
        // Asset text comes back whole, trailing newline included; a missing asset gives null.
        assertEquals("Welcome to the game.\n", Utils.readAssets(game, "notice.txt"));
        assertNull(Utils.readAssets(game, "missing.txt"));
        int splash = game.getResources().getIdentifier("mobage_splash_p", "drawable", game.getPackageName());
        // The image is scaled to the requested width of 30 pixels; only the width is checked.
        Bitmap image = Utils.getImageFromRes(game, splash, 30);
        assertEquals(30, image.getWidth());

        // An app without either alliance XML has no parameters.
        setStatic(MobageResource.class, "mInstance", null);
        // Only the package name changes, so resource lookups by that name point at the framework
        // package, which has neither alliance XML.
        MobageResource.getInstance().initialize(new android.content.ContextWrapper(game) {
            @Override
            public String getPackageName() {
                return "android";
            }
        });
        assertNull(MobageResource.getInstance().getResParams("uc"));

        assertEquals("7e0aba8e0b570a31", Encrypt.getInstance().encryptMD5("abc"));
        // Standard Base64 of the bytes "abc".
        assertEquals("YWJj", Encrypt.getInstance().encryptBase64("abc"));
    }

    @Test
    public void httpUtilsSendsGetJsonAndFormRequests() throws Exception {
        // A GET to the order query path with the order id in the query string; the answer is JSON
        // whose ex names that order.
        HttpConfig get = new HttpConfig();
        get.setUrl(server().url() + "/pay/orderquery.do?order_id=g1");
        assertEquals("order g1 is unpaid", new JSONObject(new HttpUtils().startSyncForString(get)).getString("ex"));

        server().logs.clear();
        HttpConfig json = new HttpConfig();
        json.setUrl(server().url() + "/log");
        json.setHttpMethod(HttpConfig.HttpMethod.POST);
        json.setmParamMethod(HttpConfig.ParamMethod.JSON);
        json.setRequestString("[{\"k\":\"v\"}]");
        assertEquals("ok", new HttpUtils().startSyncForString(json));
        // The server records the posted body as is, showing that JSON mode sends the request
        // string unchanged.
        assertEquals("[{\"k\":\"v\"}]", server().logs.get(0).toString());

        HttpConfig form = new HttpConfig();
        form.setUrl(server().url() + "/pay/orderquery.do");
        form.setHttpMethod(HttpConfig.HttpMethod.POST);
        form.setmParamMethod(HttpConfig.ParamMethod.PLAIN);
        form.setRequestMap(Arrays.<NameValuePair>asList(new BasicNameValuePair("order_id", "f 1")));
        form.setResponseMethod(HttpConfig.ResponseMethod.RP_STREAM);
        InputStream stream = new HttpUtils().startSyncForStream(form);
        // The space in "f 1" is form-encoded on the way out and comes back decoded in the answer.
        assertTrue(new String(readAll(stream), "UTF-8").contains("order f 1 is unpaid"));

        HttpConfig missing = new HttpConfig();
        missing.setUrl(server().url() + "/nowhere");
        // A path the server does not serve gives null from the string call.
        assertNull(new HttpUtils().startSyncForString(missing));
        // Error answers give their connections back to the pool, which holds 400 per host.
        for (int i = 0; i < HttpUtils.MAX_ROUTE_CONNECTIONS; i++) {
            new HttpUtils().startSyncForString(missing);
        }
        // Together with the call above, the loop makes one more error call than the per-host
        // limit; if any of them kept its connection, the pool would be used up before this GET.
        assertTrue(new HttpUtils().startSyncForString(get).contains("order g1 is unpaid"));

        final List<String> answers = new ArrayList<>();
        HttpUtils.ResponseListener listener = new HttpUtils.ResponseListener() {
            public void onSuccess(String response) {
                answers.add(response);
            }
            public void onSuccess(InputStream inputStream) {
            }
            public void onFail(String errMsg) {
                answers.add(errMsg);
            }
        };
        // startAsync returns at once and reports later through the listener, so the test polls for
        // up to five seconds.
        new HttpUtils().startAsync(get, listener);
        waitFor(() -> answers.size() == 1, 5000);
        assertTrue(answers.get(0).contains("order g1 is unpaid"));
        new HttpUtils().startAsync(missing, listener);
        waitFor(() -> answers.size() == 2, 5000);
        // A failure reaches onFail with the fixed text "network error", not the HTTP status.
        assertEquals("network error", answers.get(1));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
