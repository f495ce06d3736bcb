/*
 * Tests video calls from member 105, the caller, to member 100, the callee, with camera and
 * microphone granted before each test. ring opens the caller's Video8Activity with user_sno2 and
 * bang_sno, which creates a call on the server keyed by the activity's channelId. The tests then
 * sign in as the callee, act on that channel and watch call.status move through ring, talk,
 * reject, end and nopoint. Both sides run in one process, so signIn switches the member before
 * each side acts.
 */
package kr.valdera.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.ads.VideoAlertTask;
import kr.valdera.an.activity.Buy8Coins;
import kr.valdera.an.activity.Chat8Activity;
import kr.valdera.an.activity.Video8Activity;
import kr.valdera.an.activity.Video8Popup;
import standin.StandInServer;
import standin.State;

/** Video calls: two members of the stand-in server, the caller (a man) and the callee (a woman). */
public class VideoCallTest extends AppTest {
    private static final int CALLER = 105, CALLEE = 100;

    @Before
    public void setUp() {
        storeServerBases();
        // Granting both permissions up front lets the video screen start its engine without a
        // permission prompt.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private static Video8Activity open(Intent intent) {
        return start(Video8Activity.class, intent);
    }

    /** The caller's side of a ringing call, as Chat8Activity opens it after video_check. */
    private static Video8Activity ring() {
        signIn(CALLER);
        server.state().user(CALLEE).uuid = "uuid-" + CALLEE;
        final Video8Activity caller = open(new Intent(app(), Video8Activity.class)
                .putExtra("user_sno2", String.valueOf(CALLEE)).putExtra("bang_sno", "0"));
        // heartbeatTimer is set once the call is running, so it marks the ringing state.
        waitFor(() -> caller.heartbeatTimer != null);
        return caller;
    }

    /**
     * Number of remote video views on one side: 1 while the other side is connected, 0 after it
     * leaves.
     */
    private static int remoteViews(Video8Activity a) {
        return ((ViewGroup) a.findViewById(R.id.remote_video_view_container)).getChildCount();
    }

    @Test
    public void outgoingCallFromChatMakesRoomAndHangsUp() {
        signIn(CALLER);
        State.Room room = server.state().newRoom(CALLER, CALLEE);
        Bundle extras = new Bundle();
        extras.putString("gcm_bang_sno", String.valueOf(room.sno));
        extras.putString("gcm_fuser_sno", String.valueOf(CALLEE));
        extras.putString("gcm_fuser_name", "Minji");
        Chat8Activity chat = start(Chat8Activity.class, new Intent(app(), Chat8Activity.class).putExtra("SINHO", extras));
        // imgVideo starts Video8Activity, and opening it creates a call with status ring, caller
        // 105, callee 100 and one local video view.
        chat.findViewById(R.id.imgVideo).performClick();
        Intent started = nextStarted(chat);
        assertEquals(Video8Activity.class.getName(), started.getComponent().getClassName());

        final Video8Activity video = open(started);
        waitFor(() -> video.heartbeatTimer != null);
        final State.Call call = server.state().calls.get(video.channelId);
        assertEquals(CALLER, call.caller);
        assertEquals(CALLEE, call.callee);
        assertEquals("ring", call.status);
        assertEquals(1, ((ViewGroup) video.findViewById(R.id.local_video_view_container)).getChildCount());

        // btn_call hangs up after a confirmation; the status becomes end and the screen finishes.
        video.findViewById(R.id.btn_call).performClick();
        ok(alert());
        waitFor(() -> "end".equals(call.status));
        assertTrue(video.isFinishing());
    }

