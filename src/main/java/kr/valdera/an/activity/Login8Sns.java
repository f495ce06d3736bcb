/*
 * Runs a social sign-in screen: onCreate wires Google, Facebook, Kakao and access-key buttons,
 * then starts LoginCheckTask against login_check.php. Google results return through
 * onActivityResult under request 101 and handleGoogleAccount turns them into a LoginTask; Facebook
 * results are forwarded from there to the CallbackManager, and Kakao results go to listener
 * classes handed this activity. LoginTask posts to login_new.php and, on success code 1, copies
 * the returned user into preferences before opening Join8Term or MainAsiaActivity. Both tasks fill
 * the shared response, resultCode and message fields on a background thread and read them in
 * onPostExecute.
 */
package kr.valdera.an.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.kakao.sdk.user.UserApiClient;

import java.util.Arrays;
import java.util.HashMap;

import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;

import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;
import ui.CancelClickListener;
import ui.KakaoAuthListener;
import ui.KakaoLogoutListener;
import ui.KakaoTalkLoginListener;
import app.ads.AppUtil;
import app.ads.DeviceInfo;
import app.ads.HttpClient;
import app.ads.ProgressDialog2;

public class Login8Sns  extends BaseActivity {
    /**
     * Server message from the latest LoginCheckTask or LoginTask response, shown in a dialog or
     * toast by onPostExecute.
     */
    public String message;
    /**
     * Set in onCreate before any task starts, because the tasks' background code and several
     * dialogs reach the activity through this static rather than through the outer instance;
     * onDestroy clears it only while it still points at this activity.
     */
    public static Login8Sns instance = null;
    /**
     * The server's success value. It is shared by both tasks, so when parsing fails it keeps
     * whatever an earlier task stored, starting from 0.
     */
    public int resultCode;
    public GoogleSignInClient googleClient;
    public CallbackManager callbackManager;
    /**
     * One loading dialog reference for every flow: each button click or task start replaces it,
     * and onActivityResult, onPostExecute and onDestroy dismiss whichever dialog it currently
     * holds.
     */
    public ProgressDialog2 loadingDialog;
    public Dialog accessKeyDialog;
    /**
     * Raw JSON reply of the last request; LoginTask treats null as a network failure.
     */
    public JSONObject response;

    /**
     * Checks the stored user_sno against the server once the screen opens and can block the screen
     * with a server message.
     */
    public final class LoginCheckTask extends AsyncTask<String, Void, String> {
        public final Login8Sns outer = Login8Sns.this;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            Login8Sns login8Sns = Login8Sns.this;
            login8Sns.loadingDialog = ProgressDialog2.showProgress(login8Sns);
        }

