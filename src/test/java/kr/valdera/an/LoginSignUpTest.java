/*
 * Tests sign-up and login against the server: permission consent, access-key and social sign-ins,
 * the terms screen, and the five profile steps with their back buttons. Screens are not chained
 * automatically. A test starts each next activity with the intent the previous one started, then
 * checks the server's member record and the app's stored preferences. signedIn stores the
 * preferences a fresh login leaves, so the profile screens can open without going through login.
 */
package kr.valdera.an;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import androidx.fragment.app.Fragment;

import app.ads.AppUtil;
import app.ads.DeviceInfo;
import kr.valdera.an.activity.Join8Permission;
import kr.valdera.an.activity.Join8ProfileAge;
import kr.valdera.an.activity.Join8ProfileCountry;
import kr.valdera.an.activity.Join8ProfileGender;
import kr.valdera.an.activity.Join8ProfileNick;
import kr.valdera.an.activity.Join8ProfileSubject;
import kr.valdera.an.activity.Join8Term;
import kr.valdera.an.activity.Login8Sns;
import kr.valdera.an.activity.Terms8Activity;
import standin.State;

/** Sign-up and login: permission, login, terms and the five profile steps against the stand-in server. */
public class LoginSignUpTest extends AppTest {

    /**
     * Fails unless the intent that nextStarted returns for the activity names the expected class.
     */
    static void assertNext(Class<?> expected, Activity from) {
        assertEquals(expected.getName(), nextStarted(from).getComponent().getClassName());
    }

    /** A signed-in member without a profile, as login_new leaves one. */
    static State.User signedIn() {
        // The server addresses must be stored first. The member is created with login type "D" and
        // a key, and the same four preferences a login writes are then stored.
        storeServerBases();
        State.User u = server.state().createUser("D", "test-key");
        u.uuid = "uuid-test";
        AppUtil.setPref(app(), "user_sno", String.valueOf(u.sno));
        AppUtil.setPref(app(), "user_uuid", u.uuid);
        AppUtil.setPref(app(), "user_login", "D");
        AppUtil.setPref(app(), "user_id", "test-key");
        return u;
    }

    static Login8Sns openLogin() {
        // Login needs the server addresses before it opens, since its first check goes to the
        // server.
        storeServerBases();
        Login8Sns login = start(Login8Sns.class);
        waitFor(() -> !login.loadingDialog.isShowing()); // login_check answered
        return login;
    }

    static void accessKey(Login8Sns login, String key) {
        // The click creates accessKeyDialog, so the dialog's fields can be filled only after it.
        login.findViewById(R.id.btnAccessKey).performClick();
        ((EditText) login.accessKeyDialog.findViewById(R.id.edtKey)).setText(key);
        login.accessKeyDialog.findViewById(R.id.bt_right).performClick();
    }

    @Test
    public void permissionConsentIsStoredAndGoesToLogin() {
        Join8Permission permission = start(Join8Permission.class);
        // Saving stores "permit" = "Y" and requests permissions. Answering the request with all
        // results 0 (granted) then leads on to login.
        permission.findViewById(R.id.btnSave).performClick();
        assertEquals("Y", app().getSharedPreferences("valdera_permit", 0).getString("permit", ""));
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertNext(Login8Sns.class, permission);
    }

    @Test
    public void accessKeyLoginOpensTermsForNewMemberAndMainForMemberWithProfile() {
        Login8Sns login = openLogin();
        // An unknown key creates a new member numbered from 100 up, stores its uuid and login
        // type, and opens the terms screen because there is no profile yet.
        accessKey(login, "my-new-key");
        assertNext(Join8Term.class, login);
        State.User created = server.state().user(Integer.parseInt(AppUtil.getPref(app(), "user_sno")));
        assertTrue(created.sno >= 100);
        assertEquals("my-new-key", created.loginId);
        assertEquals(created.uuid, AppUtil.getPref(app(), "user_uuid"));
        assertEquals("D", AppUtil.getPref(app(), "user_login"));

        Login8Sns again = openLogin();
        // "seed-105" is the key of seeded member 105, who has a profile, so login goes straight to
        // the main screen and stores the member's sex, "M".
        accessKey(again, "seed-105");
        assertNext(MainAsiaActivity.class, again);
        assertEquals("105", AppUtil.getPref(app(), "user_sno"));
        assertEquals("M", AppUtil.getPref(app(), "user_sex"));
    }

