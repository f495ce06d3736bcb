package kr.valdera.an;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.squareup.picasso.PicassoProvider;

import app.ads.AppUtil;
import standin.StandInServer;
import standin.State;

/**
 * Base of the app's tests: the stand-in server runs on this machine at the address the app's
 * server_base setting names, fresh from its seed for each test.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected static StandInServer server;
    /** Screens the test opened: left open they would keep their timers and calls into the next test. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() {
        server = StandInServer.start(StandInServer.DEFAULT_PORT);
        server.reset();
        // the manifest's content provider, which Android creates at start-up: Picasso.get() needs it
        Robolectric.setupContentProvider(PicassoProvider.class, "kr.valdera.an.com.squareup.picasso");
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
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

    /** The prefs of one process hold one member: signs the member in, with any extra pref pairs. */
    protected static State.User signIn(int sno, String... prefs) {
        storeServerBases();
        State.User u = server.state().user(sno);
        u.uuid = "uuid-" + sno;
        AppUtil.setPref(app(), "user_sno", String.valueOf(sno));
        AppUtil.setPref(app(), "user_uuid", u.uuid);
        AppUtil.setPref(app(), "user_sex", u.sex);
        for (int i = 0; i < prefs.length; i += 2) AppUtil.setPref(app(), prefs[i], prefs[i + 1]);
        return u;
    }

    /** Builds and sets up the screen; it is closed after the test. */
    protected static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c;
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return launch(cls, intent).get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    /** A press and release, as the animated buttons react to. */
    protected static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The newest alert on screen (a ProgressDialog is an AlertDialog too, but no answer). */
    protected static AlertDialog alert() {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && !(d instanceof ProgressDialog);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The newest alert, forgotten so that the next alert() waits for a newer one. */
    protected static AlertDialog takeAlert() {
        AlertDialog d = alert();
        ShadowAlertDialog.reset();
        return d;
    }

    /** A shown alert whose message contains the text. */
    protected static AlertDialog alert(String text) {
        AlertDialog[] found = new AlertDialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof AlertDialog && d.isShowing() && shadowOf((AlertDialog) d).getMessage() != null
                        && message((AlertDialog) d).contains(text)) found[0] = (AlertDialog) d;
            return found[0] != null;
        });
        return found[0];
    }

    protected static String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    /** Presses the dialog's OK button; the dialog hands the click on through the main looper. */
    protected static void ok(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
