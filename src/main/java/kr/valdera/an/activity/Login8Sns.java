package kr.valdera.an.activity;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.internal.ads.x90;
import com.kakao.sdk.auth.AuthCodeClient$resultReceiver$1;
import com.kakao.sdk.common.model.ApplicationInfo;
import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;

import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;

import org.json.JSONException;
import org.json.JSONObject;

import apierror.SignInApiException;
import charset.TextCharsets;
import collections.CollectionUtil;
import collections.EmptySets;
import fbcallback.CallbackRegistry;
import fbcore.FbException;
import fbcore.FbSdk;
import fbcore.WindowHelper;
import fblogin.Audience;
import fblogin.Behavior;
import fblogin.ChallengeMethod;
import fblogin.FbLoginManager;
import fblogin.LoginConfig;
import fblogin.LoginEventTracker;
import fblogin.LoginResultCallback;
import fblogin.PendingLoginCallback;
import fblogin.TargetApp;
import kakaoauth.AuthCodeHelper;
import kakaointent.KakaoIntents;
import kakaolog.KakaoLog;
import kakaouser.AccountLoginCallback;
import kakaouser.KakaoLoginManager;
import kakaouser.LogoutCallback;
import kakaouser.TalkLoginCallback;
import misc.MapSizes;
import misc.PkceUtil;
import precheck.Checks;
import signin.SignInClient;
import signinintent.SignInIntents;
import strings.StringJoin;
import ui.BaseActivity;
import ui.CancelClickListener;
import ui.ConfirmClickListener;
import ui.KakaoAuthListener;
import ui.KakaoLogoutListener;
import ui.KakaoTalkLoginListener;
import util.AppUtil;
import app.ads.DeviceInfo;
import app.ads.HttpClient;
import app.ads.ProgressDialog2;

public class Login8Sns  extends BaseActivity {
    public String message;
    public static Login8Sns instance = null;
    public int resultCode;
    public SignInClient googleClient;
    public CallbackRegistry callbackManager;
    public ProgressDialog2 loadingDialog;
    public Dialog accessKeyDialog;
    public JSONObject response;

