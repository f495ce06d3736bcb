/*
 * Exercises the main screen and the screens it launches, with member 103 signed in and SMS already
 * verified. The tabs are reached through the activity's static fields fragment0 to fragment3. The
 * helpers list and rows wait for the home tab's child list fragment and for its adapter to hold an
 * expected count. Asynchronous results are awaited with waitFor, and screens started by a click
 * are read back with nextStarted or started. Server state is seeded before the screen starts and
 * inspected afterwards.
 */
package kr.valdera.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.ads.AppUtil;
import app.friends.BangFragment;
import app.friends.LikeTabFragment;
import app.friends.LinkFragment;
import app.friends.UserHomeFragment;
import app.friends.UserLikeFragment;
import app.friends.UserListFragment;
import app.friends.UserGridFragment;
import kr.valdera.an.activity.Buy8Coins;
import kr.valdera.an.activity.Card8Activity;
import kr.valdera.an.activity.CoinFreeSpin;
import kr.valdera.an.activity.Event8Popup;
import kr.valdera.an.activity.MissionActivity;
import kr.valdera.an.activity.Notice8Activity;
import kr.valdera.an.activity.Notice8Web;
import kr.valdera.an.activity.Profile8View;
import kr.valdera.an.activity.Search8activity;
import model.FriendItem;
import standin.State;

/** The main screen and its four tabs, from a signed-in member's start. */
public class MainTabsTest extends AppTest {
    /**
     * The member each test here signs in as.
     */
    static final int HIRO = 103;

    /** Signs the member in and opens the main screen with the given extras. */
    static MainAsiaActivity start(int sno, Intent extras) {
        // Setting user_auth_sms to Y at sign-in makes the main screen treat the phone as already
        // verified.
        signIn(sno, "user_auth_sms", "Y");
        Intent i = new Intent(app(), MainAsiaActivity.class);
        // Extras are copied onto the launch intent so a test can pass push or event data; null
        // gives a plain start.
        if (extras != null) i.putExtras(extras);
        // setup runs the activity through create, start and resume, so the home tab already exists
        // when this returns.
        return Robolectric.buildActivity(MainAsiaActivity.class, i).setup().get();
    }

    /**
     * Class name of the next activity the main screen started, for comparing with an expected
     * screen.
     */
    static String started(MainAsiaActivity main) {
        return nextStarted(main).getComponent().getClassName();
    }

