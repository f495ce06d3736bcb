/*
 * Covers the profile, album, settings, account, block, report and share screens, with member 100
 * signed in and member 101 as the other party. Before each test the package is given a signing
 * certificate and the member signs in with the login taken from the server's own record.
 * viewOther, fromOwnProfile and edit open a screen and wait for its data to load before a test
 * clicks. Each test clicks through a screen, accepts its alerts, then waits until the server's
 * state and the screen's fields agree.
 */
package kr.valdera.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.ads.AppUtil;
import app.friends.ProfileClickListener;
import app.friends.UserListFragment;
import kr.valdera.an.ac8.User8Manage;
import kr.valdera.an.activity.*;
import model.AlbumPhoto;
import model.FriendItem;
import standin.StandInServer;

/** Profile, album, settings, account, friends and blocks, reports and share, against the stand-in server. */
public class ProfileAccountTest extends AppTest {
    /**
     * ME is the signed-in member, and OTHER is the member who is viewed, befriended, blocked or
     * reported.
     */
    private static final int ME = 100, OTHER = 101;

    @Before
    public void signIn() {
        // A device's package always has a signing certificate (the settings save sends its hash).
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[] {new Signature("0a")};
        // Signs in with user_login copied from the server's record for ME.
        signIn(ME, "user_login", server.state().user(ME).login);
    }

    private Profile8View viewOther() {
        Profile8View v = start(Profile8View.class, new Intent(app(), Profile8View.class).putExtra("view_user", String.valueOf(OTHER)));
        // chatExtras is filled once the profile has loaded, so it marks the screen as ready.
        waitFor(() -> v.chatExtras != null);
        return v;
    }

    @Test
    public void profileViewTogglesFriendAndBlockAndOpensChat() {
        Profile8View v = viewOther();
        assertEquals(server.state().user(OTHER).name, v.nameText.getText().toString());
        // Friend and block each set a relation on the server and a flag on the screen; after the
        // friend click the friend text reads str36.
        v.friendButton.performClick();
        waitFor(() -> server.state().has("friend", ME, OTHER) && v.isFriend);
        assertEquals(app().getString(R.string.str36), v.friendText.getText().toString());
        tap(v.blockButton);
        waitFor(() -> server.state().has("block", ME, OTHER) && v.isBlocked);
        v.findViewById(R.id.btnChat).performClick();
        Intent chat = nextStarted(v);
        assertEquals(Chat8Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(OTHER), chat.getBundleExtra("SINHO").getString("gcm_fuser_sno"));
    }

    @Test
    public void viewingAProfileUnverifiedLeadsToSmsCheck() {
        // ProfileClickListener starts its screens from UserListFragment.hostActivity, so a host
        // activity is set first.
        UserListFragment.hostActivity = start(Share8Activity.class);
        FriendItem item = new FriendItem();
        item.userSno = String.valueOf(OTHER);
        // Without user_auth_sms set to Y a profile click leads to Check8SMS; once it is Y, the
        // click opens Profile8View for the item's userSno.
        new ProfileClickListener(item).onClick(null);
        assertEquals(Check8SMS.class.getName(), nextStarted(UserListFragment.hostActivity).getComponent().getClassName());
        AppUtil.setPref(app(), "user_auth_sms", "Y");
        new ProfileClickListener(item).onClick(null);
        Intent view = nextStarted(UserListFragment.hostActivity);
        assertEquals(Profile8View.class.getName(), view.getComponent().getClassName());
        assertEquals(String.valueOf(OTHER), view.getStringExtra("view_user"));
    }

    /** The own profile's button for the editor or the album, as the own profile opens them. */
    private <T extends Activity> T fromOwnProfile(int button, Class<T> cls) {
        // Starting Profile8View without view_user shows the member's own profile, which carries
        // the edit and album buttons.
        Profile8View own = start(Profile8View.class);
        waitFor(() -> own.chatExtras != null);
        own.findViewById(button).performClick();
        Intent next = nextStarted(own);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Builds the target screen from the intent the profile started, so it receives the same
        // extras.
        return start(cls, next);
    }

    private Profile8Edit edit() {
        Profile8Edit e = fromOwnProfile(R.id.btnEdit, Profile8Edit.class);
        // tallNames is filled from the server, and the height list stays empty until then.
        waitFor(() -> !e.tallNames.isEmpty());
        return e;
    }