    @Test
    public void emptyAccessKeyAsksForKeyAndBlockedDeviceClosesLogin() {
        Login8Sns login = openLogin();
        // A key of only spaces counts as empty, so the hint alert appears and no screen is
        // started.
        accessKey(login, "   ");
        assertEquals(app().getString(R.string.login_access_hint), message(alert()));
        assertNull(shadowOf(login).getNextStartedActivity());

        ShadowAlertDialog.reset();
        // Constructing DeviceInfo fills its static uuid. Member 100 is banned with this device, so
        // login is refused as soon as the screen opens.
        new DeviceInfo(app());
        server.state().users.get(100).banned = true;
        server.state().users.get(100).device = DeviceInfo.uuid;
        Login8Sns blocked = start(Login8Sns.class);
        AlertDialog d = alert();
        assertEquals("This device has been blocked from signing in.", message(d));
        ok(d);
        assertTrue(blocked.isFinishing());
    }

    @Test
    public void googleFacebookAndKakaoSignInsThatCantBeReachedLogNobodyIn() {
        Login8Sns login = openLogin();
        // Google sign-in starts an activity for result with request code 101. A cancelled result
        // hides the loading dialog.
        login.findViewById(R.id.btnGoogle).performClick();
        ShadowActivity.IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(101, google.requestCode);
        assertEquals(google.intent, shadowOf(login).getNextStartedActivity());
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_CANCELED, null);
        assertFalse(login.loadingDialog.isShowing());
        // Facebook and Kakao show the loading dialog, then hide it when their sign-in cannot
        // complete. In the end no screen is started and no member number is stored.
        for (int button : new int[] {R.id.btnFB, R.id.btnKakao}) {
            login.findViewById(button).performClick();
            assertTrue(login.loadingDialog.isShowing());
            waitFor(() -> !login.loadingDialog.isShowing());
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", AppUtil.getPref(app(), "user_sno"));
    }

    @Test
    public void termsNeedAllThreeAgreementsAndOpenTheirDocuments() {
        storeServerBases();
        Join8Term term = start(Join8Term.class);
        // Saving with no agreements ticked is refused with the join_a_terms alert.
        term.findViewById(R.id.btnSave).performClick();
        assertEquals(app().getString(R.string.join_a_terms), message(alert()));

        // The privacy link opens the documents screen with index 1. That screen selects its tab_1
        // and loads the terms page with wr_id 26 from the server base.
        term.findViewById(R.id.txtPrivacyView).performClick();
        Intent doc = nextStarted(term);
        assertEquals(1, doc.getIntExtra("index", -1));
        Terms8Activity terms = start(Terms8Activity.class, doc);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(terms.findViewById(R.id.tab_1).isSelected());
        Fragment page = terms.getSupportFragmentManager().findFragmentByTag("tName1");
        assertEquals(server.base() + "/core/web_g5_one.php?bo_table=terms&wr_id=26", page.getArguments().getString("mInputUrl"));

        // "All" ticks all three boxes. Tapping the terms row then clears only that box, which
        // disables saving until it is ticked again.
        term.findViewById(R.id.layAll).performClick();
        term.findViewById(R.id.layTerms).performClick(); // one consent taken back keeps the others
        assertFalse(term.findViewById(R.id.btnSave).isEnabled());
        assertTrue(((CheckBox) term.findViewById(R.id.chkPrivacy)).isChecked() && ((CheckBox) term.findViewById(R.id.chkGps)).isChecked());
        term.findViewById(R.id.layTerms).performClick();
        assertTrue(term.findViewById(R.id.btnSave).isEnabled());
        // Saving stores "term" = "Y" and opens the first profile step, gender.
        term.findViewById(R.id.btnSave).performClick();
        assertNext(Join8ProfileGender.class, term);
        assertEquals("Y", app().getSharedPreferences("valdera_term", 0).getString("term", ""));
    }