    public final class LoginCheckTask extends AsyncTask<String, Void, String> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            Login8Sns login8Sns = Login8Sns.this;
            login8Sns.loadingDialog = ProgressDialog2.showProgress(login8Sns);
        }

        @Override
        public final String doInBackground(String... params) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("user_sno", AppUtil.getPref(Login8Sns.instance, "user_sno"));
            new DeviceInfo(Login8Sns.instance);
            hashMap.put("user_uuid", DeviceInfo.uuid);
            hashMap.put("user_device", "A");
            hashMap.put("user_set_lang", AppUtil.getLanguage(Login8Sns.instance));
            hashMap.put("user_app_code", "A2");
            hashMap.put("user_token", "");
            hashMap.put("user_tag", "");
            Login8Sns.this.response = HttpClient.post(AppUtil.getConfig(Login8Sns.instance, "app1") + "/core/login_check.php", hashMap);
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
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                GoogleSignInAccount result = (GoogleSignInAccount) x90.r(data).j(SignInApiException.class);
                handleGoogleAccount(result);
            } catch (SignInApiException e) {
                new AlertDialog.Builder(instance).setTitle(R.string.infor).setMessage("Login fail...").setCancelable(false).setPositiveButton(R.string.confirm, new ConfirmClickListener()).show();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        CallbackRegistry callbackManager = this.callbackManager;
        if (callbackManager != null) {
            CallbackRegistry.Callback callback = (CallbackRegistry.Callback) callbackManager.callbacks.get(requestCode);
            if (callback == null) {
                // Fall back to callbacks registered for the whole process
                CallbackRegistry.Callback staticCallback;
                synchronized (CallbackRegistry.COMPANION) {
                    staticCallback = (CallbackRegistry.Callback) CallbackRegistry.staticCallbacks.get(requestCode);
                }
                if (staticCallback != null) {
                    staticCallback.onActivityResult(data, resultCode);
                }
            } else {
                callback.onActivityResult(data, resultCode);
            }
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
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(Color.parseColor("#ff655d"));
        }
        instance = this;
        // Google sign-in options derived from the default ones
        GoogleSignInOptions defaults = GoogleSignInOptions.z;
        new HashSet<>();
        new HashMap<>();
        Checks.checkNotNull(defaults);
        HashSet scopes = new HashSet<>(defaults.q);
        boolean serverAuthCodeRequested = defaults.t;
        boolean forceCodeForRefreshToken = defaults.u;
        boolean idTokenRequested = defaults.s;
        String serverClientId = defaults.v;
        Account account = defaults.r;
        String hostedDomain = defaults.w;
        HashMap extensions = GoogleSignInOptions.G(defaults.x);
        String logSessionId = defaults.y;
        scopes.add(GoogleSignInOptions.A);
        if (scopes.contains(GoogleSignInOptions.D)) {
            Scope scope = GoogleSignInOptions.C;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.B);
        }
        GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<Scope>(scopes), account, idTokenRequested, serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
        this.googleClient = new SignInClient(this, gso);
        ((TextView) findViewById(R.id.btnGoogle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Login8Sns.this.loadingDialog = ProgressDialog2.showProgress(Login8Sns.this);
                if (Login8Sns.this.googleClient == null) {
                    HashSet set = new HashSet<>();
                    HashMap<Integer, GoogleSignInOptionsExtensionParcelable> extensionMap = new HashMap<>();
                    set.add(GoogleSignInOptions.A);
                    if (set.contains(GoogleSignInOptions.D)) {
                        Scope scope = GoogleSignInOptions.C;
                        if (set.contains(scope)) {
                            set.remove(scope);
                        }
                    }
                    GoogleSignInOptions gso2 = new GoogleSignInOptions(3, new ArrayList<Scope>(set), null, false,
                            false, false, null, null, extensionMap, null);
                    Login8Sns.this.googleClient = new SignInClient(Login8Sns.this, gso2);
                }
                SignInClient client = Login8Sns.this.googleClient;
                int implementationType = client.getImplementationType();
                int typeIndex = implementationType - 1;
                if (implementationType == 0) {
                    throw null;
                }
                GoogleSignInOptions options = client.options;
                Context context = client.context;
                Intent signInIntent;
                if (typeIndex != 2) {
                    if (typeIndex != 3) {
                        Object[] logArgs = new Object[0];
                        SignInIntents.LOGGER.debug("getNoImplementationSignInIntent()", logArgs);
                        signInIntent = SignInIntents.create(context, options);
                        signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
                    } else {
                        signInIntent = SignInIntents.create(context, options);
                    }
                } else {
                    Object[] logArgs = new Object[0];
                    SignInIntents.LOGGER.debug("getFallbackSignInIntent()", logArgs);
                    signInIntent = SignInIntents.create(context, options);
                    signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                }
                Login8Sns.this.startActivityForResult(signInIntent, 101);
            }
        });
        ((TextView) findViewById(R.id.btnFB)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Login8Sns.this.loadingDialog = ProgressDialog2.showProgress(Login8Sns.this);
                if (Login8Sns.this.callbackManager == null) {
                    Login8Sns.this.callbackManager = new CallbackRegistry();
                    FbLoginManager manager = FbLoginManager.getInstance();
                    CallbackRegistry registry = Login8Sns.this.callbackManager;
                    LoginSnsCallback snsCallback = new LoginSnsCallback(Login8Sns.this);
                    if (!(registry instanceof CallbackRegistry)) {
                        throw new FbException("Unexpected CallbackManager, please use the provided Factory.");
                    }
                    int loginRequestCode = CallbackRegistry.RequestCodeOffset.Login.toRequestCode();
                    LoginResultCallback resultCallback = new LoginResultCallback(manager, snsCallback);
                    registry.callbacks.put(loginRequestCode, resultCallback);
                }
                FbLoginManager loginManager = FbLoginManager.getInstance();
                ComponentActivity activity = Login8Sns.this;
                int started = 1;
                Collection collection = Arrays.asList(new String[]{"public_profile"});
                if (collection != null) {
                    for (String permission : (Collection<String>) collection) {
                        if (FbLoginManager.Companion.isPublishPermission(permission)) {
                            String errorMessage = StringJoin.concat("Cannot pass a publish or manage permission (", permission,
                                    ") to a request for read authorization");
                            throw new FbException(errorMessage);
                        }
                    }
                }
                List permissionList = (List) collection;
                LoginConfig config = new LoginConfig(permissionList);
                Log.w(FbLoginManager.TAG,
                        "You're calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult().");
                String codeChallenge = config.codeVerifier;
                ChallengeMethod challengeMethod = ChallengeMethod.S256;
                try {
                    codeChallenge = PkceUtil.codeChallenge(codeChallenge);
                } catch (FbException e) {
                    challengeMethod = ChallengeMethod.PLAIN;
                }
                Behavior behavior = loginManager.loginBehavior;
                Iterable requested = (Iterable) config.permissions;
                boolean isCollection = requested instanceof Collection;
                // Copy the requested permissions into a set, keeping their order
                Set permissionSet = EmptySets.EMPTY;
                if (isCollection) {
                    Collection requestedCollection = (Collection) requested;
                    int size = requestedCollection.size();
                    if (size != 0) {
                        if (size != 1) {
                            int capacity = MapSizes.capacity(requestedCollection.size());
                            LinkedHashSet set = new LinkedHashSet<>(capacity);
                            permissionSet = set;
                            CollectionUtil.addAllTo(requested, set);
                        } else {
                            permissionSet = Collections.singleton(requested instanceof List ? ((List) requested).get(0) : requested.iterator().next());
                        }
                    }
                } else {
                    LinkedHashSet set = new LinkedHashSet<>();
                    CollectionUtil.addAllTo(requested, set);
                    int size = set.size();
                    if (size != 0) {
                        if (size != 1) {
                            permissionSet = set;
                        } else {
                            permissionSet = Collections.singleton(set.iterator().next());
                        }
                    }
                }
                Audience audience = loginManager.defaultAudience;
                String authType = loginManager.authType;
                String applicationId = FbSdk.getApplicationId();
                String authId = UUID.randomUUID().toString();
                TargetApp targetApp = loginManager.targetApp;
                String nonce = config.nonce;
                String codeVerifier = config.codeVerifier;
                LoginClient.Request request = new LoginClient.Request(behavior, permissionSet, audience, authType, applicationId, authId, targetApp, nonce, codeVerifier, codeChallenge, challengeMethod);
                Date defaultDate = AccessToken.A;
                request.u = AccessToken.b_2.c();
                request.y = null;
                request.z = false;
                request.B = false;
                request.C = false;
                LoginEventTracker tracker = FbLoginManager.LoggerHolder.INSTANCE.getLogger(activity);
                if (tracker != null) {
                    String eventName = request.B ? "foa_mobile_login_start" : "fb_mobile_login_start";
                    ScheduledExecutorService worker = LoginEventTracker.WORKER;
                    Bundle bundle = LoginEventTracker.Bundles.newAuthBundle(request.t);
                    try {
                        JSONObject extras = new JSONObject();
                        extras.put("login_behavior", request.p.toString());
                        extras.put("request_code", CallbackRegistry.RequestCodeOffset.Login.toRequestCode());
                        extras.put("permissions", TextUtils.join(",", (Iterable) request.q));
                        extras.put("default_audience", request.r.toString());
                        extras.put("isReauthorize", request.u);
                        String facebookVersion = tracker.facebookVersion;
                        if (facebookVersion != null) {
                            extras.put("facebookVersion", facebookVersion);
                        }
                        TargetApp requestTargetApp = request.A;
                        if (requestTargetApp != null) {
                            extras.put("target_app", requestTargetApp.value);
                        }
                        bundle.putString("6_extras", extras.toString());
                    } catch (JSONException e) {}
                    tracker.eventLogger.logEvent(eventName, bundle);
                }
                CallbackRegistry.Companion lock = CallbackRegistry.COMPANION;
                CallbackRegistry.RequestCodeOffset offset = CallbackRegistry.RequestCodeOffset.Login;
                int requestCode = offset.toRequestCode();
                PendingLoginCallback pendingCallback = new PendingLoginCallback(loginManager);
                synchronized (lock) {
                    HashMap staticCallbacks = CallbackRegistry.staticCallbacks;
                    if (!staticCallbacks.containsKey(requestCode)) {
                        staticCallbacks.put(requestCode, pendingCallback);
                    }
                }
                Intent intent = new Intent();
                intent.setClass(FbSdk.getApplicationContext(), FacebookActivity.class);
                intent.setAction(request.p.toString());
                Bundle requestBundle = new Bundle();
                requestBundle.putParcelable("request", request);
                intent.putExtra("com.facebook.LoginFragment:Request", requestBundle);
                if ((FbSdk.getApplicationContext().getPackageManager().resolveActivity(intent, 0) != null ? 1 : 0) != 0) {
                    try {
                        activity.startActivityForResult(intent, offset.toRequestCode());
                    } catch (ActivityNotFoundException e) {
                        started = 0;
                    }
                } else {
                    started = 0;
                }
                if (started == 0) {
                    FbException error = new FbException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
                    FbLoginManager.logCompleteLogin(activity, LoginClient.Result.a_2.ERROR, null, error, false, request);
                    throw error;
                }
            }
        });
        ((TextView) findViewById(R.id.btnKakao)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 21) {
                    Login8Sns.this.loadingDialog = ProgressDialog2.showProgress(Login8Sns.this);
                    KakaoLoginManager.getInstance();
                    if (AuthCodeHelper.Companion.getInstance().isKakaoTalkLoginAvailable(Login8Sns.this)) {
                        KakaoLoginManager.getInstance();
                        KakaoTalkLoginListener talkListener = new KakaoTalkLoginListener(Login8Sns.this);
                        String codeVerifier = AuthCodeHelper.Companion.codeVerifier();
                        AuthCodeHelper helper = AuthCodeHelper.Companion.getInstance();
                        TalkLoginCallback callback = new TalkLoginCallback(talkListener, codeVerifier);
                        ApplicationInfo appInfo = helper.appInfo;
                        Throwable error;
                        if (!helper.isKakaoTalkLoginAvailable(Login8Sns.this)) {
                            error = new ClientError(ClientErrorCause.NotSupported, "KakaoTalk not installed");
                        } else {
                            try {
                                String clientId = appInfo.b();
                                String redirectUri = appInfo.c();
                                String sdkHeader = helper.sdkIdentity.header();
                                Bundle extras = new Bundle();
                                String approvalType = helper.approval.value();
                                if (approvalType != null) {
                                    extras.putString("approval_type", approvalType);
                                }
                                // PKCE code challenge from the verifier
                                byte[] verifierBytes = codeVerifier.getBytes(TextCharsets.DEFAULT);
                                String codeChallenge = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(verifierBytes),
                                        11);
                                extras.putString("code_challenge", codeChallenge);
                                extras.putString("code_challenge_method", "S256");
                                Login8Sns.this.startActivity(KakaoIntents.talkLoginIntent(Login8Sns.this, 10012, clientId, redirectUri, sdkHeader, extras,
                                        new AuthCodeClient$resultReceiver$1(callback, new Handler(Looper.getMainLooper()))));
                                return;
                            } catch (Throwable e) {
                                error = e;
                                KakaoLog.Companion.error(error);
                            }
                        }
                        callback.onResult(null, error);
                        return;
                    } else {
                        KakaoLoginManager.getInstance();
                        KakaoAuthListener authListener = new KakaoAuthListener(Login8Sns.this);
                        String codeVerifier = AuthCodeHelper.Companion.codeVerifier();
                        AuthCodeHelper.authorizeWithAccount(AuthCodeHelper.Companion.getInstance(), Login8Sns.this, null, null, null, null, null, codeVerifier, new AccountLoginCallback(authListener, codeVerifier), 204);
                        return;
                    }
                }
                new AlertDialog.Builder(Login8Sns.this).setTitle(R.string.infor).setMessage(R.string.video212).setCancelable(false).setPositiveButton(R.string.confirm, new NoOpClickListener()).show();
            }
        });
        ((TextView) findViewById(R.id.btnAccessKey)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                final LinearLayout layout = (LinearLayout) View.inflate(instance, R.layout.login_access_key, null);
                final EditText edtKey = (EditText) layout.findViewById(R.id.edtKey);
                Button btnLeft = (Button) layout.findViewById(R.id.bt_left);
                Button btnRight = (Button) layout.findViewById(R.id.bt_right);
                btnLeft.setOnClickListener(new CancelClickListener(Login8Sns.this));
                btnRight.setOnClickListener(new LoginSnsSubmitClick(Login8Sns.this, edtKey));
                Login8Sns.this.accessKeyDialog = new Dialog(instance);
                Login8Sns.this.accessKeyDialog.setCancelable(true);
                Login8Sns.this.accessKeyDialog.requestWindowFeature(1);
                WindowHelper.setFlags(0, Login8Sns.this.accessKeyDialog.getWindow());
                Login8Sns.this.accessKeyDialog.setContentView(layout);
                Login8Sns.this.accessKeyDialog.show();
            }
        });
        new LoginCheckTask().execute(new String[0]);
    }

    public final void kakaoLogout() {
        KakaoLoginManager manager = KakaoLoginManager.getInstance();
        KakaoLogoutListener listener = new KakaoLogoutListener(this);
        manager.authApi.logout(true, null).enqueue(new LogoutCallback(listener));
    }

    public final void handleGoogleAccount(GoogleSignInAccount acct) {
        String id = "";
        String name = "";
        String pic = "";
        String email = "";
        try {
            id = acct.q;
        } catch (Exception e) {
        }
        try {
            name = acct.t;
        } catch (Exception e2) {
        }
        try {
            pic = acct.u.toString();
        } catch (Exception e3) {
        }
        try {
            email = acct.s;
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
            try {
                this.packageInfo = Login8Sns.this.getPackageManager().getPackageInfo(Login8Sns.this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            SharedPreferences.Editor spe = Login8Sns.this.getSharedPreferences("valdera_login", 0).edit();
            spe.putString("login", params[3]);
            spe.commit();
            SharedPreferences shared = Login8Sns.instance.getSharedPreferences("valdera_firebase_push", 0);
            String fcmID = shared.getString("fcmID", "");
            int version = 0;
            String model = "";
            try {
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
            Login8Sns.this.response = HttpClient.post(AppUtil.getConfig(Login8Sns.instance, "app1") + "/core/login_new.php", hashMap);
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
            if (Login8Sns.this.response == null) {
                AppUtil.showMessage(Login8Sns.this, Login8Sns.this.getString(R.string.internet_nogood));
            } else if (Login8Sns.this.resultCode == 1) {
                try {
                    JSONObject user = Login8Sns.this.response.getJSONObject("user");
                    AppUtil.savePref(Login8Sns.instance, "user_sno", user.getString("user_sno"));
                    AppUtil.savePref(Login8Sns.instance, "user_uuid", user.getString("user_uuid"));
                    AppUtil.savePref(Login8Sns.instance, "user_login", user.getString("user_login"));
                    AppUtil.savePref(Login8Sns.instance, "user_id", user.getString("user_id"));
                    AppUtil.savePref(Login8Sns.instance, "user_name", user.getString("user_name"));
                    AppUtil.savePref(Login8Sns.instance, "user_image", user.getString("user_image"));
                    AppUtil.savePref(Login8Sns.instance, "user_age", user.getString("user_age"));
                    AppUtil.savePref(Login8Sns.instance, "user_sex", user.getString("user_sex"));
                    AppUtil.savePref(Login8Sns.instance, "user_country", user.getString("user_country"));
                    AppUtil.savePref(Login8Sns.instance, "user_push", user.getString("user_push"));
                    AppUtil.savePref(Login8Sns.instance, "user_bell", user.getString("user_bell"));
                    AppUtil.savePref(Login8Sns.instance, "user_vib", user.getString("user_vib"));
                    AppUtil.savePref(Login8Sns.instance, "user_video", user.getString("user_video"));
                    AppUtil.savePoint(user.getInt("user_point"), Login8Sns.instance);
                    AppUtil.savePref(Login8Sns.instance, "user_auth_sms", user.getString("user_auth_sms"));
                    Toast.makeText(Login8Sns.this, Login8Sns.this.message, 0).show();
                    Intent intent = null;
                    if (user.getString("user_sex").equals("")) {
                        intent = new Intent(Login8Sns.this, Join8Term.class);
                    } else {
                        intent = new Intent(Login8Sns.this, MainAsiaActivity.class);
                    }
                    Login8Sns.this.startActivity(intent);
                    Login8Sns.this.finish();
                    Login8Sns.this.overridePendingTransition(R.anim.f_in, R.anim.f_out);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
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
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        MainAsiaActivity.reloadPending = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        MainAsiaActivity.reloadPending = true;
    }
}
