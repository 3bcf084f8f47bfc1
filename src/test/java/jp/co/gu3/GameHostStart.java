package jp.co.gu3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        shadowOf(Looper.getMainLooper()).idle();
    }
}
