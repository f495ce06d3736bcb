package kr.valdera.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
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
     * The alert showing the text: Check8SMS's SMS retriever also makes Play services show its own
     * "not supported" alert (there are none here) at some point.
     */
    static AlertDialog alertSaying(final String text) {
        final AlertDialog[] found = new AlertDialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing() && LoginSignUpTest.message((AlertDialog) d).contains(text)) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static Check8SMS requestCode() {
        Check8SMS sms = LoginSignUpTest.start(Check8SMS.class);
        sms.phoneInput.setText(PHONE);
        sms.callButton.performClick();
        AlertDialog sent = alertSaying("A verification code was sent to " + PHONE);
        LoginSignUpTest.ok(sent);
        assertEquals(View.VISIBLE, sms.authLayout.getVisibility());
        ShadowDialog.reset();
        return sms;
    }

    @Test
    public void codeFromTheRetrievedSmsVerifiesThePhone() {
        State.User me = LoginSignUpTest.signedIn();
        Check8SMS sms = requestCode();
        String code = server.state().sms.get(PHONE).code;

        app().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Verification\n[" + code + "] is your code"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(code, sms.authInput.getText().toString());

        sms.authButton.performClick();
        AlertDialog done = alertSaying("Your phone number has been verified.");
        assertEquals("Y", AppUtil.getPref(app(), "user_auth_sms"));
        assertEquals("Y", me.authSms);
        LoginSignUpTest.ok(done);
        assertTrue(sms.isFinishing());
    }

    @Test
    public void shortNumberAndWrongCodeAreRefused() {
        State.User me = LoginSignUpTest.signedIn();
        Check8SMS shortNumber = LoginSignUpTest.start(Check8SMS.class);
        shortNumber.phoneInput.setText("0101234");
        shortNumber.callButton.performClick();
        alertSaying(app().getString(R.string.str_correct));
        assertTrue(server.state().sms.isEmpty());

        ShadowDialog.reset();
        Check8SMS sms = requestCode();
        String code = server.state().sms.get(PHONE).code;
        sms.authInput.setText(code.equals("111111") ? "222222" : "111111");
        sms.authButton.performClick();
        alertSaying("The code is not correct.");
        assertNotEquals("Y", AppUtil.getPref(app(), "user_auth_sms"));
        assertEquals("N", me.authSms);
    }
}
