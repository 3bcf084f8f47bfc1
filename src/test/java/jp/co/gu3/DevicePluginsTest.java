/*
 * Checks the device plug-ins against a freshly set-up Ggx. DeviceManager is given the activity and
 * is checked for reported device values, window flags, started intents and the clipboard.
 * Clipboard is also called from a separate thread, Storage is checked against a registered StatFs,
 * and SocialKit is checked for one share intent per platform index.
 */
package jp.co.gu3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.waitFor;

import android.content.Intent;
import android.os.Build;
import android.os.StatFs;
import android.view.WindowManager;

import java.util.Locale;
import java.util.TimeZone;

import jp.co.gu3.device.DeviceManager;
import jp.co.gu3.plugins.Clipboard;
import jp.co.gu3.plugins.Storage;
import jp.co.gu3.social.SocialKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DevicePluginsTest {
    private Ggx game;

    @Before
    public void setUp() {
        // Each test gets its own set-up game activity.
        game = Robolectric.buildActivity(Ggx.class).setup().get();
    }

    @Test
    public void deviceManagerReportsDeviceAndStartsIntents() throws Exception {
        // DeviceManager is given the activity that its window-flag, intent and clipboard calls are
        // checked against below.
        DeviceManager.setCurrentActivity(game);
        assertNotNull(DeviceManager.getUserAgent());
        assertEquals("com.sydelix.g10000002.uc", DeviceManager.getPackageName());
        assertEquals("1.0", DeviceManager.getVersionName());
        assertEquals(Build.CPU_ABI, DeviceManager.getCPUArch());
        assertEquals(Build.BRAND, DeviceManager.getBrandName());
        assertEquals(Build.MODEL, DeviceManager.getDeviceModel());
        assertEquals(35f, DeviceManager.getOSVersion(), 0);
        // 36 is the length of the standard hyphenated UUID text form: 32 hex digits plus 4
        // hyphens.
        assertEquals(36, DeviceManager.createUUID().length());
        assertEquals(TimeZone.getDefault().getID(), DeviceManager.getTimeZone());
        Locale locale = Locale.getDefault();
        // For Locale.JAPAN the expected form is language, a dot, then the full locale tag, giving
        // ja.ja_JP; the finally block restores the default so later tests are unaffected.
        Locale.setDefault(Locale.JAPAN);
        try {
            assertEquals("ja.ja_JP", DeviceManager.getLanguageLocale());
        } finally {
            Locale.setDefault(locale);
        }

        // With no http.proxyHost set the result is null; with host and port set it is host:port,
        // and both properties are cleared afterwards.
        assertNull(DeviceManager.getSystemProxyURL());
        System.setProperty("http.proxyHost", "proxy");
        System.setProperty("http.proxyPort", "3128");
        try {
            assertEquals("proxy:3128", DeviceManager.getSystemProxyURL());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }

        // false must set FLAG_KEEP_SCREEN_ON on the window and true must clear it.
        DeviceManager.setAutoSleep(false);
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        DeviceManager.setAutoSleep(true);
        assertEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DeviceManager.openUrl("https://example.com/news");
        assertEquals("https://example.com/news", shadowOf(game).getNextStartedActivity().getDataString());
        DeviceManager.openMarket("com.example.game");
        assertEquals("market://details?id=com.example.game", shadowOf(game).getNextStartedActivity().getDataString());
        DeviceManager.launchMailer("help@example.com", "Subject", "Body");
        Intent mail = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());
        assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The app's own package must be launchable and an uninstalled one must not.
        assertTrue(DeviceManager.canLaunchIntent("com.sydelix.g10000002.uc"));
        assertFalse(DeviceManager.canLaunchIntent("com.example.absent"));

        DeviceManager.setClipboard("copied");
        assertEquals("copied", DeviceManager.getClipboard());
    }

    @Test
    public void clipboardPluginWorksFromGameThread() throws Exception {
        final String[] read = new String[1];
        // The plug-in is called from a thread other than the main one, as the game would call it;
        // waitFor polls until that thread ends.
        Thread gameThread = new Thread(() -> {
            Clipboard.setText(game, "from the game");
            read[0] = Clipboard.getText(game);
        });
        gameThread.start();
        waitFor(() -> !gameThread.isAlive(), 5000);
        assertEquals("from the game", read[0]);
    }

    @Test
    public void storageReportsAvailableBytes() {
        // registerStats takes the block count, free blocks and available blocks. The expected
        // value is 10 available blocks times the block size, so the 20 free blocks play no part.
        ShadowStatFs.registerStats("/data", 100, 20, 10);
        assertEquals(10L * new StatFs("/data").getBlockSize(), Storage.getStorageFree("/data"));
    }

    @Test
    public void socialKitSharesToEachPlatform() {
        SocialKit.setCurrentActivity(game);

        // Index 0 must start an ACTION_SEND intent aimed at the Facebook app; indices 1 and 2 must
        // open Twitter and LINE URIs with the text appended.
        SocialKit.Share.send(0, "hi");
        Intent facebook = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, facebook.getAction());
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals("hi", facebook.getStringExtra(Intent.EXTRA_TEXT));

        SocialKit.Share.send(1, "hi");
        assertEquals("http://twitter.com/share?text=hi", shadowOf(game).getNextStartedActivity().getDataString());
        SocialKit.Share.send(2, "hi");
        assertEquals("line://msg/text/hi", shadowOf(game).getNextStartedActivity().getDataString());
    }
}
