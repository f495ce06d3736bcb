/*
 * Drives the SMS verification screen Check8SMS end to end. requestCode opens it, submits PHONE and
 * confirms the sent-code alert, and each test then reads the code the server issued from its
 * state. One test delivers that code through an SMS Retriever broadcast and confirms the phone, so
 * both the local preference and the server's user record are marked verified. The other shows that
 * a too-short number and a wrong code are both refused.
 */
package kr.valdera.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.ads.AppUtil;
import kr.valdera.an.activity.Check8SMS;
import standin.State;

/** SMS verification (Check8SMS) against the stand-in server. */
public class LoginSmsTest extends AppTest {
    static final String PHONE = "01012345678";

    /**
     * Leaves the screen in the code-entry state with the dialog history cleared, so the caller's
     * next alert lookup sees only dialogs raised after this point.
     */
    static Check8SMS requestCode() {
        Check8SMS sms = start(Check8SMS.class);
        sms.phoneInput.setText(PHONE);
        sms.callButton.performClick();
        AlertDialog sent = alert("A verification code was sent to " + PHONE);
        ok(sent);
        assertEquals(View.VISIBLE, sms.authLayout.getVisibility());
        ShadowDialog.reset();
        return sms;
    }

    @Test
    public void codeFromTheRetrievedSmsVerifiesThePhone() {
        State.User me = LoginSignUpTest.signedIn();
        Check8SMS sms = requestCode();
        String code = server.state().sms.get(PHONE).code;
        // The timer line must already end, after its newline, with 01m 59s, so the countdown is
        // running when the code arrives.
        assertTrue(sms.timerText.getText().toString().endsWith("\n01m 59s"));

        // The broadcast has the shape of a Play services SMS Retriever delivery: a SUCCESS status
        // and a message holding the code in brackets, which the screen must copy into authInput.
        app().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Verification\n[" + code + "] is your code"));
        // Idling the main looper delivers the broadcast to the registered receiver before the
        // field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(code, sms.authInput.getText().toString());

        sms.authButton.performClick();
        AlertDialog done = alert("Your phone number has been verified.");
        // Success is checked on both sides: the user_auth_sms preference and the server's user
        // record.
        assertEquals("Y", AppUtil.getPref(app(), "user_auth_sms"));
        assertEquals("Y", me.authSms);
        ok(done);
        assertTrue(sms.isFinishing());
    }

    @Test
    public void shortNumberAndWrongCodeAreRefused() {
        State.User me = LoginSignUpTest.signedIn();
        Check8SMS shortNumber = start(Check8SMS.class);
        // 0101234 has seven digits against PHONE's eleven, so the screen must refuse it with
        // str_correct and the server must record no code.
        shortNumber.phoneInput.setText("0101234");
        shortNumber.callButton.performClick();
        alert(app().getString(R.string.str_correct));
        assertTrue(server.state().sms.isEmpty());

        // Clears the refusal alert so that the lookup inside requestCode finds the sent-code
        // dialog.
        ShadowDialog.reset();
        Check8SMS sms = requestCode();
        String code = server.state().sms.get(PHONE).code;
        // Picks whichever of two six-digit values differs from the real code, so the entry is
        // always wrong.
        sms.authInput.setText(code.equals("111111") ? "222222" : "111111");
        sms.authButton.performClick();
        alert("The code is not correct.");
        assertNotEquals("Y", AppUtil.getPref(app(), "user_auth_sms"));
        assertEquals("N", me.authSms);

        // The number field stays locked once a code has been sent, and only the back button
        // unlocks it.
        assertFalse(sms.phoneInput.isEnabled());
        sms.findViewById(R.id.btnBack).performClick();
        assertTrue(sms.phoneInput.isEnabled()); // the number can be corrected
    }
}
