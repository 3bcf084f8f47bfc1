/*
 * Checks that launching from the launcher intent makes Ggx the current activity, and that
 * runOnMainThread called from a worker thread runs its task on the main looper's thread.
 */
package jp.co.gu3;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GgxTest {

    @Test
    public void launcherStartsGgxAsCurrentActivityAndRunsOnMainThread() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Ggx ggx = Robolectric.buildActivity(Ggx.class, launch).setup().get();
        assertSame(ggx, Ggx.getCurrentActivity());

        final Thread[] ranOn = new Thread[1];
        Thread worker = new Thread(() -> Ggx.runOnMainThread(() -> ranOn[0] = Thread.currentThread()));
        worker.start();
        // join only waits for the post; the task itself runs when the main looper is idled on the
        // next line.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
    }
}
