/*
 * Starts the server on its default port, builds the launcher activity from the package's launch
 * intent, and follows the first screen it starts. With a paused main looper, posted work runs only
 * when the polling loops here idle the looper: 50 ms of looper time per round, plus 10 ms of real
 * sleep for background threads. For each screen, open lets it settle, then show prints the visible
 * view tree and any showing dialog. show then renders the window to a 1080×1920 PNG under
 * target/screenshots.
 */
package kr.valdera.an;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import com.squareup.picasso.PicassoProvider;

import standin.StandInServer;

/**
 * The host's part for a person (README: the start command): starts the stand-in server, launches
 * the launcher activity as Android does (the Application from the manifest, then the activity
 * through onResume), prints what each screen shows and saves it as a PNG, then opens the screen
 * that the first one routes to. Its name doesn't end in Test, so `mvn test` doesn't run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT);
        System.out.println("stand-in server at " + server.base());
        Context app = RuntimeEnvironment.getApplication();
        // the manifest's content provider, which Android creates at start-up
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        // Resolves the launcher activity the same way the home screen does, from the package's
        // launch intent.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(intent, "1-launch");
        Intent next = null;
        // Polls at most 300 rounds, about 15 s of looper time, and stops at the first intent the
        // launcher starts. If none is started, only the launcher is shown.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(screen).getNextStartedActivity();
            Thread.sleep(10);
        }
        if (next != null) {
            open(next, "2-next");
        } else {
            System.out.println("(the launcher stayed on its screen)");
        }
    }

    private static Activity open(Intent intent, String name) throws Exception {
        // Loads the class named by the intent's component. asSubclass throws if it is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== " + name + ": " + cls.getName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // 40 rounds give 2 s of looper time and 400 ms of real sleep, so server replies arrive
        // before the snapshot.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        show(activity, name);
        return activity;
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The latest dialog may belong to an earlier screen, so it is printed only while it is
        // still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
            if (dialog instanceof AlertDialog) {
                System.out.println("  message: " + shadowOf((AlertDialog) dialog).getMessage());
            }
        }
        int w = 1080, h = 1920;
        // The window is measured exactly at a fixed phone size and laid out by hand, because no
        // display lays it out here. Without this, drawing would produce an empty bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and mkdirs creates target/screenshots on
        // first use.
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids are looked up. idName returns an empty string when the id has no
        // resource entry.
        String id = view.getId() > 0 ? idName(view) : "";
        // Covers TextView subclasses such as Button and EditText as well, printing their current
        // text.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
