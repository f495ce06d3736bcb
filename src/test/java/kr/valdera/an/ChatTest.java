/*
 * Drives the chat screen and the screens it opens (gift picker, photo viewer, video player, coin
 * purchase) against the local test server. Each test checks both what the screens show and what
 * the server state records. Helpers sign a member in, open a room with its timed poll cancelled,
 * feed pushes through AsiaMsgService, and seed media rows and the local gift table. Because one
 * process holds one member's prefs, a test that plays two members signs in again before each side
 * acts and pauses the side not in use.
 */
package kr.valdera.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.AppUtil;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import kr.valdera.an.activity.Buy8Coins;
import kr.valdera.an.activity.Chat8Activity;
import kr.valdera.an.activity.First8Activity;
import kr.valdera.an.activity.Gift8Activity;
import kr.valdera.an.activity.Photo8Activity;
import kr.valdera.an.activity.Video8Player;
import kr.valdera.an.ut8.AsiaMsgService;
import model.ChatMessage;
import model.GiftItem;
import standin.State;
import store.GiftDbManager;

/** Chat between two members of the stand-in server: Alex (105, many coins) and Minji (100). */
public class ChatTest extends AppTest {
    /**
     * The coin checks below rely on seeded balances of 1000 for Alex, 300 for Minji and 40 for
     * Duc.
     */
    private static final int ALEX = 105, MINJI = 100, DUC = 104;

    @Before
    public void setUp() {
        // Every screen built below reaches the server through these stored bases, so they must
        // exist before any launch.
        storeServerBases();
        // Robolectric then reports these permissions as granted, so the picker flows run without a
        // permission prompt.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // no screen of an earlier test is in front: pushes then become notifications
        MainAsiaActivity.resumed = MainAsiaActivity.reloadPending = MainAsiaActivity.alive = false;
        AppUtil.setPref(app(), "user_push", "Y"); // whoever signs in
    }

    /** A room as BangFragment (or a push) opens it; the 8 s poll timer is left to the test's pushes. */
    private ActivityController<Chat8Activity> chat(int me, int partner, String bang) {
        // signIn must run before launch so the room opens as this member. An empty bang value
        // means no room exists yet.
        signIn(me);
        Bundle room = new Bundle();
        room.putString("gcm_fuser_sno", String.valueOf(partner));
        room.putString("gcm_fuser_name", server.state().user(partner).name);
        room.putString("gcm_bang_sno", bang);
        // The room details travel as a Bundle under the SINHO extra, the same shape the push
        // notification's intent carries in the first test.
        return loaded(launch(Chat8Activity.class, new Intent(app(), Chat8Activity.class).putExtra("SINHO", room)));
    }

    /**
     * The poll timer is cancelled first so that only the test's pushes trigger polling. The method
     * then runs the main looper until historyLoaded reads false, so callers see the room's earlier
     * rows in messages.
     */
    private static ActivityController<Chat8Activity> loaded(ActivityController<Chat8Activity> c) {
        final Chat8Activity chat = c.get();
        chat.pollTimer.cancel();
        waitFor(() -> !chat.historyLoaded);
        return c;
    }

    /**
     * Goes through tap rather than performClick, since the send button is one of the animated
     * buttons.
     */
    private static void send(Chat8Activity chat, String text) {
        chat.messageInput.setText(text);
        tap(chat.sendButton);
    }

    /**
     * Compares the loaded ChatMessage fields, not the rendered list. It needs an exact text match
     * within the given gubun.
     */
    private static boolean shows(Chat8Activity chat, String gubun, String text) {
        for (ChatMessage m : chat.messages) if (m.gubun.equals(gubun) && m.message.equals(text)) return true;
        return false;
    }

    /**
     * Scans the whole list and keeps the last match, so it returns the newest row of that gubun,
     * or null when there is none.
     */
    private static ChatMessage last(Chat8Activity chat, String gubun) {
        ChatMessage found = null;
        for (ChatMessage m : chat.messages) if (m.gubun.equals(gubun)) found = m;
        return found;
    }

