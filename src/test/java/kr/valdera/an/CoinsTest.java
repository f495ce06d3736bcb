/*
 * Tests the coin screens against the server that AppTest runs: buying coins, paging the point
 * history, the free spin and the gift history. The tests read the server's state directly to check
 * what each screen caused. Each test signs in as member 105, and the assertions take 1000 points
 * as that member's starting balance. Purchases go through Buy8Coins. Under Robolectric its own
 * billing client stays unready, so a purchase leaves an unpaid order. The second test swaps in
 * TestBillingClient, whose launchBillingFlow settles the pending order and calls the activity's
 * purchase listener with the result the test chose.
 */
package kr.valdera.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.*;

import java.util.Collections;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.friends.GiftSentListFragment;
import app.friends.GiftReceivedListFragment;
import app.friends.PointHistoryFragment;
import kr.valdera.an.activity.BillingProductsListener;
import kr.valdera.an.activity.Buy8Coins;
import kr.valdera.an.activity.CoinFreeSpin;
import kr.valdera.an.activity.Gift8History;
import kr.valdera.an.activity.Point8HistoryActivity;
import standin.State;

/** Coins: buying (billing answers unpaid), the point history, the free spin and the gift history. */
public class CoinsTest extends AppTest {
    /**
     * The seeded member each test signs in as; its balance shows as "1,000" when a screen opens.
     */
    static final int ME = 105;

    @Before
    public void setUp() {
        // Runs before every test, so each screen opens for a signed-in member.
        signIn(ME);
    }

    /**
     * Casts the view to TextView, so the id must name a TextView or one of its subclasses.
     */
    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Returns the first order of member ME with the given paid flag, in whatever order the
     * server's map yields them, or null when there is none. The tests expect at most one pending
     * order at a time.
     */
    static State.Order order(boolean paid) {
        for (State.Order o : server.state().orders.values()) if (o.user == ME && o.paid == paid) return o;
        return null;
    }

    @Test
    public void buyCoinsAnswersUnpaid() {
        Buy8Coins a = start(Buy8Coins.class);
        // The balance loads from the server and is shown with a thousands separator, so 1000
        // appears as "1,000".
        waitFor(() -> "1,000".equals(text(a, R.id.txtNow)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layNotice).getVisibility());
        assertTrue(text(a, R.id.txtNotice).contains("1000"));
        // The real billing client never connects here, so the buy click ends in the buy_mess_2
        // alert. The server holds an order that is still unpaid, the balance is unchanged and
        // purchaseInProgress is cleared.
        assertFalse(a.billingClient.isReady());

        a.findViewById(R.id.buy1).performClick();
        ok(alert(a.getString(R.string.buy_mess_2)));
        assertNotNull(order(false));
        assertNull(order(true));
        assertEquals(1000, server.state().user(ME).point);
        assertFalse(a.purchaseInProgress);
    }

    @Test
    public void paidPurchaseIsRecordedAndCancelledOneIsNot() throws Exception {
        Buy8Coins a = start(Buy8Coins.class);
        waitFor(() -> "1,000".equals(text(a, R.id.txtNow)));
        // The fake client is wired to the activity's own purchase listener. Its synchronous
        // startConnection runs the products query at once, and the single product's price "₩2,200"
        // then appears in txt1a.
        TestBillingClient play = new TestBillingClient(a.purchaseListener);
        a.billingClient = play;
        play.startConnection(new BillingProductsListener(a));
        waitFor(() -> "₩2,200".equals(text(a, R.id.txt1a)));

        // Response code 1 is the billing library's USER_CANCELED. The fake leaves the order
        // unverified and passes no purchases, so the activity shows the buy_mess_1 toast and no
        // points are added.
        play.answer = BillingResult.newBuilder().setResponseCode(1).build();
        a.findViewById(R.id.buy1).performClick();
        waitFor(() -> a.getString(R.string.buy_mess_1).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1000, server.state().user(ME).point);

        // Response code 0 is OK. The order is verified and a purchase carrying its number is
        // delivered, so the server credits 55 coins (1000 + 55 = 1055) and the activity finishes
        // after the alert.
        play.answer = BillingResult.newBuilder().setResponseCode(0).build();
        a.findViewById(R.id.buy1).performClick();
        ok(alert("55 coins have been added"));
        assertEquals(1055, server.state().user(ME).point);
        assertTrue(a.isFinishing());
    }

