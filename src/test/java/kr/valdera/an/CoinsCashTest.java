/*
 * Checks the mission page, the cash-out info screen and the two cash-out forms against the local
 * server, for the member ME shared with CoinsTest. Web pages are driven through their
 * WebViewClient's URL hook and the JavaScript interface registered as BRIDGE. Forms are driven
 * through their fields and buttons, and each alert they raise is found by its message and answered
 * with ok. openCash looks up the member's open cash request so the tests can see what reached the
 * server.
 */
package kr.valdera.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ads.AppUtil;
import kr.valdera.an.activity.Chat8Activity;
import kr.valdera.an.activity.CoinFreeSpin;
import kr.valdera.an.activity.CoinToCashEX;
import kr.valdera.an.activity.CoinToCashGlobal;
import kr.valdera.an.activity.CoinToCashInfo;
import kr.valdera.an.activity.CoinToCashPH;
import kr.valdera.an.activity.MissionActivity;
import standin.State;

/** Coins: missions, and turning earned coins into cash (info, the PH and global forms, cancelling). */
public class CoinsCashTest extends AppTest {
    static final int ME = CoinsTest.ME;

    @Before
    public void setUp() {
        signIn(ME);
    }

    /**
     * Returns the first open request of ME in the server's list, or null when there is none.
     */
    static State.Cash openCash() {
        for (State.Cash c : server.state().cash) if (c.user == ME && c.open) return c;
        return null;
    }

    @Test
    public void missionPageLinksAndBridgeOpenTheScreensTheCodeNames() {
        // A null intent goes straight to buildActivity through start(cls, intent).
        MissionActivity m = start(MissionActivity.class, null);
        WebView web = m.findViewById(R.id.web);
        // Returning true shows the app takes over a link of the form name:: and opens the screen
        // that name maps to.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "coin_free_get::"));
        assertEquals(CoinFreeSpin.class.getName(), nextStarted(m).getComponent().getClassName());
        MissionActivity.MissionJsBridge bridge = (MissionActivity.MissionJsBridge) shadowOf(web).getJavascriptInterface("BRIDGE");
        // callSuccess with empty arguments sets user_auth_age to Y, opens the main screen and
        // finishes the mission page.
        bridge.callSuccess("", "");
        assertEquals(MainAsiaActivity.class.getName(), nextStarted(m).getComponent().getClassName());
        assertEquals("Y", AppUtil.getPref(app(), "user_auth_age"));
        assertTrue(m.isFinishing());

        CoinToCashEX ex = start(CoinToCashEX.class, null);
        WebView exWeb = ex.findViewById(R.id.web);
        assertTrue(shadowOf(exWeb).getWebViewClient().shouldOverrideUrlLoading(exWeb, "new_customer_center::"));
        Intent chat = nextStarted(ex);
        assertEquals(Chat8Activity.class.getName(), chat.getComponent().getClassName());
        // The customer centre link opens a chat with member 88 through the same SINHO bundle a
        // push uses.
        assertEquals("88", chat.getBundleExtra("SINHO").getString("gcm_fuser_sno"));
        ((CoinToCashEX.CashExJsBridge) shadowOf(exWeb).getJavascriptInterface("BRIDGE")).callClose();
        // The page may finish only after callClose's work reaches the main looper, hence the wait.
        waitFor(ex::isFinishing);
    }

    @Test
    public void cashOutRequestIsCheckedSentAndCancelled() {
        CoinToCashInfo info = start(CoinToCashInfo.class, null);
        // The info text reports the member's earned coins, which matches the seeded 1000.
        waitFor(() -> ((TextView) info.findViewById(R.id.txtInfo)).getText().toString().contains("1000 earned coins"));
        info.findViewById(R.id.btnSave).performClick();
        Intent form = nextStarted(info);
        assertEquals(CoinToCashPH.class.getName(), form.getComponent().getClassName());

        CoinToCashPH ph = start(CoinToCashPH.class, form);
        // The form is ready once it has four amounts and shows its order section, which happens
        // when no request is open.
        waitFor(() -> ph.moneyAdapter.getCount() == 4 && ph.orderLayout.getVisibility() == View.VISIBLE);
        ph.moneySpinner.setSelection(2);
        ph.findViewById(R.id.btnCall).performClick();
        // Amount index 2 is more than the balance and raises the over-limit alert. Index 1 fits
        // but, with no phone, name or consent, asks for identity details.
        ok(alert(ph.getString(R.string.load_order_over)));
        ph.moneySpinner.setSelection(1);
        ph.findViewById(R.id.btnCall).performClick();
        ok(alert(ph.getString(R.string.load_order_jumin)));
        ph.phoneEdit.setText("09171234567");
        ph.nameEdit.setText("Alex");
        ph.agreeCheck.setChecked(true);
        ph.findViewById(R.id.btnCall).performClick();
        // Confirming files the request.
        ok(alert(ph.getString(R.string.load_order_confirm)));
        waitFor(() -> ph.dialog != null && ph.dialog.isShowing());
        assertTrue(((TextView) ph.dialog.findViewById(R.id.txtInfo1)).getText().toString().contains("has been received"));
        assertEquals("G", openCash().gubun);
        // The received dialog shows, the server holds an open G request, and all 1000 coins are
        // held, leaving 0.
        assertEquals(0, server.state().user(ME).point);

        CoinToCashPH again = start(CoinToCashPH.class, form);
        // A second visit with a request open shows the cancel section instead of the order form.
        waitFor(() -> again.cancelLayout.getVisibility() == View.VISIBLE);
        again.findViewById(R.id.btnCancel).performClick();
        ok(alert(again.getString(R.string.load_order_del)));
        ok(alert("coins were returned"));
        waitFor(() -> again.orderLayout.getVisibility() == View.VISIBLE && again.moneyAdapter.getCount() == 4);
        // Cancelling returns the coins and brings the four-amount order form back.
        assertEquals(1000, server.state().user(ME).point);
    }

    @Test
    public void globalCashOutSendsTheIdPhotoAsMultipart() {
        CoinToCashGlobal g = start(CoinToCashGlobal.class, null);
        waitFor(() -> g.moneyAdapter.getCount() == 4);
        g.selMoney.setSelection(1);
        g.edtName.setText("Alex");
        g.edtPhone.setText("01012345678");
        g.edtEmail.setText("alex@mail.example");
        g.agreeCheck.setChecked(true);
        g.findViewById(R.id.btnCall).performClick();
        // Without an ID photo the request stops at an alert, before anything is sent.
        ok(alert(g.getString(R.string.photo_select_no)));

        g.findViewById(R.id.layIdCard).performClick();
        // Item 0 of the chooser starts an activity for a result. The reply carries a small bitmap
        // under data, as a camera thumbnail does.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(g).getNextStartedActivityForResult().intent;
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(g).receiveResult(pick, Activity.RESULT_OK, photo);
        g.findViewById(R.id.btnCall).performClick();
        ok(alert(g.getString(R.string.load_order_confirm)));
        waitFor(() -> g.infoDialog != null && g.infoDialog.isShowing());
        State.Cash cash = openCash();
        assertEquals("P", cash.gubun);
        assertNotEquals("", cash.photo);
        // The photo went up with the request: the server stored a non-empty file under the
        // request's photo name, and the request kind is P.
        assertTrue(server.state().files.get(cash.photo).length > 0);
        // The form stays open after its info dialog appears.
        assertFalse(g.isFinishing());
    }
}