    /** Taps the photo or video of a chat row. */
    private static void tapMedia(Chat8Activity chat, ChatMessage row) {
        // Builds the row view through the adapter with no convert view, since the list may not
        // have laid that row out. The click goes to imgMess on the freshly built view.
        chat.adapter.getView(chat.messages.indexOf(row), null, chat.messageList).findViewById(R.id.imgMess).performClick();
    }

    /** A photo or video Alex sent earlier, as the server stores it. */
    private static void media(String bang, String gubun, String file, int pay) {
        // Written straight into the server state as though Alex had sent it earlier.
        State.Mess m = new State.Mess();
        m.gubun = gubun; m.text = file; m.pay = pay; m.room = Integer.parseInt(bang); m.from = ALEX; m.time = server.state().now();
        // The next serial number becomes both the message's sno and its map key.
        server.state().messes.put(m.sno = server.state().next(), m);
    }

    /** The local gift table, as First8Activity fills it from first.php. */
    private static void giftTable() {
        // Two gifts priced 10 and 100. Item 0 spends 10 of Alex's coins, and item 1 costs more
        // than Duc's 40.
        ArrayList<GiftItem> catalog = new ArrayList<>();
        for (String[] g : new String[][] {{"g1", "Rose", "10"}, {"g4", "Teddy bear", "100"}}) {
            GiftItem item = new GiftItem();
            item.code = g[0]; item.name = g[1]; item.price = Integer.parseInt(g[2]); item.image = server.base() + "/gift/" + g[0] + ".png";
            catalog.add(item);
        }
        new GiftDbManager(app()).insertAll(catalog);
    }

    private static void push(Bundle data) {
        // A freshly set-up service receives the data as an FCM message, the same entry point a
        // real push uses.
        Robolectric.setupService(AsiaMsgService.class).onMessageReceived(new RemoteMessage(data));
    }

    private static Bundle messPush(int from, String bang) {
        Bundle b = new Bundle();
        // The keys the service reads for a chat push. Age and image are sent empty.
        for (String[] kv : new String[][] {{"gcm_gubun", "mess"}, {"gcm_title", "New message"}, {"gcm_content", "Hello"},
                {"gcm_fuser_sno", String.valueOf(from)}, {"gcm_fuser_name", server.state().user(from).name},
                {"gcm_fuser_age", ""}, {"gcm_bang_sno", bang}, {"gcm_fuser_image", ""}}) b.putString(kv[0], kv[1]);
        return b;
    }

    /**
     * Both members act in one process. Each switch is a new signIn, and the screen of the side not
     * acting is paused.
     */
    @Test
    public void twoMembersTalkThroughPushAndPoll() {
        // Alex opens a chat from Minji's profile (no room yet): the first text costs coins, confirmed with code 8.
        ActivityController<Chat8Activity> alexSide = chat(ALEX, MINJI, "");
        Chat8Activity alex = alexSide.get();
        send(alex, "Hello Minji");
        // Confirming the first text's charge takes 10 of Alex's 1000 coins, as asserted below.
        takeAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shows(alex, "T", "Hello Minji"));
        // The room number is known only after that first send has created the room on the server.
        String bang = alex.bangSno;
        assertFalse(bang.isEmpty());
        assertEquals(1000 - 10, server.state().user(ALEX).point);
        alexSide.pause();