    @Test
    public void pointHistoryPagesThroughTheLedger() {
        State.User me = server.state().user(ME);
        // Adds 24 ledger entries of 1 point each, "Gift 1" to "Gift 24", so the balance becomes
        // 1000 + 24 = 1024.
        for (int i = 1; i <= 24; i++) server.state().addPoints(me, 1, "Gift " + i, 100, false);
        Point8HistoryActivity a = start(Point8HistoryActivity.class);
        ListView list = a.findViewById(R.id.list);
        // The first page holds 20 rows, newest first, which is why item 0 is "Gift 24".
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        assertEquals("1,024", text(a, R.id.txtNow));
        PointHistoryFragment f = (PointHistoryFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals("Gift 24", ((model.PointRecord) f.items.get(0)).memo);

        // First visible 5 plus 15 visible reaches the total of 20, so the list counts as scrolled
        // to its end and the next page is requested. That page adds the last 4 gifts and the
        // opening-balance entry, 25 rows in all. After it the scroll listener is removed, so no
        // further page is asked for.
        shadowOf(list).getOnScrollListener().onScroll(list, 5, 15, 20);
        waitFor(() -> list.getAdapter().getCount() == 25);
        assertEquals("Opening balance", ((model.PointRecord) f.items.get(24)).memo);
        assertNull(shadowOf(list).getOnScrollListener());
    }

    @Test
    public void freeSpinThenTheSpinAfterAnAdEachCreditAPrize() {
        CoinFreeSpin a = start(CoinFreeSpin.class);
        waitFor(() -> a.playButton.getVisibility() == View.VISIBLE);
        // The expected prize is read from the server's table at the screen's current spinCount, so
        // the test follows whatever index the screen has reached.
        int prize = standin.StandInServer.SPIN_PRIZES[a.spinCount];
        // The second spin goes through the ad button, so a rewarded ad must already be loaded.
        assertNotNull(a.rewardedAd);

        a.playButton.performClick();
        waitFor(() -> a.resultDialog != null && a.resultDialog.isShowing());
        assertEquals(1000 + prize, server.state().user(ME).point);
        waitFor(() -> a.adButton.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.free_spin2), a.adButton.getText().toString());

        // The dialog is closed before the second spin. The next prize is read at the advanced
        // spinCount, so the two prizes add up separately.
        a.resultDialog.dismiss();
        int second = standin.StandInServer.SPIN_PRIZES[a.spinCount];
        a.adButton.performClick();
        waitFor(() -> a.resultDialog.isShowing());
        assertEquals(1000 + prize + second, server.state().user(ME).point);
        // After the day's second spin, the ad button changes to a countdown instead of offering
        // another spin.
        waitFor(() -> a.adButton.getText().toString().startsWith("Next spin in"));
    }

    @Test
    public void spinAfterTheDaysTwoIsRefused() {
        CoinFreeSpin first = start(CoinFreeSpin.class);
        waitFor(() -> first.playButton.getVisibility() == View.VISIBLE);
        // Runs the spin task directly, skipping the buttons and the ad, to use up both of the
        // day's spins quickly.
        first.new PlaySpinTask(first.prizes.get(first.spinCount)).execute();
        waitFor(() -> first.resultDialog != null && first.adButton.getVisibility() == View.VISIBLE);
        first.new PlaySpinTask(first.prizes.get(first.spinCount)).execute();
        waitFor(() -> first.adButton.getText().toString().startsWith("Next spin in"));
        // The balance after two spins is the baseline: the refused third spin must leave it
        // unchanged.
        int points = server.state().user(ME).point;

        first.new PlaySpinTask(first.prizes.get(first.spinCount)).execute();
        // The server refuses a third spin on the same day. The activity shows its message and
        // finishes after OK.
        ok(alert("already used today's spins"));
        assertTrue(first.isFinishing());
        assertEquals(points, server.state().user(ME).point);

        CoinFreeSpin again = start(CoinFreeSpin.class);
        waitFor(() -> again.adButton.getVisibility() == View.VISIBLE);
        // A screen reopened after the day's spins hides the play button, and its ad button only
        // answers with an alert.
        assertEquals(View.GONE, again.playButton.getVisibility());
        again.adButton.performClick();
        alert("Come back tomorrow");
    }