        @Override
        public final String doInBackground(String... params) {
            HashMap<String, String> hashMap = new HashMap<>();
            // user_sno comes from preferences written by an earlier successful LoginTask; on a
            // first launch it is whatever AppUtil.getPref returns for a missing key.
            hashMap.put("user_sno", AppUtil.getPref(Login8Sns.instance, "user_sno"));
            // DeviceInfo is built only so that the static DeviceInfo.uuid is filled before it is
            // read on the next line.
            new DeviceInfo(Login8Sns.instance);
            hashMap.put("user_uuid", DeviceInfo.uuid);
            hashMap.put("user_device", "A");
            hashMap.put("user_set_lang", AppUtil.getLanguage(Login8Sns.instance));
            hashMap.put("user_app_code", "A2");
            hashMap.put("user_token", "");
            hashMap.put("user_tag", "");
            Login8Sns.this.response = HttpClient.post(AppUtil.getServerUrl(Login8Sns.instance, "app1") + "/core/login_check.php", hashMap);
            // A null response makes getInt throw; the exception is swallowed, so resultCode and
            // message keep their previous values and onPostExecute shows nothing extra.
            try {
                Login8Sns.this.resultCode = Login8Sns.this.response.getInt("success");
                Login8Sns.this.message = Login8Sns.this.response.getString("message");
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public final void onPostExecute(String file_url) {
            // Only code 2 reacts here: a non-cancelable dialog whose confirm button is handled by
            // LoginSnsExitClick. Any other code just removes the loading dialog.
            if (Login8Sns.this.resultCode == 2) {
                new AlertDialog.Builder(Login8Sns.this, R.style.DaAlertDialogStyle).setTitle(R.string.infor).setMessage(Login8Sns.this.message).setCancelable(false).setPositiveButton(R.string.confirm, new LoginSnsExitClick(this)).show();
            }
            if (Login8Sns.this.loadingDialog != null) {
                Login8Sns.this.loadingDialog.dismiss();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The loading dialog shown by a button click is dismissed on every returning result,
        // including cancelled ones and results meant for Facebook.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        // 101 matches the request code used by the Google button; a cancelled or failed picker
        // returns a code other than RESULT_OK and falls through with nothing shown.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // getResult throws ApiException when the sign-in task failed, which leads to the
                // "Login fail..." dialog instead of a LoginTask.
                GoogleSignInAccount result = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                handleGoogleAccount(result);
            } catch (ApiException e) {
                new AlertDialog.Builder(instance).setTitle(R.string.infor).setMessage("Login fail...").setCancelable(false).setPositiveButton(R.string.confirm, new NoOpClickListener()).show();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Facebook login reports through onActivityResult, so every result is passed to the
        // CallbackManager once the Facebook button has created it; before that it is null and
        // skipped.
        CallbackManager callbackManager = this.callbackManager;
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_sns_login);
        // setStatusBarColor exists only from API 21, so the colour and window flag are applied
        // only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(Color.parseColor("#ff655d"));
        }
        instance = this;
        // Google sign-in options derived from the default ones
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // Kept in a field so every Google button press reuses the same client.
        this.googleClient = GoogleSignIn.getClient(this, gso);
        ((TextView) findViewById(R.id.btnGoogle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Login8Sns.this.loadingDialog = ProgressDialog2.showProgress(Login8Sns.this);
                // googleClient is already set in onCreate, so this rebuild only runs if the field
                // was cleared, and then uses options without DEFAULT_SIGN_IN.
                if (Login8Sns.this.googleClient == null) {
                    GoogleSignInOptions gso2 = new GoogleSignInOptions.Builder().requestEmail().build();
                    Login8Sns.this.googleClient = GoogleSignIn.getClient(Login8Sns.this, gso2);
                }
                Intent signInIntent = Login8Sns.this.googleClient.getSignInIntent();
                Login8Sns.this.startActivityForResult(signInIntent, 101);
            }
        });
        ((TextView) findViewById(R.id.btnFB)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Login8Sns.this.loadingDialog = ProgressDialog2.showProgress(Login8Sns.this);
                // The CallbackManager and its LoginSnsCallback are created and registered on the
                // first press only; later presses reuse them, so the callback is not registered
                // twice.
                if (Login8Sns.this.callbackManager == null) {
                    Login8Sns.this.callbackManager = CallbackManager.Factory.create();
                    LoginManager.getInstance().registerCallback(Login8Sns.this.callbackManager, new LoginSnsCallback(Login8Sns.this));
                }
                LoginManager.getInstance().logInWithReadPermissions(Login8Sns.this, Arrays.asList("public_profile"));
            }
        });
        ((TextView) findViewById(R.id.btnKakao)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Kakao login is offered only from API 21; below that the screen shows the
                // video212 message and no loading dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Login8Sns.this.loadingDialog = ProgressDialog2.showProgress(Login8Sns.this);
                    // Uses the KakaoTalk app when it can log in, otherwise the Kakao account web
                    // login; each path has its own listener class.
                    if (UserApiClient.getInstance().isKakaoTalkLoginAvailable(Login8Sns.this)) {
                        UserApiClient.getInstance().loginWithKakaoTalk(Login8Sns.this, new KakaoTalkLoginListener(Login8Sns.this));
                    } else {
                        UserApiClient.getInstance().loginWithKakaoAccount(Login8Sns.this, new KakaoAuthListener(Login8Sns.this));
                    }
                    return;
                }
                new AlertDialog.Builder(Login8Sns.this).setTitle(R.string.infor).setMessage(R.string.video212).setCancelable(false).setPositiveButton(R.string.confirm, new NoOpClickListener()).show();
            }
        });
        ((TextView) findViewById(R.id.btnAccessKey)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The inflated layout supplies the key field and two buttons; the dialog is stored
                // in accessKeyDialog on the activity that both button listeners receive.
                final LinearLayout layout = (LinearLayout) View.inflate(instance, R.layout.login_access_key, null);
                final EditText edtKey = (EditText) layout.findViewById(R.id.edtKey);
                Button btnLeft = (Button) layout.findViewById(R.id.bt_left);
                Button btnRight = (Button) layout.findViewById(R.id.bt_right);
                btnLeft.setOnClickListener(new CancelClickListener(Login8Sns.this));
                btnRight.setOnClickListener(new LoginSnsSubmitClick(Login8Sns.this, edtKey));
                Login8Sns.this.accessKeyDialog = new Dialog(instance);
                Login8Sns.this.accessKeyDialog.setCancelable(true);
                Login8Sns.this.accessKeyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background lets the inflated layout's own background define
                // the dialog's visible shape.
                Login8Sns.this.accessKeyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Login8Sns.this.accessKeyDialog.setContentView(layout);
                Login8Sns.this.accessKeyDialog.show();
            }
        });
        // Started last, after instance is set, because doInBackground reads Login8Sns.instance.
        new LoginCheckTask().execute(new String[0]);
    }

    /**
     * Logs out of Kakao through UserApiClient, with the outcome delivered to KakaoLogoutListener.
     */
    public final void kakaoLogout() {
        UserApiClient manager = UserApiClient.getInstance();
        KakaoLogoutListener listener = new KakaoLogoutListener(this);
        manager.logout(listener);
    }

    /**
     * Each getter sits in its own try so one failure leaves only that value at "" and does not
     * stop the login; for example a null getPhotoUrl throws and pic stays "". The values go to
     * LoginTask as params 0 to 4, with "G" as the login type.
     */
    public final void handleGoogleAccount(GoogleSignInAccount acct) {
        String id = "";
        String name = "";
        String pic = "";
        String email = "";
        try {
            id = acct.getId();
        } catch (Exception e) {
        }
        try {
            name = acct.getDisplayName();
        } catch (Exception e2) {
        }
        try {
            pic = acct.getPhotoUrl().toString();
        } catch (Exception e3) {
        }
        try {
            email = acct.getEmail();
        } catch (Exception e4) {
        }
        if (name == null) {
            name = "";
        }
        if (pic == null) {
            pic = "";
        }
        if (email == null) {
            email = "";
        }
        new LoginTask().execute("G", id, name, email, pic);
    }

    /**
     * Registers or logs in the user on the server with the provider type in params[0], the account
     * id in params[1] and the email in params[3].
     */
    public final class LoginTask extends AsyncTask<String, String, String> {
        public PackageInfo packageInfo = null;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            Login8Sns login8Sns = Login8Sns.this;
            login8Sns.loadingDialog = ProgressDialog2.showProgress(login8Sns);
        }

        @Override
        public final String doInBackground(String... params) {
            // Package info supplies only versionCode; if the lookup fails, version stays 0 and is
            // sent as "0".
            try {
                this.packageInfo = Login8Sns.this.getPackageManager().getPackageInfo(Login8Sns.this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            SharedPreferences.Editor spe = Login8Sns.this.getSharedPreferences("valdera_login", Context.MODE_PRIVATE).edit();
            // The email is saved under "login" in valdera_login with commit, which writes
            // synchronously; this is acceptable because it runs on the background thread.
            spe.putString("login", params[3]);
            spe.commit();
            SharedPreferences shared = Login8Sns.instance.getSharedPreferences("valdera_firebase_push", Context.MODE_PRIVATE);
            // The push token is read from valdera_firebase_push and sent as "" when none has been
            // saved.
            String fcmID = shared.getString("fcmID", "");
            int version = 0;
            String model = "";
            try {
                // Pipe-separated device description; MODEL and DEVICE are joined with no
                // separator, so a model "M1" on device "d1" gives the segment "M1d1".
                model = Build.MANUFACTURER + "|" + Build.BRAND + "|" + Build.PRODUCT + "|" + Build.MODEL + Build.DEVICE + "|" + Build.VERSION.RELEASE;
                if (this.packageInfo != null) {
                    version = this.packageInfo.versionCode;
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            HashMap<String, String> hashMap = new HashMap<>();
            new DeviceInfo(Login8Sns.instance);
            hashMap.put("user_uuid", DeviceInfo.uuid);
            hashMap.put("user_login", params[0]);
            hashMap.put("user_id", params[1]);
            hashMap.put("user_real", "");
            hashMap.put("user_email", "");
            hashMap.put("user_img", "");
            hashMap.put("fcm_id", fcmID);
            hashMap.put("user_model", model);
            hashMap.put("user_ver", Integer.toString(version));
            hashMap.put("user_set_lang", AppUtil.getLanguage(Login8Sns.instance));
            hashMap.put("user_trans_default", AppUtil.getLanguage(Login8Sns.instance));
            hashMap.put("user_device", "A");
            hashMap.put("user_app_code", "A2");
            hashMap.put("user_token", "");
            hashMap.put("user_tag", "");
            Login8Sns.this.response = HttpClient.post(AppUtil.getServerUrl(Login8Sns.instance, "app1") + "/core/login_new.php", hashMap);
            try {
                Login8Sns.this.resultCode = Login8Sns.this.response.getInt("success");
                Login8Sns.this.message = Login8Sns.this.response.getString("message");
                return null;
            } catch (Exception e4) {
                e4.printStackTrace();
                return null;
            }
        }

        @Override
        public final void onPostExecute(String file_url) {
            if (Login8Sns.this.loadingDialog != null) {
                Login8Sns.this.loadingDialog.dismiss();
            }
            // A null response means the post produced no reply, shown as a connection toast.
            if (Login8Sns.this.response == null) {
                AppUtil.showToast(Login8Sns.this, Login8Sns.this.getString(R.string.internet_nogood));
            } else if (Login8Sns.this.resultCode == 1) {
                // Preferences are written one by one, so if any key is missing the JSONException
                // stops part-way: earlier values are already saved and the screen stays open
                // without navigating.
                try {
                    JSONObject user = Login8Sns.this.response.getJSONObject("user");
                    AppUtil.setPref(Login8Sns.instance, "user_sno", user.getString("user_sno"));
                    AppUtil.setPref(Login8Sns.instance, "user_uuid", user.getString("user_uuid"));
                    AppUtil.setPref(Login8Sns.instance, "user_login", user.getString("user_login"));
                    AppUtil.setPref(Login8Sns.instance, "user_id", user.getString("user_id"));
                    AppUtil.setPref(Login8Sns.instance, "user_name", user.getString("user_name"));
                    AppUtil.setPref(Login8Sns.instance, "user_image", user.getString("user_image"));
                    AppUtil.setPref(Login8Sns.instance, "user_age", user.getString("user_age"));
                    AppUtil.setPref(Login8Sns.instance, "user_sex", user.getString("user_sex"));
                    AppUtil.setPref(Login8Sns.instance, "user_country", user.getString("user_country"));
                    AppUtil.setPref(Login8Sns.instance, "user_push", user.getString("user_push"));
                    AppUtil.setPref(Login8Sns.instance, "user_bell", user.getString("user_bell"));
                    AppUtil.setPref(Login8Sns.instance, "user_vib", user.getString("user_vib"));
                    AppUtil.setPref(Login8Sns.instance, "user_video", user.getString("user_video"));
                    AppUtil.savePoint(user.getInt("user_point"), Login8Sns.instance);
                    AppUtil.setPref(Login8Sns.instance, "user_auth_sms", user.getString("user_auth_sms"));
                    Toast.makeText(Login8Sns.this, Login8Sns.this.message, Toast.LENGTH_SHORT).show();
                    Intent intent = null;
                    // An empty user_sex routes to Join8Term for the remaining sign-up steps; any
                    // other value goes straight to MainAsiaActivity.
                    if (user.getString("user_sex").equals("")) {
                        intent = new Intent(Login8Sns.this, Join8Term.class);
                    } else {
                        intent = new Intent(Login8Sns.this, MainAsiaActivity.class);
                    }
                    Login8Sns.this.startActivity(intent);
                    // finish removes this screen from the back stack, and the transition animation
                    // replaces the default one.
                    Login8Sns.this.finish();
                    Login8Sns.this.overridePendingTransition(R.anim.f_in, R.anim.f_out);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                // Any code other than 1 shows the server's message with a confirm button handled
                // by DismissDialogListener.
                new AlertDialog.Builder(Login8Sns.this, R.style.DaAlertDialogStyle).setTitle(R.string.infor).setMessage(Login8Sns.this.message).setCancelable(false).setPositiveButton(R.string.confirm, new DismissDialogListener()).show();
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onDestroy() {
        // A newer instance may already have replaced the static reference, so it is cleared only
        // when it still points here.
        if (instance == this) {
            instance = null;
        }
        // Dismissing here keeps the progress window from outliving the activity, which Android
        // reports as a leaked window.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // reloadPending is true only while this screen is in the foreground; leaving it resets the
        // flag to false.
        MainAsiaActivity.reloadPending = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        MainAsiaActivity.reloadPending = true;
    }
}
