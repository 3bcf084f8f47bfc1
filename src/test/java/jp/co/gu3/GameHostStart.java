/*
 * Runs the game start once under Robolectric and prints each result instead of asserting it. It
 * launches Ggx from the launcher intent, then calls in order: the main-thread helper, the channel
 * login, the device getters, a local notification, log posting to the stub server, and the
 * customer service screen. Each step that works off the calling thread is followed by an idle or a
 * waitFor before its result is printed.
 */
package jp.co.gu3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydelix.alliance.BaseMobageUtility;
import com.sydelix.alliance.MobageAlliance;
import com.sydelix.alliance.MobageAllianceApi;
import com.sydelix.alliance.utils.Utils;
import com.sydelix.lcm.customerserviceprovider.CustomerServiceProvider;
import com.sydelix.lcm.customerserviceprovider.views.LcmCustomMainActivity;
import com.sydelix.lcm.customerserviceprovider.views.TagGroup;

import jp.co.gu3.device.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import testsupport.TestSupport;

/**
 * The README's start: plays the native game host's part under Robolectric. It launches the game
 * activity from the launcher intent, then calls the Java plug-ins as the game does and prints
 * what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostStart {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity game = Robolectric.buildActivity(Ggx.class, launch).setup().get();
        System.out.println("started " + launch.getComponent().getClassName() + ", current activity: " + Ggx.getCurrentActivity());

        Ggx.runOnMainThread(() -> System.out.println("runOnMainThread ran on " + Thread.currentThread().getName()));
        // runOnMainThread only posts the task; idling the main looper runs it before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();

        // The channel name read from the game picks the utility class path, and the alliance
        // creates the channel from that path.
        BaseMobageUtility channel = (BaseMobageUtility) MobageAllianceApi.allianceGetInstance(
                MobageAlliance.getInstance().getUtilityClassPath(Utils.getChannelName(game)));
        channel.initial(game, "https://game.example/home", (ok, params) ->
                System.out.println("channel login: " + ok + ", sid " + params.get("sid") + ", from " + params.get("from")));
        // The login callback arrives later, so the main looper is idled for 200 ms to let it
        // print.
        TestSupport.idleFor(200);

        DeviceManager.setCurrentActivity(game);
        System.out.println("device: " + DeviceManager.getBrandName() + " " + DeviceManager.getDeviceModel()
                + ", OS " + DeviceManager.getOSVersion() + ", app " + DeviceManager.getPackageName()
                + " " + DeviceManager.getVersionName() + ", locale " + DeviceManager.getLanguageLocale());
        LocalNotification.createNotification("Stamina is full", "Stamina", "stamina").show();
        System.out.println("notifications shown: " + shadowOf((NotificationManager) game.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications().size());

        StubServer server = TestSupport.server();
        SendLogKit.initialize("game", "dev", "device-1", server.url() + "/log");
        // The posted tag game.progress falls under the game.** setting; the test then waits up to
        // 10 s for the server to receive a log.
        SendLogKit.addTagSetting("game.**", 5, 0.1, 3, SendLogKit.LL_DEBUG);
        SendLogKit.postLog("stage", "1-1 cleared", "game.progress", SendLogKit.LL_INFO);
        TestSupport.waitFor(() -> !server.logs.isEmpty(), 10000);
        System.out.println("log collector received: " + server.logs.get(0));

        // Seeds one support message for the chat; the timestamp is in seconds.
        server.addMessage(1, "Welcome! How can we help?", System.currentTimeMillis() / 1000);
        CustomerServiceProvider.getInstance(game).setDomain(server.url());
        CustomerServiceProvider.getInstance(game).showCS(game);
        // showCS only starts the activity, so the test builds LcmCustomMainActivity itself from
        // the intent that was started.
        Activity cs = Robolectric.buildActivity(LcmCustomMainActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        TagGroup tags = cs.findViewById(id(cs, "lcm_faq_tagGroup"));
        ListView chat = cs.findViewById(id(cs, "chatListview"));
        // FAQ tags and chat rows load after the screen opens, so both must be non-empty before
        // they are read.
        TestSupport.waitFor(() -> tags.getChildCount() > 0 && chat.getAdapter().getCount() > 0, 10000);
        for (int i = 0; i < tags.getChildCount(); i++) {
            System.out.println("customer service FAQ tag: " + tags.getTagAt(i).getText());
        }
        // Passing null as the old view makes the adapter build row 0 from scratch.
        View row = chat.getAdapter().getView(0, null, chat);
        System.out.println("customer service chat: " + ((TextView) row.findViewById(id(cs, "msg_textview"))).getText());
    }

    private static int id(Activity activity, String name) {
        // Looks up a view id by name in the activity's package; the result is 0 if no such id
        // exists.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