    @Test
    public void giftHistoryListsBothSidesAndSendsAThankYouTalk() {
        State s = server.state();
        // Two gifts are seeded, one sent by ME to member 100 and one received from member 101. The
        // names shown, "Minji" and "Jisoo", are those members' names on the server.
        s.gifts.add(gift(ME, 100));
        s.gifts.add(gift(101, ME));
        Gift8History a = start(Gift8History.class);
        // The two list fragments are added after start-up, so the test waits until the fragment
        // manager holds both.
        waitFor(() -> fragment(a, GiftSentListFragment.class) != null && fragment(a, GiftReceivedListFragment.class) != null);
        GiftSentListFragment sent = fragment(a, GiftSentListFragment.class);
        GiftReceivedListFragment received = fragment(a, GiftReceivedListFragment.class);
        waitFor(() -> sent.adapter.getCount() == 1 && received.adapter.getCount() == 1);
        assertEquals("Minji", ((model.FriendItem) sent.adapter.getItem(0)).name);
        assertEquals("Jisoo", ((model.FriendItem) received.adapter.getItem(0)).name);
        a.findViewById(R.id.tab_1).performClick();
        assertTrue(a.findViewById(R.id.tab_1).isSelected());

        // getView with a null convertView inflates a fresh row. Its chat button opens a talk
        // dialog for that gift's other member.
        View chat = sent.adapter.getView(0, null, sent.listView).findViewById(R.id.btnChat);
        tap(chat);
        waitFor(() -> sent.talkDialog != null && sent.talkDialog.isShowing());
        ((TextView) sent.talkDialog.findViewById(R.id.edtMessage)).setText("Thank you!");
        sent.talkDialog.findViewById(R.id.bt_right).performClick();
        // After the confirmation the message is sent, and the balance falls by 10, from 1000 to
        // 990.
        ok(alert("Do you want to send it?"));
        waitFor(() -> !sent.talkDialog.isShowing());
        assertEquals(990, s.user(ME).point);
        State.Room room = s.roomOf(ME, 100);
        // messes is read as a sorted map, so its last entry is the one with the highest key, here
        // the message just sent. That message must belong to the room between ME and 100.
        assertEquals("Thank you!", s.messes.lastEntry().getValue().text);
        assertEquals(room.sno, s.messes.lastEntry().getValue().room);
    }

    /**
     * Builds a "rose" gift worth 10 points, dated now, between the two given members.
     */
    static State.Gift gift(int from, int to) {
        State.Gift g = new State.Gift();
        g.from = from; g.to = to; g.code = "rose"; g.price = 10; g.time = System.currentTimeMillis();
        return g;
    }

    /**
     * Returns the first fragment of the given class, or null while none is attached. This lets
     * waitFor poll until the fragment appears.
     */
    static <F> F fragment(Gift8History a, Class<F> cls) {
        for (Object f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    /** Play's side in a test (test code only): answers each purchase as the test sets it. */
    static final class TestBillingClient extends BillingClient {
        /**
         * The success result, response code 0, used for every callback that the fake always
         * answers positively.
         */
        static final BillingResult OK = BillingResult.newBuilder().setResponseCode(0).build();
        final PurchasesUpdatedListener listener;
        /**
         * The result the next launchBillingFlow gives. The test must set it before each buy click.
         */
        BillingResult answer;

        TestBillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

        /**
         * Reports setup as finished synchronously, so the products listener goes on to its queries
         * at once.
         */
        @Override public void startConnection(BillingClientStateListener l) { l.onBillingSetupFinished(OK); }
        @Override public boolean isReady() { return true; }
        /**
         * Returns the single product "coin1" at "₩2,200", whatever the parameters ask for.
         */
        @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) {
            try {
                l.onSkuDetailsResponse(OK, Collections.singletonList(new SkuDetails("{\"productId\":\"coin1\",\"type\":\"inapp\",\"price\":\"₩2,200\"}")));
            } catch (JSONException e) { throw new AssertionError(e); }
        }
        /**
         * Reports no owned purchases, so nothing is left over from an earlier purchase.
         */
        @Override public void queryPurchasesAsync(String t, PurchasesResponseListener l) { l.onQueryPurchasesResponse(OK, Collections.emptyList()); }
        /**
         * Takes the unpaid order the activity has just created, which must exist. The order is
         * marked verified only for an OK answer. On OK, one purchase is delivered whose orderId is
         * the server's order number, so the server can match it; any other answer delivers null.
         * The same answer is also returned to the caller.
         */
        @Override public BillingResult launchBillingFlow(Activity a, BillingFlowParams p) {
            try {
                State.Order order = order(false);
                // the store confirms a paid purchase to the server: only this test can say so
                order.verified = answer.getResponseCode() == 0;
                String json = "{\"orderId\":\"" + order.no + "\",\"productId\":\"coin1\",\"purchaseToken\":\"token-1\"}";
                listener.onPurchasesUpdated(answer, answer.getResponseCode() == 0 ? Collections.singletonList(new Purchase(json, "sig")) : null);
            } catch (JSONException e) { throw new AssertionError(e); }
            return answer;
        }
        /**
         * Consumption always succeeds at once and passes back the purchase's own token.
         */
        @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { l.onConsumeResponse(OK, p.getPurchaseToken()); }
        @Override public void endConnection() { }
        /**
         * 2 is BillingClient.ConnectionState.CONNECTED.
         */
        @Override public int getConnectionState() { return 2; }
        @Override public BillingResult isFeatureSupported(String f) { return OK; }
        @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { return OK; }
        /**
         * These remaining methods do nothing, so their listeners are never called.
         */
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { }
        @Override public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) { }
        @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) { }
        @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { }
        @Override public void queryPurchaseHistoryAsync(String t, PurchaseHistoryResponseListener l) { }
        @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) { }
    }
}
