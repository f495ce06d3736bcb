package kr.valdera.an;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import com.squareup.picasso.PicassoProvider;

import app.ads.AppUtil;
import standin.StandInServer;

/**
 * Base of the app's tests: the stand-in server runs on this machine at the address the app's
 * server_base setting names, fresh from its seed for each test.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected static StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(StandInServer.DEFAULT_PORT);
        server.reset();
        // the manifest's content provider, which Android creates at start-up: Picasso.get() needs it
        Robolectric.setupContentProvider(PicassoProvider.class, "kr.valdera.an.com.squareup.picasso");
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and its clock) until the condition holds: AsyncTasks run on real threads. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Waits for the activity to start another screen and returns its intent. */
    protected static Intent nextStarted(final Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Server bases as first.php would store them. */
    protected static void storeServerBases() {
        for (String key : new String[] {"app1", "app2", "app3", "image", "chat"}) {
            AppUtil.setServerValue(app(), key, server.base());
        }
    }
}
