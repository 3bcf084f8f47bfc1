/*
 * Exercises the UC channel through the game activity Ggx under Robolectric. SDK calls are observed
 * through log entries tagged UCGameSdk and matched by message prefix. SDK events are delivered by
 * calling the channel receiver's @Subscribe methods by reflection. setUp resets the channel,
 * alliance and resource singletons, and also the SDK's initialized flag and receiver list, so that
 * each test starts an SDK init from scratch.
 */
package com.sydelix.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.idleFor;
import static testsupport.TestSupport.setStatic;
import static testsupport.TestSupport.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.open.OrderInfo;

import com.sydelix.alliance.MobageAlliance;
import com.sydelix.alliance.MobageAllianceApi;
import com.sydelix.alliance.MobageAllianceLoginCompleteListener;
import com.sydelix.alliance.MobagePayCallback;
import com.sydelix.alliance.data.MobageAllianceConstants;
import com.sydelix.alliance.utils.MobageResource;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.gu3.Ggx;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UcChannelTest {
    /**
     * Collects the params of each login; the listener fails the test if a login reports ok as
     * false.
     */
    private final List<HashMap<String, String>> logins = new ArrayList<>();
    private final MobageAllianceLoginCompleteListener loginListener = (ok, params) -> {
        assertTrue(ok);
        logins.add(params);
    };

    @Before
    public void setUp() throws Exception {
        // The channel, the SDK stand-in and the alliance are process-wide singletons.
        setStatic(UcUtility.class, "instance", null);
        setStatic(MobageAlliance.class, "instance", null);
        setStatic(MobageResource.class, "mInstance", null);
        // The SDK's initialized flag and receiver list are private fields, so they are reset by
        // reflection; otherwise a later test would skip initSdk and keep receivers from earlier
        // tests.
        Object sdk = UCGameSdk.defaultSdk();
        java.lang.reflect.Field initialized = UCGameSdk.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(sdk, false);
        java.lang.reflect.Field receivers = UCGameSdk.class.getDeclaredField("receivers");
        receivers.setAccessible(true);
        ((List<?>) receivers.get(sdk)).clear();
    }

    /**
     * Builds Ggx from the app's launcher intent with extra flags added, such as
     * FLAG_ACTIVITY_BROUGHT_TO_FRONT to imitate a relaunch; the controller it returns has not yet
     * been created.
     */
    private static ActivityController<Ggx> launch(int flags) {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.addFlags(flags);
        return Robolectric.buildActivity(Ggx.class, intent);
    }

    private static long sdkCalls(String call) {
        // This is a prefix match, so "pay" also counts any logged call whose name starts with pay.
        return ShadowLog.getLogsForTag("UCGameSdk").stream().filter(item -> item.msg.startsWith(call)).count();
    }

    private static String lastSdkCall(String call) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("UCGameSdk");
        // The log is scanned from newest to oldest so the latest matching call wins; null means no
        // call matched.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).msg.startsWith(call)) {
                return items.get(i).msg;
            }
        }
        return null;
    }

    /** Delivers an SDK event to the channel's receiver, as the SDK does. */
    private static void fire(int event, Object data) throws Exception {
        // Every declared method whose @Subscribe event equals the given number is invoked with
        // data; setAccessible lets private handlers be called.
        Object receiver = UcUtility.getInstance().receiver;
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe != null && subscribe.event() == event) {
                method.setAccessible(true);
                method.invoke(receiver, data);
            }
        }
    }

    private static UcUtility channel() {
        // The channel is obtained through the alliance lookup by its utility path and cast to
        // UcUtility.
        return (UcUtility) MobageAllianceApi.allianceGetInstance(MobageAllianceConstants.UC_UTILITYPATH);
    }

    @Test
    public void startInitsSdkWithGameIdAndRelaunchFinishesItself() throws Exception {
        // setup runs create, start and resume; the 100 ms idle gives the SDK init time to be
        // logged.
        ActivityController<Ggx> game = launch(0).setup();
        idleFor(100);
        assertEquals(1, sdkCalls("initSdk"));
        assertTrue(lastSdkCall("initSdk").contains("gameId=100002"));

        // A second launch flagged as brought to front is only created. The test expects it to
        // finish itself and to set mRepeatCreate without a second initSdk.
        ActivityController<Ggx> relaunch = launch(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT).create();
        assertTrue(relaunch.get().isFinishing());
        assertTrue(channel().mRepeatCreate);
        assertEquals(1, sdkCalls("initSdk"));

        // Once the duplicate is gone, the game's own activity is handled again.
        relaunch.destroy();
        Intent settings = new Intent(Settings.ACTION_SETTINGS);
        // Returning a cancelled result for request 5002 is expected to make the channel call
        // initSdk again, which brings the count to 2.
        game.get().startActivityForResult(settings, 5002);
        shadowOf(game.get()).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idleFor(100);
        assertEquals(2, sdkCalls("initSdk"));

        // Back, then a new start in the same process: the login still reaches the game.
        game.pause().stop().destroy();
        // setUp does not run between these steps, so the singletons from the first launch remain
        // in place for this new activity.
        Ggx again = launch(0).setup().get();
        channel().initial(again, "url", loginListener);
        waitFor(() -> logins.size() == 1, 2000);
    }

    @Test
    public void loginGivesSidWhicheverOfInitAndInitialComesFirst() throws Exception {
        Ggx game = launch(0).setup().get();
        // The login params are expected to echo this redirect URL, carry a sid and report from as
        // weak.
        channel().initial(game, "https://game.example/redirect", loginListener);
        waitFor(() -> logins.size() == 1, 2000);
        assertEquals("https://game.example/redirect", logins.get(0).get("redirectUrl"));
        assertEquals("weak", logins.get(0).get("from"));
        assertNotNull(logins.get(0).get("sid"));

        // A failed login is retried at once.
        fire(5, "cancelled");
        // The retried login must produce a new sid, not repeat the first one.
        waitFor(() -> logins.size() == 2, 2000);
        assertNotEquals(logins.get(0).get("sid"), logins.get(1).get("sid"));
    }

    @Test
    public void loginStillReachesGameAfterRotation() throws Exception {
        ActivityController<Ggx> controller = launch(0).setup();
        // Switching to landscape and calling configurationChange recreates the activity; initial
        // is then given the new instance.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        channel().initial(controller.get(), "url", loginListener);
        waitFor(() -> logins.size() == 1, 2000);
    }

    @Test
    public void loginWaitsForSdkInit() throws Exception {
        // Only create is run, so init has not finished; the login must not arrive synchronously
        // but must arrive within 2 s.
        Ggx game = launch(0).create().get();
        channel().initial(game, "url", loginListener);
        assertTrue(logins.isEmpty());
        waitFor(() -> logins.size() == 1, 2000);
    }

    @Test
    public void roleDataReachesSdkInSeconds() throws Exception {
        Ggx game = launch(0).setup().get();
        idleFor(100);
        // roleCTime is given in milliseconds. The SDK should get seconds: 1500000000123 becomes
        // 1500000000, and the test checks that the full millisecond value is absent.
        String role = "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"zoneId\":\"z1\","
                + "\"zoneName\":\"Zone\",\"roleCTime\":1500000000123}";
        MobageAllianceApi.allianceOnMethod(MobageAllianceConstants.METHOD_SETEXTDATA, game, "uc", role);
        idleFor(100);
        String submitted = lastSdkCall("submitRoleData");
        assertTrue(submitted.contains("roleCTime=1500000000"));
        assertFalse(submitted.contains("1500000000123"));
        assertTrue(submitted.contains("roleLevel=12"));

        // Malformed role JSON must not reach the SDK, so the submitRoleData count stays at 1.
        MobageAllianceApi.allianceOnMethod(MobageAllianceConstants.METHOD_SETEXTDATA, game, "uc", "{bad json");
        idleFor(100);
        assertEquals(1, sdkCalls("submitRoleData"));
    }

    /**
     * Builds the extras that UcPayActivity reads; passing false leaves out roleid to test a
     * missing field.
     */
    private static Intent payIntent(boolean withRole) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UcPayActivity.class);
        intent.putExtra("callbackInfo", "cb");
        intent.putExtra("serverId", "s1");
        if (withRole) {
            intent.putExtra("roleid", "r1");
        }
        intent.putExtra("rolename", "Hero");
        intent.putExtra("money", "6.00");
        intent.putExtra("continuePay", "1");
        return intent;
    }

    @Test
    public void unpaidPayClosesWithFailureAndMissingFieldSkipsSdk() throws Exception {
        // The game is launched first so that the SDK is initialised before the pay activity asks
        // it to pay.
        launch(0).setup();
        idleFor(100);
        UcPayActivity pay = Robolectric.buildActivity(UcPayActivity.class, payIntent(true)).create().get();
        waitFor(pay::isFinishing, 2000);
        assertEquals(1, sdkCalls("pay"));
        assertEquals(com.sydelix.alliance.BaseActivity.MOBAGEPAY_RESULT, shadowOf(pay).getResultCode());
        Intent result = shadowOf(pay).getResultIntent();
        // Each getBooleanExtra default is the opposite of the expected value, so a missing extra
        // fails the assertion.
        assertFalse(result.getBooleanExtra("isPaySuccess", true));
        assertTrue(result.getBooleanExtra("isContinuePay", false));

        UcPayActivity missing = Robolectric.buildActivity(UcPayActivity.class, payIntent(false)).create().get();
        idleFor(200);
        // Without roleid no pay call is made, so the count stays 1 and the activity stays open.
        assertEquals(1, sdkCalls("pay"));
        assertFalse(missing.isFinishing());
    }

    @Test
    public void createdOrderMakesPaySucceed() throws Exception {
        Ggx game = launch(0).setup().get();
        idleFor(100);
        // success holds the code and the billNo set by onSuccess; waitFor polls it until the code
        // is set.
        final Object[] success = new Object[2];
        channel().pay(game, "{\"callbackInfo\":\"cb\",\"serverId\":\"s1\",\"roleid\":\"r1\",\"rolename\":\"Hero\"}",
                new MobagePayCallback() {
                    public void onSuccess(int code, String billNo, String message) {
                        success[0] = code;
                        success[1] = billNo;
                    }
                    public void onFaild(int code, String billNo, String message) {
                    }
                    public void onCancel(int code, String billNo, String message) {
                    }
                });
        OrderInfo order = new OrderInfo();
        order.setOrderId("order-7");
        // Event 7 carries the created order. The test expects onSuccess with code 200 and a billNo
        // that is a JSON string holding the order id.
        fire(7, order);
        waitFor(() -> success[0] != null, 2000);
        assertEquals(200, success[0]);
        assertEquals("order-7", new JSONObject((String) success[1]).getString("orderId"));
    }

    @Test
    public void logoutAndQuitReachTheGamesListeners() throws Exception {
        Ggx game = launch(0).setup().get();
        idleFor(100);
        final List<String> heard = new ArrayList<>();
        // The listener records "logout" followed by the finished flag, so the wait below needs
        // finished to be true.
        MobageAlliance.getInstance().setMobageAllianceLogoutCompleteListener((finished, params) -> heard.add("logout " + finished));
        assertTrue(MobageAllianceApi.allianceOnMethod(MobageAllianceConstants.METHOD_LOGOUT, game, true, "uc"));
        waitFor(() -> heard.contains("logout true"), 2000);

        MobageAlliance.getInstance().quitAlliance(game, () -> heard.add("quit"));
        waitFor(() -> heard.contains("quit"), 2000);
    }

    @Test
    public void loginDialogShowsSplashAndButtonAndBackQuits() throws Exception {
        Ggx game = launch(0).setup().get();
        idleFor(100);
        final List<Integer> clicks = new ArrayList<>();
        // The click listener records which, and the test expects it to equal the login button's
        // view id.
        LoginDialog dialog = new LoginDialog(game, (d, which) -> clicks.add(which));
        dialog.show();
        // Ids are looked up by name at run time; getIdentifier returns 0 when no such id exists.
        int buttonId = game.getResources().getIdentifier("login_btn", "id", game.getPackageName());
        ImageView splash = dialog.findViewById(game.getResources().getIdentifier("login_bg", "id", game.getPackageName()));
        assertTrue(splash.getDrawable() instanceof BitmapDrawable);
        Button button = dialog.findViewById(buttonId);
        assertEquals("Login", button.getText().toString());
        button.performClick();
        assertEquals(Integer.valueOf(buttonId), clicks.get(0));

        final int[] quits = new int[1];
        // The first quit comes from quitAlliance; the Back key on the dialog must then take the
        // same quit path and raise the count to 2.
        MobageAlliance.getInstance().quitAlliance(game, () -> quits[0]++);
        waitFor(() -> quits[0] == 1, 2000);
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> quits[0] == 2, 2000);
    }

    @Test
    public void initFailureOfflineAsksForNetworkAndChecksAgain() throws Exception {
        // The current network info is saved before it is set to none, so init fails offline and
        // the same network can be restored later.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Ggx game = launch(0).setup().get();
        idleFor(100);
        assertEquals("init failed", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The positive button of the alert is expected to start the system settings for result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(50);
        Intent settings = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());

        // The network is restored before the settings result returns, so the check that follows
        // sees it online, runs initSdk a second time and lets login go through.
        shadowOf(cm).setActiveNetworkInfo(online);
        shadowOf(game).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idleFor(100);
        assertEquals(2, sdkCalls("initSdk"));
        channel().initial(game, "url", loginListener);
        waitFor(() -> logins.size() == 1, 2000);
    }
}
