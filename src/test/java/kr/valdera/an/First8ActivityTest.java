/*
 * Tests the launcher First8Activity's start-up routing against the server. A new install copies
 * the server's subject, translation and gift tables into the local database, stores the server
 * addresses and goes on to the permission screen. Once consent is stored, the app goes to login.
 * With the server down, the activity shows a network toast and stays. A refusal from the server,
 * or update mode "F", shows an alert instead of moving on. Each test launches a fresh activity and
 * inspects the intent it started.
 */
package kr.valdera.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.AppUtil;
import app.database.DatabaseManager;
import kr.valdera.an.activity.First8Activity;
import kr.valdera.an.activity.Join8Permission;
import kr.valdera.an.activity.Login8Sns;
import kr.valdera.an.se8.AsiaApplication;

public class First8ActivityTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume, as a real launch does.
     */
    private static First8Activity launch() {
        ActivityController<First8Activity> c = Robolectric.buildActivity(First8Activity.class).setup();
        return c.get();
    }

    /**
     * Opens the app's database, counts the rows of one table, and closes it in finally so no
     * connection is left open for the next test.
     */
    private static long rows(String table) {
        DatabaseManager db = new DatabaseManager(app());
        try {
            return DatabaseUtils.queryNumEntries(db.database, table);
        } finally {
            db.close();
        }
    }

    @Test
    public void newUserGetsTablesAndServersThenPermission() {
        assertTrue(app() instanceof AsiaApplication);
        Intent next = nextStarted(launch());
        assertEquals(Join8Permission.class.getName(), next.getComponent().getClassName());
        // The local table names differ from the server's ("subject" against "subjects", "gift"
        // against "gifts"). Equal counts mean every row was copied.
        assertEquals(server.state().table("subjects").length(), rows("subject"));
        assertEquals(server.state().table("trans").length(), rows("trans"));
        assertEquals(server.state().table("gifts").length(), rows("gift"));
        // Both the "app1" and "chat" addresses must point at this server.
        assertEquals(server.base(), AppUtil.getServerUrl(app(), "app1"));
        assertEquals(server.base(), AppUtil.getServerUrl(app(), "chat"));
    }

    @Test
    public void permittedUserWithoutLoginGoesToLogin() {
        // "permit" = "Y" in valdera_permit marks consent as given. With no stored member, start-up
        // then goes to login.
        app().getSharedPreferences("valdera_permit", 0).edit().putString("permit", "Y").commit();
        Intent next = nextStarted(launch());
        assertEquals(Login8Sns.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noAnswerShowsNetworkMessageAndStays() {
        // With the server stopped, the start-up request fails.
        server.stop();
        First8Activity first = launch();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app().getString(R.string.internet_nogood), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(first.isFinishing());
    }

    @Test
    public void refusalShowsServersMessageAndUpdateModeFAsksToUpdate() throws Exception {
        // Banning member 100 and storing its number as the signed-in member makes the server
        // refuse the start-up check. Its message is shown, and pressing OK finishes the activity.
        server.state().users.get(100).banned = true;
        AppUtil.setPref(app(), "user_sno", "100");
        First8Activity first = launch();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("This account has been suspended.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(first::isFinishing);

        // The remembered dialog is cleared so the next wait only sees an alert from the second
        // launch.
        ShadowAlertDialog.reset();
        server.state().users.get(100).banned = false;
        // Update mode "F" in the seed's version block makes start-up show the update message and
        // start no other screen.
        server.state().seed.getJSONObject("version").put("updateMode", "F");
        First8Activity again = launch();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("A new version is available."));
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