    @Test
    public void incomingCallAcceptedJoinsBothSidesUntilTheCalleeLeaves() {
        final Video8Activity caller = ring();
        signIn(CALLEE);
        MainAsiaActivity main = start(MainAsiaActivity.class, new Intent(app(), MainAsiaActivity.class));
        // Takes the main screen's first started activity off the queue, so the next one read is
        // the popup.
        shadowOf(main).getNextStartedActivity();
        // VideoAlertTask is given the callee's number and the channel id and starts Video8Popup
        // with ch_id set.
        new VideoAlertTask(app()).execute(new String[] {String.valueOf(CALLEE), caller.channelId});
        Intent popupIntent = nextStarted(main);
        assertEquals(Video8Popup.class.getName(), popupIntent.getComponent().getClassName());
        assertEquals(caller.channelId, popupIntent.getStringExtra("ch_id"));

        Video8Popup popup = start(Video8Popup.class, popupIntent);
        // bt_right accepts: the popup starts Video8Activity and finishes, the call becomes talk,
        // and each side shows one remote view.
        popup.findViewById(R.id.bt_right).performClick();
        Intent accepted = nextStarted(popup);
        assertTrue(popup.isFinishing());

        final Video8Activity callee = open(accepted);
        waitFor(() -> callee.heartbeatTimer != null);
        State.Call call = server.state().calls.get(caller.channelId);
        assertEquals("talk", call.status);
        assertEquals(String.valueOf(CALLER), callee.otherUserSno);
        assertEquals(1, remoteViews(caller));
        assertEquals(1, remoteViews(callee));

        // When the callee hangs up, the caller's remote view is removed and remoteView cleared.
        callee.findViewById(R.id.btn_call).performClick();
        ok(alert());
        waitFor(() -> "end".equals(call.status));
        assertEquals(0, remoteViews(caller));
        assertNull(caller.remoteView);
    }

    @Test
    public void incomingCallRejectedFromThePopup() {
        Video8Activity caller = ring();
        signIn(CALLEE);
        Video8Popup popup = start(Video8Popup.class, new Intent(app(), Video8Popup.class)
                .putExtra("ch_id", caller.channelId).putExtra("name", "<b>Alex</b>").putExtra("message", "Alex is calling you.")
                .putExtra("user_thum", "").putExtra("user_sex", "M"));
        // bt_left rejects: the popup finishes without starting any screen, and the call's status
        // becomes reject.
        popup.findViewById(R.id.bt_left).performClick();
        assertTrue(popup.isFinishing());
        final State.Call call = server.state().calls.get(caller.channelId);
        waitFor(() -> "reject".equals(call.status));
        assertNull(shadowOf(popup).getNextStartedActivity());
    }

    @Test
    public void serverEndsTheCallWhenTheCallerRunsOutOfCoins() {
        final Video8Activity caller = ring();
        signIn(CALLEE);
        final Video8Activity callee = open(new Intent(app(), Video8Activity.class).putExtra("ch_id", caller.channelId));
        waitFor(() -> callee.heartbeatTimer != null);
        State.Call call = server.state().calls.get(caller.channelId);
        // Moving billed back by one VIDEO_PERIOD_MS makes a billing period due, and with zero
        // points the next heartbeat ends the call as nopoint.
        call.billed -= StandInServer.VIDEO_PERIOD_MS;
        server.state().user(CALLER).point = 0;

        // Switches back to the caller, whose heartbeat does the billing.
        signIn(CALLER);
        // Runs one heartbeat at once instead of waiting for the timer; afterwards both the engine
        // and the timer are released.
        caller.heartbeatTask.run();
        AlertDialog ended = alert();
        assertEquals("nopoint", call.status);
        assertNull(caller.rtcEngine);
        assertNull(caller.heartbeatTimer);
        assertTrue(shadowOf(ended).getMessage().toString().contains("ran out of coins"));
        ok(ended);
        assertTrue(caller.isFinishing());
    }

    @Test
    public void tooFewCoinsToCallOffersTheCoinShop() {
        signIn(CALLER);
        // With 10 points the screen offers Buy8Coins, finishes, and no call is created on the
        // server.
        server.state().user(CALLER).point = 10;
        server.state().user(CALLEE).uuid = "uuid-" + CALLEE;
        Video8Activity caller = open(new Intent(app(), Video8Activity.class)
                .putExtra("user_sno2", String.valueOf(CALLEE)).putExtra("bang_sno", "0"));
        ok(alert());
        assertEquals(Buy8Coins.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
        assertTrue(caller.isFinishing());
        assertTrue(server.state().calls.isEmpty());
    }

    @Test
    public void refusedCameraEndsTheScreenWithAMessage() {
        // With the camera denied the screen requests permissions. Answering all three with denied
        // shows video_permission_error and finishes the screen with no engine.
        shadowOf((Application) app()).denyPermissions(Manifest.permission.CAMERA);
        signIn(CALLER);
        Video8Activity video = open(new Intent(app(), Video8Activity.class).putExtra("ch_id", "vc1"));
        assertNotNull(shadowOf(video).getLastRequestedPermission());
        video.onRequestPermissionsResult(22, Video8Activity.REQUIRED_PERMISSIONS,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(app().getString(R.string.video_permission_error), ShadowToast.getTextOfLatestToast());
        assertTrue(video.isFinishing());
        assertNull(video.rtcEngine);
    }
}