    @Test
    public void profileStepsSaveTheProfileAndOpenMain() {
        // Each step is started with the intent the previous step started, so any extras it passes
        // carry forward.
        State.User me = signedIn();
        Join8ProfileGender gender = start(Join8ProfileGender.class);
        gender.findViewById(R.id.imgWoman).performClick();
        gender.findViewById(R.id.btnSave).performClick();
        Join8ProfileAge age = start(Join8ProfileAge.class, nextStarted(gender));
        age.findViewById(R.id.btnSave).performClick(); // preselected 1990
        Join8ProfileCountry country = start(Join8ProfileCountry.class, nextStarted(age));
        // The area codes load after the screen starts, so the test waits for them before choosing
        // one.
        waitFor(() -> country.areaCodes != null);
        int ph = country.areaCodes.indexOf("PH");
        country.areaSpinner.setSelection(ph);
        // The selection listener is called directly so the choice of "PH" is registered at once,
        // without waiting for the spinner to report it.
        country.areaSpinner.getOnItemSelectedListener().onItemSelected(country.areaSpinner, null, ph, ph);
        country.findViewById(R.id.btnSave).performClick();
        Join8ProfileSubject subject = start(Join8ProfileSubject.class, nextStarted(country));
        // The second subject option is saved as "B".
        subject.findViewById(R.id.rdo2).performClick();
        subject.findViewById(R.id.btnSave).performClick();
        Join8ProfileNick nick = start(Join8ProfileNick.class, nextStarted(subject));
        nick.nameInput.setText("Sora");
        nick.findViewById(R.id.btnSave).performClick();
        assertNext(MainAsiaActivity.class, nick);

        // The server's member record now holds every answer, and the app has stored the name and
        // sex.
        assertEquals("Sora", me.name);
        assertEquals("F", me.sex);
        assertEquals(1990, me.birth);
        assertEquals("PH", me.country);
        assertEquals("B", me.subject);
        assertEquals("Sora", AppUtil.getPref(app(), "user_name"));
        assertEquals("F", AppUtil.getPref(app(), "user_sex"));
    }

    @Test
    public void eachProfileStepGoesBackOneStep() {
        signedIn();
        // Each pair is a profile screen and the screen its back button must open.
        Class<?>[][] steps = {{Join8ProfileAge.class, Join8ProfileGender.class}, {Join8ProfileCountry.class, Join8ProfileAge.class},
                {Join8ProfileSubject.class, Join8ProfileCountry.class}, {Join8ProfileNick.class, Join8ProfileSubject.class}};
        for (Class<?>[] step : steps) {
            @SuppressWarnings("unchecked")
            Activity screen = start((Class<Activity>) step[0]);
            // Back starts the previous step and finishes the current screen.
            screen.findViewById(R.id.btnBack).performClick();
            assertNext(step[1], screen);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void shortNicknameIsRefusedByTheAppAndTakenNicknameByTheServer() {
        State.User me = signedIn();
        // The answers of the first four steps are stored in valdera_join, so the nickname screen
        // can open on its own.
        app().getSharedPreferences("valdera_join", 0).edit().putString("user_sex", "M").putString("birth_year", "1991")
                .putString("user_country", "KR").putString("user_subject", "A").commit();
        Join8ProfileNick nick = start(Join8ProfileNick.class);
        // A one-character nickname is refused by the app itself. After OK, focus returns to the
        // input.
        nick.nameInput.setText("a");
        nick.findViewById(R.id.btnSave).performClick();
        AlertDialog d = alert();
        assertEquals(app().getString(R.string.info_3_20), message(d));
        ok(d);
        assertTrue(nick.nameInput.hasFocus());

        ShadowAlertDialog.reset();
        // "Minji" already belongs to another member, so the server refuses it. The name stays
        // empty and no screen is started.
        nick.nameInput.setText("Minji");
        nick.findViewById(R.id.btnSave).performClick();
        assertEquals("This nickname is already in use.", message(alert()));
        assertEquals("", me.name);
        assertNull(shadowOf(nick).getNextStartedActivity());
    }
}