        // Minji's phone gets the push; its notification opens the room with the history.
        signIn(MINJI);
        // No chat screen is resumed here, so the service posts a notification whose id is the
        // sender's member number, which is why it is looked up by ALEX.
        push(messPush(ALEX, bang));
        NotificationManager nm = (NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The notification's pending intent is unpacked to its saved intent and launched as a real
        // screen, which checks the tap path and not just the posting.
        Intent open = shadowOf(shadowOf(nm).getNotification(ALEX).contentIntent).getSavedIntent();
        assertEquals(Chat8Activity.class.getName(), open.getComponent().getClassName());
        ActivityController<Chat8Activity> minjiSide = loaded(launch(Chat8Activity.class, open));
        Chat8Activity minji = minjiSide.get();
        assertTrue(shows(minji, "T", "Hello Minji"));
        send(minji, "Hi Alex");
        waitFor(() -> shows(minji, "T", "Hi Alex"));
        minjiSide.pause();

        // Back on Alex's screen Alex turns translation on; the push's BangMess broadcast makes it poll
        // the new message, which shows its translated line.
        signIn(ALEX);
        nextStarted(start(First8Activity.class)); // the start fills the local language table
        // The timer restarted on resume is cancelled again, so that Minji's reply reaches the
        // screen through the push below rather than a timed poll.
        alexSide.resume();
        alex.pollTimer.cancel();
        // Opens the translation dialog. Ticking chkOn, choosing language index 2 and pressing
        // bt_right must set transOn to Y on the server.
        alex.findViewById(R.id.layPolice).performClick();
        ((android.widget.CheckBox) alex.dialog.findViewById(R.id.chkOn)).setChecked(true);
        ((Spinner) alex.dialog.findViewById(R.id.spnLang)).setSelection(2);
        alex.dialog.findViewById(R.id.bt_right).performClick();
        waitFor(() -> "Y".equals(server.state().user(ALEX).transOn));
        push(messPush(MINJI, bang));
        waitFor(() -> shows(alex, "T", "Hi Alex"));
        // The row view is built through the adapter so the translation line can be read directly.
        View hi = alex.adapter.getView(alex.messages.indexOf(last(alex, "T")), null, alex.messageList);
        android.widget.TextView line = hi.findViewById(R.id.txtMessageTrans);
        assertEquals(View.VISIBLE, line.getVisibility());
        // The line is the chosen language code in brackets followed by the text. The server's
        // translation here returns the text unchanged.
        assertEquals("[" + alex.languageCodes.get(2) + "] Hi Alex", line.getText().toString());

        // Add a friend, then leave the room.
        alex.friendView.performClick();
        // friendFlag becomes true once the add-friend request has completed, and only then is the
        // server's friend record checked.
        waitFor(() -> alex.friendFlag);
        assertTrue(server.state().has("friend", ALEX, MINJI));
        alex.findViewById(R.id.layDelBang).performClick();
        takeAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(alex::isFinishing);
        // After the confirmed leave, the room stays on the server with Alex in its left set.
        assertTrue(server.state().rooms.get(Integer.parseInt(bang)).left.contains(ALEX));
    }