    @Test
    public void mainOpensOnHomeWithPointsSwitchesTabsAndAsksBeforeExit() {
        // An event list holding sno 1 makes the main screen start Event8Popup with eventSno 1 once
        // it opens.
        Intent extras = new Intent().putStringArrayListExtra("event", new ArrayList<>(Arrays.asList("1")));
        MainAsiaActivity main = start(HIRO, extras);
        assertTrue(MainAsiaActivity.fragment0 instanceof UserHomeFragment);
        // The ticket text must reach 500, the point balance this member starts with; the talk test
        // below subtracts TALK_COST from the same 500.
        waitFor(() -> "500".equals(MainAsiaActivity.ticketText.getText().toString()));
        Intent popup = nextStarted(main);
        assertEquals(Event8Popup.class.getName(), popup.getComponent().getClassName());
        assertEquals("1", popup.getStringExtra("eventSno"));

        // Tab 1 shows the like tab and hides the home fragment rather than removing it.
        main.findViewById(R.id.tab_1).performClick();
        waitFor(() -> MainAsiaActivity.fragment1 instanceof LikeTabFragment && MainAsiaActivity.fragment1.isVisible());
        assertTrue(MainAsiaActivity.fragment0.isHidden());

        tap(main.findViewById(R.id.layCoin));
        assertEquals(Buy8Coins.class.getName(), started(main));
        tap(main.findViewById(R.id.imgMiss));
        assertEquals(MissionActivity.class.getName(), started(main));

        // A first back press only shows the info_kill toast, and the activity must stay open.
        main.onBackPressed();
        assertEquals(app().getString(R.string.info_kill), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void linksTabStartsScreensByClassNameAndOpensItsBanner() {
        MainAsiaActivity main = start(HIRO, null);
        main.findViewById(R.id.tab_3).performClick();
        // fragment3's view can appear later than the fragment itself, so the wait covers both.
        waitFor(() -> MainAsiaActivity.fragment3 instanceof LinkFragment && MainAsiaActivity.fragment3.getView() != null);
        View root = MainAsiaActivity.fragment3.getView();
        android.widget.LinearLayout links = root.findViewById(R.id.layLinks);
        // The links layout holds one child per entry of the link_items array, and the first entry
        // starts Profile8View.
        assertEquals(app().getResources().getStringArray(R.array.link_items).length, links.getChildCount());
        links.getChildAt(0).performClick();
        assertEquals(Profile8View.class.getName(), started(main));

        View banner = root.findViewById(R.id.layAD);
        // The banner is clicked only once it is visible.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        banner.performClick();
        Intent view = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The opened address carries the event sno and the member number, so with HIRO it ends
        // web_event.php?sno=1&usno=103.
        assertTrue(view.getDataString().endsWith("web_event.php?sno=1&usno=" + HIRO));
        // A second click must open the same address again.
        banner.performClick();
        assertEquals(view.getDataString(), nextStarted(main).getDataString());
    }

    @Test
    public void roomsTabListsRoomsOpensChatAndReadsAndDeletesAll() {
        State s = server.state();
        // Seeds a room between members 101 and 103 holding one message from 101, which gives the
        // unread badge a count of 1.
        State.Room room = s.newRoom(101, HIRO);
        State.Mess m = new State.Mess();
        m.sno = s.next(); m.room = room.sno; m.from = 101; m.text = "Hi Hiro"; m.time = s.now();
        s.messes.put(m.sno, m);
        MainAsiaActivity main = start(HIRO, null);
        main.findViewById(R.id.tab_2).performClick();
        // Waits for the rooms tab and for its list to show the single seeded room.
        waitFor(() -> MainAsiaActivity.fragment2 instanceof BangFragment && ((BangFragment) MainAsiaActivity.fragment2).listView.getCount() == 1);
        BangFragment bang = (BangFragment) MainAsiaActivity.fragment2;
        waitFor(() -> MainAsiaActivity.badge.getVisibility() == View.VISIBLE);
        assertEquals("1", MainAsiaActivity.badge.getText().toString());

        // Clicking the room starts Chat8Activity with a bundle under SINHO whose gcm_bang_sno is
        // the room number.
        bang.listView.performItemClick(null, 0, 0);
        Intent chat = nextStarted(main);
        assertEquals(kr.valdera.an.activity.Chat8Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(room.sno), chat.getBundleExtra("SINHO").getString("gcm_bang_sno"));

        // Read-all and delete-all each ask for confirmation first, and ok accepts it.
        bang.getView().findViewById(R.id.layReadAll).performClick();
        ok(takeAlert());
        waitFor(() -> app().getString(R.string.str_real_all).equals(ShadowToast.getTextOfLatestToast()));
        // After read-all the str_real_all toast is shown and the badge disappears.
        waitFor(() -> MainAsiaActivity.badge.getVisibility() == View.GONE);

        bang.getView().findViewById(R.id.layDelAll).performClick();
        ok(takeAlert());
        // Delete-all adds 103 to the room's left set on the server and empties the list.
        waitFor(() -> room.left.contains(HIRO) && bang.listView.getCount() == 0);
    }

    @Test
    public void codeFourOnTheListLogsOutAndQuitsCode44Quits() throws Exception {
        // A non-empty maintenance text is shown in an alert, the screen finishes, and the stored
        // user_sno is kept.
        server.state().seed.put("maintenance", "Back in an hour.");
        MainAsiaActivity main = start(HIRO, null);
        assertEquals("Back in an hour.", message(alert()));
        ok(takeAlert());
        assertTrue(main.isFinishing());
        assertEquals(String.valueOf(HIRO), AppUtil.getPref(app(), "user_sno"));

        // With the text emptied and the member banned, the suspension message is shown instead,
        // and this path clears user_sno.
        server.state().seed.put("maintenance", "");
        server.state().user(HIRO).banned = true;
        MainAsiaActivity again = start(HIRO, null);
        assertEquals("This account has been suspended.", message(alert()));
        ok(takeAlert());
        assertTrue(again.isFinishing());
        assertEquals("", AppUtil.getPref(app(), "user_sno"));
    }

    @Test
    public void homeTabShowsNoticeAndMembersOpensProfileAndTalksAfterCostConfirm() {
        MainAsiaActivity main = start(HIRO, null);
        UserHomeFragment home = (UserHomeFragment) MainAsiaActivity.fragment0;
        // The notice layout must appear with its greeting text, and clicking it starts
        // CoinFreeSpin.
        waitFor(() -> home.noticeLayout.getVisibility() == View.VISIBLE);
        assertTrue(home.noticeText.getText().toString().contains("Hello Hiro"));
        home.noticeLayout.performClick();
        assertEquals(CoinFreeSpin.class.getName(), started(main));

        UserListFragment list = (UserListFragment) list(null);
        // The home list must hold three members for this user.
        ListAdapter rows = rows(list, 3);
        FriendItem item = (FriendItem) rows.getItem(0);
        View row = rows.getView(0, null, list.listView);
        // layTalk inside a row opens Profile8View with view_user set to that row's userSno.
        row.findViewById(R.id.layTalk).performClick();
        Intent profile = nextStarted(main);
        assertEquals(Profile8View.class.getName(), profile.getComponent().getClassName());
        assertEquals(item.userSno, profile.getStringExtra("view_user"));

        // btnChat opens the list fragment's talk dialog. Sending it empty is refused with
        // info_no_message, and a filled message asks for confirmation before it is sent.
        tap(row.findViewById(R.id.btnChat));
        waitFor(() -> list.dialog != null && list.dialog.isShowing());
        Dialog talk = list.dialog;
        talk.findViewById(R.id.bt_right).performClick();
        assertEquals(app().getString(R.string.info_no_message), message(alert()));
        ok(takeAlert());
        ((EditText) talk.findViewById(R.id.edtMessage)).setText("Hello there");
        talk.findViewById(R.id.bt_right).performClick();
        assertTrue(message(alert()).contains("Do you want to send it?"));
        ok(takeAlert());
        // Once the message is sent the dialog closes, the server has a room between the two
        // members, and 103 holds 500 minus TALK_COST points.
        waitFor(() -> !talk.isShowing());
        int to = Integer.parseInt(item.userSno);
        assertNotNull(server.state().roomOf(HIRO, to));
        assertEquals(500 - standin.StandInServer.TALK_COST, server.state().user(HIRO).point);
    }

    @Test
    public void likeWithoutCoinsOffersTheCoinShop() {
        MainAsiaActivity main = start(HIRO, null);
        // Points are zeroed after the start, so the like cannot be paid for, and confirming the
        // cost alert leads to Buy8Coins.
        server.state().user(HIRO).point = 0;
        UserListFragment list = (UserListFragment) list(null);
        View row = rows(list, 3).getView(0, null, list.listView);
        row.findViewById(R.id.btnLike).performClick();
        // The like button opens list.dialog, and its right button sends the like.
        list.dialog.findViewById(R.id.bt_right).performClick();
        assertTrue(message(alert()).contains("A like costs"));
        ok(takeAlert());
        assertEquals(Buy8Coins.class.getName(), started(main));
    }

    @Test
    public void searchFiltersChangeTheMemberList() {
        MainAsiaActivity main = start(HIRO, null);
        // Waits for the unfiltered list of three before the filter is changed.
        rows(list(null), 3);
        MainAsiaActivity.fragment0.getView().findViewById(R.id.tabSearch).performClick();
        Intent ask = nextStarted(main);
        // The search screen is built from the intent the main screen started. Its result is then
        // handed back with receiveResult, because Robolectric does not pass results between the
        // two activities by itself.
        Search8activity search = Robolectric.buildActivity(Search8activity.class, ask).setup().get();
        waitFor(() -> search.countryCodes != null);
        // Selects PH by looking up its position in countryCodes.
        search.countrySpinner.setSelection(search.countryCodes.indexOf("PH"));
        waitFor(() -> "PH".equals(search.countryCode));
        search.findViewById(R.id.btnEnter).performClick();
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The filter reaches the list fragment as its view_country argument and leaves a single
        // member, 102.
        waitFor(() -> "PH".equals(list(null).getArguments().getString("view_country")));
        ListAdapter rows = rows(list(null), 1);
        assertEquals("102", ((FriendItem) rows.getItem(0)).userSno);

        // imgView switches the home list to a grid, which keeps the same filter and the same
        // member.
        MainAsiaActivity.fragment0.getView().findViewById(R.id.imgView).performClick();
        waitFor(() -> list(null) instanceof UserGridFragment);
        assertEquals("102", ((FriendItem) rows(list(null), 1).getItem(0)).userSno);
    }

    @Test
    public void likesTabListsWhoLikedMeAndLongPressDeletesMyLike() {
        // Member 100 likes 103 and 103 likes 101, so each of the two like pages holds one entry.
        server.state().set("good", 100, HIRO, true);
        server.state().set("good", HIRO, 101, true);
        MainAsiaActivity main = start(HIRO, null);
        main.findViewById(R.id.tab_1).performClick();
        // The like tab holds five child pages, and likePage picks them by likeMode: the MG page
        // must list member 100, the IG page member 101.
        waitFor(() -> MainAsiaActivity.fragment1.getChildFragmentManager().getFragments().size() == 5);
        UserLikeFragment likedMe = likePage("MG"), iLiked = likePage("IG");
        waitFor(() -> likedMe.gridView.getCount() == 1 && iLiked.gridView.getCount() == 1);
        assertEquals("100", ((FriendItem) likedMe.gridView.getAdapter().getItem(0)).userSno);
        // A long press on the member's own like asks for confirmation, then removes the like from
        // the server and from the grid.
        iLiked.gridView.getOnItemLongClickListener().onItemLongClick(iLiked.gridView, null, 0, 0);
        ok(takeAlert());
        waitFor(() -> !server.state().has("good", HIRO, 101) && iLiked.gridView.getCount() == 0);
    }

    /**
     * Returns the like tab's child page whose likeMode equals mode, casting every child to
     * UserLikeFragment. It fails the test with the mode as its message when no page matches.
     */
    static UserLikeFragment likePage(String mode) {
        for (Fragment f : MainAsiaActivity.fragment1.getChildFragmentManager().getFragments()) {
            if (mode.equals(((UserLikeFragment) f).likeMode)) return (UserLikeFragment) f;
        }
        throw new AssertionError(mode);
    }

    @Test
    public void cardsSwipeSavesEachChoiceAndShowsAMatch() {
        // Member 100 already likes 103, so liking card 100 back produces a match dialog.
        server.state().set("good", 100, HIRO, true);
        signIn(HIRO, "user_auth_sms", "Y");
        Card8Activity cards = Robolectric.buildActivity(Card8Activity.class).setup().get();
        // Three cards with 100 on top, and the stack must have a child view before the buttons act
        // on it.
        waitFor(() -> cards.cardAdapter.getItemCount() == 3 && cards.cardStackView.getChildCount() > 0);
        assertEquals("100", cards.cards.get(0).userSno);
        cards.findViewById(R.id.like_button).performClick();
        waitFor(() -> server.state().has("good", HIRO, 100) && cards.matchDialog != null && cards.matchDialog.isShowing());
        // After the like the stack's top position has moved on by one card.
        assertEquals(1, cards.cardLayoutManager.getTopPosition());
        // Skip records a skip on the server for the next card, member 101.
        cards.findViewById(R.id.skip_button).performClick();
        waitFor(() -> server.state().has("skip", HIRO, 101));
    }

    @Test
    public void noticesListAndPushOpenAPostAndTheEventPopupShowsItsPage() {
        // The push extras gcmGubun notice and gcmSno 1 make the main screen start Notice8Web with
        // wr_id 1.
        MainAsiaActivity main = start(HIRO, new Intent().putExtra("gcmGubun", "notice").putExtra("gcmSno", "1"));
        Intent push = nextStarted(main);
        assertEquals(Notice8Web.class.getName(), push.getComponent().getClassName());
        assertEquals("1", push.getStringExtra("wr_id"));

        Notice8Activity notices = Robolectric.buildActivity(Notice8Activity.class).setup().get();
        // Two notices are listed, and the first row opens wr_id 2, as the loaded address shows.
        waitFor(() -> notices.listView.getCount() == 2);
        notices.listView.performItemClick(null, 0, 0);
        Intent open = nextStarted(notices);
        Notice8Web web = Robolectric.buildActivity(Notice8Web.class, open).setup().get();
        assertEquals(server.base() + "/core/web_g5.php?bo_table=notice&wr_id=2", shadowOf(web.webView).getLastLoadedUrl());

        Intent event = new Intent(app(), Event8Popup.class).putExtra("eventSno", "1");
        Event8Popup popup = Robolectric.buildActivity(Event8Popup.class, event).setup().get();
        // btnNever stores Y under pref_event_1 in the valdera_event preferences and closes the
        // popup.
        popup.findViewById(R.id.btnNever).performClick();
        assertEquals("Y", app().getSharedPreferences("valdera_event", 0).getString("pref_event_1", ""));
        assertTrue(popup.isFinishing());
    }

    /**
     * Looks up the home tab's member list by the tag tName8880 among fragment0's child fragments,
     * waiting until it exists.
     */
    static Fragment list(MainAsiaActivity main) {
        waitFor(() -> MainAsiaActivity.fragment0.getChildFragmentManager().findFragmentByTag("tName8880") != null);
        return MainAsiaActivity.fragment0.getChildFragmentManager().findFragmentByTag("tName8880");
    }

    /**
     * Waits until the fragment's list view has an adapter holding exactly count rows and returns
     * that adapter; with a different count the wait is never satisfied.
     */
    static ListAdapter rows(Fragment list, int count) {
        AdapterView<?> v = list.getView().findViewById(R.id.list);
        waitFor(() -> v.getAdapter() != null && v.getAdapter().getCount() == count);
        return (ListAdapter) v.getAdapter();
    }
}