    @Test
    public void profileEditSavesPickedHeightAndHobbyOpensHobbies() {
        Profile8Edit e = edit();
        e.editTallLayout.performClick();
        ViewGroup rows = e.saveDialog.findViewById(R.id.layItem);
        // Picks the fourth row. Its code must be saved on the server as tall and its name shown in
        // tallText, with the dialog closed.
        String code = e.tallCodes.get(3), name = e.tallNames.get(3);
        rows.getChildAt(3).performClick();
        waitFor(() -> code.equals(server.state().user(ME).prof.get("tall")) && !e.saveDialog.isShowing());
        waitFor(() -> name.equals(e.tallText.getText().toString()) && !e.tallNames.isEmpty());
        // The hobby row reuses saveDialog, now titled str_join_hobby.
        e.editHobbyLayout.performClick();
        TextView title = e.saveDialog.findViewById(R.id.txtTitle);
        assertEquals(app().getString(R.string.str_join_hobby), title.getText().toString());
    }

    @Test
    public void editRefusedByServerKeepsDialogAndShowsMessage() {
        Profile8Edit e = edit();
        e.editNameLayout.performClick();
        Dialog d = e.saveDialog;
        ((EditText) d.findViewById(R.id.edtMessage)).setText(server.state().user(OTHER).name);
        d.findViewById(R.id.bt_right).performClick();
        assertEquals("This nickname is already in use.", message(alert()));
        assertTrue(d.isShowing());
    }