    @Test
    public void paidPhotoIsUnlockedAndShownAndVideoPlays() throws Exception {
        // The room is created on the server directly, so both sides open an existing room.
        String bang = String.valueOf(server.state().newRoom(ALEX, MINJI).sno);
        Chat8Activity alex = chat(ALEX, MINJI, bang).get();
        File jpg = new File(app().getCacheDir(), "pick.jpg");
        // A real 400x300 JPEG in the cache dir gives the picker result a readable file.
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        tap(alex.addButton);
        // Item 0 of the add menu starts a picker for a result. That picker is answered with the
        // file's URI.
        shadowOf(takeAlert()).clickOnItem(0);
        shadowOf(alex).receiveResult(nextStarted(alex), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        // The newest dialog after the pick is the price chooser. Spinner index 1 is asserted below
        // as a price of 10.
        Dialog priceDialog = ShadowDialog.getLatestDialog();
        ((Spinner) priceDialog.findViewById(R.id.spnCoin)).setSelection(1);
        priceDialog.findViewById(R.id.bt_right).performClick();
        waitFor(() -> last(alex, "M") != null);
        assertEquals(10, last(alex, "M").pay);

        final Chat8Activity minji = chat(MINJI, ALEX, bang).get();
        ChatMessage photo = last(minji, "M");
        // For Minji the photo row arrives locked, with open at 0, until she pays.
        assertEquals(0, photo.open);
        tapMedia(minji, photo);
        // Confirming payment opens the viewer. Its image_url joins the chat path, the sender's
        // number and the file name, and 10 of Minji's 300 coins are spent.
        takeAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent viewer = nextStarted(minji);
        assertEquals(Photo8Activity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(server.base() + "/chat/" + ALEX + "/" + photo.message, viewer.getStringExtra("image_url"));
        assertEquals(300 - 10, server.state().user(MINJI).point);
        // Launching the viewer checks that the image at that address actually loads into the photo
        // view.
        final ImageView shown = launch(Photo8Activity.class, viewer).get().findViewById(R.id.photo_view);
        waitFor(() -> shown.getDrawable() != null);

        // A video row opens the player, which plays the chat video from the image host.
        media(bang, "O", "v1.mp4", 0);
        // A fresh screen is opened so that its history includes the row just stored.
        final Chat8Activity again = chat(MINJI, ALEX, bang).get();
        tapMedia(again, last(again, "O"));
        Intent play = nextStarted(again);
        // Videos come from a video path on the same host, unlike the chat path used for photos.
        assertEquals(server.base() + "/video/" + ALEX + "/v1.mp4", play.getStringExtra("videoUrl"));
        ActivityController<Video8Player> player = launch(Video8Player.class, play);
        SimpleExoPlayer exo = player.get().player;
        // The player exists after setup and is attached to the view. Stopping the screen must
        // release it and null the field.
        assertNotNull(exo);
        assertEquals(exo, player.get().playerView.getPlayer());
        assertEquals(Uri.parse(play.getStringExtra("videoUrl")), exo.getCurrentMediaItem().playbackProperties.uri);
        player.stop();
        assertNull(player.get().player);
    }

    @Test
    public void giftIsChosenPaidAndShownInTheChat() {
        giftTable();
        String bang = String.valueOf(server.state().newRoom(ALEX, MINJI).sno);
        Chat8Activity alex = chat(ALEX, MINJI, bang).get();
        // The gift button opens the picker for a result, and its grid lists both table rows.
        tap(alex.giftButton);
        Intent pick = nextStarted(alex);
        assertEquals(Gift8Activity.class.getName(), pick.getComponent().getClassName());
        Gift8Activity gifts = launch(Gift8Activity.class, pick).get();
        GridView grid = gifts.findViewById(R.id.list);
        assertEquals(2, grid.getAdapter().getCount());
        // Item 0 is the price-10 gift. Its confirmation message begins with that price.
        grid.performItemClick(null, 0, 0);
        AlertDialog confirm = takeAlert();
        assertTrue(shadowOf(confirm).getMessage().toString().startsWith("10 "));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After payment the picker finishes with a result intent carrying the gift code and image.
        waitFor(gifts::isFinishing);
        assertEquals(1000 - 10, server.state().user(ALEX).point);
        Intent result = shadowOf(gifts).getResultIntent();
        assertEquals("g1", result.getStringExtra("giftCode"));
        // Handing that result back to Alex's screen sends the gift as a G row with the same image.
        shadowOf(alex).receiveResult(pick, Activity.RESULT_OK, result);
        waitFor(() -> last(alex, "G") != null);
        assertEquals(result.getStringExtra("giftImage"), last(alex, "G").giftImage);

        // The screen is left while a second gift is on its way: the late reply must not crash.
        ActivityController<Gift8Activity> left = Robolectric.buildActivity(Gift8Activity.class, pick).setup();
        ((GridView) left.get().findViewById(R.id.list)).performItemClick(null, 0, 0);
        // A second purchase is confirmed. Then the newest dialog is cancelled and the screen is
        // destroyed before the reply arrives.
        takeAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowDialog.getLatestDialog().cancel();
        // This screen was built directly rather than through launch, so it is not in the opened
        // list and is torn down here.
        left.pause().stop().destroy();
        // A task queued behind the gift on the same serial executor finishes after the gift's reply ran.
        AsyncTask<Void, Void, Void> after = new AsyncTask<Void, Void, Void>() {
            @Override protected Void doInBackground(Void... none) { return null; }
        }.execute();
        waitFor(() -> after.getStatus() == AsyncTask.Status.FINISHED);
        // The late reply still charged the second gift, so 20 of the 1000 coins are gone.
        assertEquals(1000 - 20, server.state().user(ALEX).point);
    }

    @Test
    public void pushesBecomeNotificationsTopicsAndTokenUpload() {
        signIn(MINJI);
        NotificationManager nm = (NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Room 7 need not exist, since only the notification's channel is checked.
        push(messPush(ALEX, "7"));
        assertEquals("da_chat", shadowOf(nm).getNotification(ALEX).getChannelId());
        Bundle event = new Bundle();
        for (String[] kv : new String[][] {{"gcm_gubun", "event"}, {"til", "Welcome week"}, {"msg", "Spin the wheel"}, {"img", ""}, {"sno", "1"}})
            event.putString(kv[0], kv[1]);
        // An event push uses its own keys (til, msg, img, sno). Its notification opens the start
        // screen with the push kind and number as extras.
        push(event);
        android.app.Notification n = shadowOf(nm).getNotification(56503);
        assertEquals("da_event", n.getChannelId());
        Intent first = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(First8Activity.class.getName(), first.getComponent().getClassName());
        assertEquals("event", first.getStringExtra("gcmGubun"));
        assertEquals("1", first.getStringExtra("gcmSno"));

        AsiaMsgService service = Robolectric.setupService(AsiaMsgService.class);
        // The new token is uploaded for the signed-in member, and shows up as that member's fcm
        // field on the server.
        service.onNewToken("token-minji");
        waitFor(() -> "token-minji".equals(server.state().user(MINJI).fcm));

        // Subscriptions follow the signed-in member: Minji ends up in female_payoff and all, but
        // not male.
        new app.ads.TopicSubscribeTask(app()).execute();
        waitFor(() -> FirebaseMessaging.getInstance().getTopics().contains("female_payoff"));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("all"));
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("male"));
    }

    @Test
    public void emptyTextAndSystemRoomsAreRefused() {
        String bang = String.valueOf(server.state().newRoom(ALEX, MINJI).sno);
        // With user_enter set to Y, typing a newline alone makes an attempt to send. That is how
        // the setText below reaches the empty-text check without a tap.
        AppUtil.setPref(app(), "user_enter", "Y");
        Chat8Activity alex = chat(ALEX, MINJI, bang).get();
        int before = server.state().messes.size();
        alex.messageInput.setText("   \n");
        assertEquals(alex.getString(R.string.no_message), ShadowToast.getTextOfLatestToast());
        // Whitespace only is refused with the no_message toast, and the server's message count is
        // unchanged.
        assertEquals(before, server.state().messes.size());

        State.User notices = new State.User();
        // An admin member is added under number 1. A room with it opens with input disabled and
        // the gift and video buttons hidden.
        notices.sno = 1; notices.name = "Notices"; notices.admin = true;
        server.state().users.put(1, notices);
        Chat8Activity system = chat(ALEX, 1, "").get();
        assertFalse(system.messageInput.isEnabled());
        assertEquals(View.GONE, system.giftButton.getVisibility());
        assertEquals(View.GONE, system.videoImage.getVisibility());
    }

    @Test
    public void lackingCoinsForPaidMediaOrAGiftLeadsToBuying() {
        giftTable();
        // Duc's 40 coins fall short of both the 500-coin photo and the 100-coin gift.
        String bang = String.valueOf(server.state().newRoom(ALEX, DUC).sno);
        media(bang, "M", "m1.jpg", 500);
        Chat8Activity duc = chat(DUC, ALEX, bang).get();
        tapMedia(duc, last(duc, "M"));
        takeAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first alert confirms the payment. Confirming the second alert opens Buy8Coins.
        takeAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Buy8Coins.class.getName(), nextStarted(duc).getComponent().getClassName());

        tap(duc.giftButton);
        Gift8Activity gifts = launch(Gift8Activity.class, nextStarted(duc)).get();
        ((GridView) gifts.findViewById(R.id.list)).performItemClick(null, 1, 1);
        takeAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The same two-alert path applies to the 100-coin gift at item 1, this time leading from
        // the picker to Buy8Coins.
        takeAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Buy8Coins.class.getName(), nextStarted(gifts).getComponent().getClassName());
        assertEquals(40, server.state().user(DUC).point);
        // Neither attempt charged Duc or recorded a gift.
        assertTrue(server.state().gifts.isEmpty());
    }
}