    @Test
    public void albumUploadsSetsMainAndDeletes() {
        // Counts the photos first, so the test works with whatever album the server seeds.
        int before = server.state().photosOf(ME, false).size();
        Album8Manager album = fromOwnProfile(R.id.btnAlbum, Album8Manager.class);
        waitFor(() -> album.items.size() == before);
        album.findViewById(R.id.btnAdd).performClick();
        // Item 1 of the add menu starts a capture, and its result is returned as a 40 by 40 bitmap
        // under data.
        shadowOf(alert()).clickOnItem(1);
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivity(), Activity.RESULT_OK, shot);
        waitFor(() -> album.items.size() == before + 1);
        AlbumPhoto added = (AlbumPhoto) album.items.get(before);
        // Resets dialogs so that alert() finds the photo menu opened next.
        ShadowAlertDialog.reset();
        album.adapter.getView(before, null, album.gridView).findViewById(R.id.imgFile).performClick();
        // Item 0 of the photo menu makes this photo the main one, marked first on the server,
        // while the album keeps the same count.
        shadowOf(alert()).clickOnItem(0);
        waitFor(() -> server.state().photos.get(Integer.parseInt(added.sno)).first);
        waitFor(() -> album.items.size() == before + 1);
        ShadowAlertDialog.reset();
        album.adapter.getView(before, null, album.gridView).findViewById(R.id.imgFile).performClick();
        // Item 1 deletes the photo after a confirmation, removing it from both the server and the
        // grid.
        shadowOf(alert()).clickOnItem(1);
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server.state().photos.containsKey(Integer.parseInt(added.sno)) && album.items.size() == before);
        album.findViewById(R.id.layRule).performClick();
        assertEquals(Web8Contents.class.getName(), nextStarted(album).getComponent().getClassName());
    }

    @Test
    public void settingsSavePushAndTranslationAndOpenTerms() {
        // First8Activity fills the local language table that the translation dialog reads; the
        // screen it starts is discarded.
        nextStarted(start(First8Activity.class)); // the start fills the local language table
        Config8Activity c = start(Config8Activity.class);
        waitFor(() -> c.pushOn != null && c.loadingDialog != null && !c.loadingDialog.isShowing());
        // One click flips push, so the expected value is the opposite of wasOn and is checked both
        // on the server and in user_push.
        boolean wasOn = c.pushCheck.isChecked();
        c.pushCheck.performClick();
        String want = wasOn ? "N" : "Y";
        waitFor(() -> want.equals(server.state().user(ME).push) && want.equals(AppUtil.getPref(app(), "user_push")));
        c.transEditLayout.performClick();
        ((android.widget.CheckBox) c.dialog.findViewById(R.id.chkOn)).setChecked(true);
        ((android.widget.Spinner) c.dialog.findViewById(R.id.spnLang)).setSelection(1);
        c.dialog.findViewById(R.id.bt_right).performClick();
        waitFor(() -> "Y".equals(server.state().user(ME).transOn) && c.langCodes.get(1).equals(server.state().user(ME).transSellang));
        c.findViewById(R.id.btnTerm).performClick();
        assertEquals(Terms8Activity.class.getName(), nextStarted(c).getComponent().getClassName());
    }

    @Test
    public void logoutEndsSessionAndOpensLogin() {
        User8Manage m = start(User8Manage.class);
        m.findViewById(R.id.layLogout).performClick();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logout confirms twice, and the reset lets alert() find the second dialog.
        ShadowAlertDialog.reset();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logout clears the server's uuid and the local user_sno and opens Login8Sns.
        assertEquals("", server.state().user(ME).uuid);
        assertEquals(Login8Sns.class.getName(), nextStarted(m).getComponent().getClassName());
        assertEquals("", AppUtil.getPref(app(), "user_sno"));
    }

    @Test
    public void withdrawAfterConfirmationClosesAccount() {
        User8Manage m = start(User8Manage.class);
        // shareMessage must be loaded before the withdraw dialog is opened.
        waitFor(() -> !m.shareMessage.isEmpty());
        m.findViewById(R.id.layOut).performClick();
        waitFor(() -> m.shareDialog != null && m.shareDialog.isShowing());
        m.shareDialog.findViewById(R.id.bt_right).performClick();
        AlertDialog done = alert();
        // The done dialog's message serves as the failure text if the account is not marked out.
        assertTrue(message(done), server.state().user(ME).out);
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(m::isFinishing);
    }

    @Test
    public void blockScreenTalksToAFriendAndUnblocks() {
        // A friend, 101, and a blocked member, 102, fill the two pages of the block screen.
        server.state().set("friend", ME, OTHER, true);
        server.state().set("block", ME, 102, true);
        Block8Activity b = start(Block8Activity.class);
        waitFor(() -> Block8Activity.pager.getChildCount() == 2);
        android.widget.ListView friends = Block8Activity.pager.getChildAt(0).findViewById(R.id.list);
        waitFor(() -> friends.getCount() == 1);
        int points = server.state().user(ME).point;
        tap(friends.getAdapter().getView(0, null, friends).findViewById(R.id.btnChat));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog talk = ShadowDialog.getLatestDialog();
        // The talk dialog shows the distance the server state computes between the two members.
        assertEquals(server.state().distance(server.state().user(ME), server.state().user(OTHER)),
                ((TextView) talk.findViewById(R.id.txtDistance)).getText().toString());
        ((EditText) talk.findViewById(R.id.edtMessage)).setText("Hello there");
        talk.findViewById(R.id.bt_right).performClick();
        // The talk costs TALK_COST points, taken once the message is sent, and the dialog closes.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // the cost is confirmed first
        waitFor(() -> server.state().user(ME).point == points - StandInServer.TALK_COST && !talk.isShowing());
        ShadowAlertDialog.reset();
        // Page 1 lists blocked members, and btnEx unblocks one after confirmation.
        Block8Activity.pager.setCurrentItem(1);
        android.widget.ListView blocked = Block8Activity.pager.getChildAt(1).findViewById(R.id.list);
        waitFor(() -> blocked.getCount() == 1);
        View row = blocked.getAdapter().getView(0, null, blocked);
        tap(row.findViewById(R.id.btnEx));
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server.state().has("block", ME, 102));
    }

    @Test
    public void reportFromProfileIsSentAndListed() {
        Profile8View v = viewOther();
        tap(v.findViewById(R.id.btnPolice));
        // The report screen is started from the intent the profile built, so it carries the
        // reported member.
        Police8Report report = start(Police8Report.class, nextStarted(v));
        report.contentEdit.setText("Asked me for money.");
        report.findViewById(R.id.bt_right).performClick();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(report::isFinishing);
        assertEquals(1, server.state().reports.size());
        assertEquals(OTHER, server.state().reports.get(0).to);
        Police8History history = start(Police8History.class);
        // The history screen lists the report just sent, with its memo.
        waitFor(() -> history.historyItems.size() == 1);
        assertEquals("Asked me for money.", ((model.HistoryItem) history.historyItems.get(0)).memo);
    }

    @Test
    public void emptyReportGetsTheCodesOwnMessage() {
        // Submitting an empty report shows singo2, and nothing reaches the server.
        Police8Report report = start(Police8Report.class, new Intent(app(), Police8Report.class)
                .putExtra("user_sno2", String.valueOf(OTHER)).putExtra("user_name", "x"));
        report.findViewById(R.id.bt_right).performClick();
        assertEquals(app().getString(R.string.singo2), message(alert()));
        assertTrue(server.state().reports.isEmpty());
    }

    @Test
    public void shareUsesTheShareSheetAndKakaosWebSharer() {
        Share8Activity s = start(Share8Activity.class);
        s.findViewById(R.id.layShare).performClick();
        Intent chooser = nextStarted(s);
        // The share sheet wraps a send intent whose text starts with shareText; the second option
        // opens a web page on the sharer host carrying validation_params.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(s.shareText));
        s.findViewById(R.id.layShareKakao).performClick();
        Intent web = nextStarted(s);
        assertEquals("sharer.kakao.com", web.getData().getHost());
        assertNotNull(web.getData().getQueryParameter("validation_params"));
    }
}
