/*
 * Settings screen that shows and saves the user's alert, enter-key, video and translation options,
 * and links to the app's permission, store, notification-channel and terms pages. onCreate reads
 * the alert, enter-key and video flags from local prefs and pushes them into the checkboxes
 * through refreshToggles. It then calls loadLanguages, which reads the local language table and
 * starts ProfileLoadTask to fetch the server's translation settings. Toggle clicks go through
 * onClick: enter is only stored locally, while push, bell, vibration and video start
 * ConfigSaveTask. ConfigSaveTask posts the flags, stores the server's echoed values and refreshes
 * the toggles. TransSaveTask posts translation choices and may restart the whole app when the
 * default language changes.
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;


import app.database.TransDbManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;

import model.SubjectItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AppUtil;
import app.ads.HttpClient;
import app.ads.ProgressDialog2;

/**
 * 설정
 */
// # 설정 (Config8Activity) 클래스
public class Config8Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the latest created screen in onCreate and used as the Context by the inner tasks, the
     * click listeners and PermitSettingsClickListener, so those must only run after onCreate.
     */
    public static Config8Activity instance;

    /**
     * Shared by ProfileLoadTask and TransSaveTask: each shows it before its request and dismisses
     * it when done, and onDestroy dismisses whatever is still showing.
     */
    public ProgressDialog2 loadingDialog;
    /**
     * Dismissed by TransSaveTask after a successful save when it is non-null.
     */
    public Dialog dialog;

    public CheckBox pushCheck, bellCheck, vibCheck, enterCheck, videoCheck;

    public LinearLayout oldChannelLayout, newChannelLayout; // 푸시 알림 채널
    public LinearLayout transEditLayout, langEditLayout; //  번역 설정

    /**
     * Each holds exactly "Y" or "N" once onCreate has normalised the prefs, and refreshToggles
     * maps "Y" to checked.
     */
    public String pushOn, bellOn, vibOn, videoOn, enterOn; // 설정 값

    // 번역 설정 값
    public String transOn; // 자동번역 사용 여부
    public String transDefault; // 기본언어 설정 - 코드
    public String transDefaultName; // 기본언어 설정 - 이름
    public String transSellang; // 자동번역 설정 언어 - 코드
    public String transSellangName; // 자동번역 설정 언어 - 이름
    public TextView transText; // 자동번역 여부
    public TextView langText; // 기본언어 텍스트
    public int selectedIndex;
    public ArrayList<String> langNames = new ArrayList<>(); // 언어 리스트 이름
    public ArrayList<String> langCodes = new ArrayList<>(); // 언어 리스트 code
    public ArrayList<String> transNames = new ArrayList<>(); // 번역언어 리스트 이름
    public ArrayList<String> transCodes = new ArrayList<>(); // 번역언어 리스트 code
    /**
     * Default language code as loaded from the server; TransSaveTask compares the newly saved
     * default against it to decide whether to restart the app.
     */
    public String savedDefaultLang = ""; // 기본언어 임시 저장

    // # onCreate
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_config_activity);

        // Must be assigned before any listener or task below reads instance.
        instance = this;

        // 상단 페이지 타이틀
        TextView txtPageTitle = findViewById(R.id.txt_page_title);
        txtPageTitle.setText(R.string.str_alarm1);
        // 상단 페이지 타이틀, 닫기 버튼
        RelativeLayout layBtnClose = findViewById(R.id.lay_back);
        layBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 페이지 닫기
                finish();
            }
        });

        // 번역 설정
        transText = findViewById(R.id.txtTrans);
        transEditLayout = findViewById(R.id.layEditTrans);
        langText = findViewById(R.id.txtLang);
        langEditLayout = findViewById(R.id.layEditLang);

        // 앱 권한 설정
        LinearLayout permitLayout = findViewById(R.id.layPermit);
        // The permission row stays in its layout-defined visibility below API 23 and gets no click
        // handler there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permitLayout.setVisibility(View.VISIBLE);
            LinearLayout permitSettingsButton = findViewById(R.id.btnPermit);
            permitSettingsButton.setOnClickListener(new PermitSettingsClickListener());
        }

        // 앱 업데이트
        LinearLayout btnApp = findViewById(R.id.btnApp);
        btnApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A market: URI opens this package's store page; with no app able to handle it,
                // startActivity throws.
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);

            }
        });
        // 앱 버전
        TextView txtAppVer = findViewById(R.id.txtAppVer);
        try {
            PackageInfo i = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionCode = i.versionCode;
            txtAppVer.setText("Ver " + i.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 푸시 알림 채널
        oldChannelLayout = findViewById(R.id.layOLD);
        newChannelLayout = findViewById(R.id.layNEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 안드로이드 8.0 이상은 알림 채널 설정 사용
            oldChannelLayout.setVisibility(View.GONE);
            newChannelLayout.setVisibility(View.VISIBLE);
            newChannelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the system settings page for the notification channel with id
                    // "da_chat" of this package.
                    Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, instance.getPackageName())
                            .putExtra(Settings.EXTRA_CHANNEL_ID, "da_chat");
                    startActivity(intent);

                }
            });
        } else { // 안드로이드 7 버전 이하, 기존 커스텀 방식
            oldChannelLayout.setVisibility(View.VISIBLE);
            newChannelLayout.setVisibility(View.GONE);
        }

        // 서비스 설정 이용약관
        LinearLayout termButton = findViewById(R.id.btnTerm);
        termButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(instance, Terms8Activity.class);
                startActivity(intent);

            }
        });

        // 엔터, 영상 설정
        enterCheck = findViewById(R.id.togEnter); // 엔터 설정
        // The enter and video checkboxes share onClick with the alert toggles and are told apart
        // by view id.
        enterCheck.setOnClickListener(this);
        videoCheck = findViewById(R.id.togVideo); // 영상 설정
        videoCheck.setOnClickListener(this);

        // 푸시, 알림, 진동 설정
        pushCheck = findViewById(R.id.tog_push);
        pushCheck.setOnClickListener(this);
        vibCheck = findViewById(R.id.tog_vib);
        vibCheck.setOnClickListener(this);
        bellCheck = findViewById(R.id.tog_bell);
        bellCheck.setOnClickListener(this);

        // 푸시
        if (AppUtil.getPref(instance, "user_push").equals("Y")) {
            pushOn = "Y";
        } else {
            pushOn = "N";
        }
        // 진동
        if (AppUtil.getPref(instance, "user_vib").equals("Y")) {
            vibOn = "Y";
        } else {
            vibOn = "N";
        }
        // 알림
        if (AppUtil.getPref(instance, "user_bell").equals("Y")) {
            bellOn = "Y";
        } else {
            bellOn = "N";
        }
        // 엔터
        if (AppUtil.getPref(instance, "user_enter").equals("Y")) {
            enterOn = "Y";
        } else {
            enterOn = "N";
        }
        // 영상
        if (AppUtil.getPref(instance, "user_video").equals("Y")) {
            videoOn = "Y";
        } else {
            videoOn = "N";
        }

        // Runs after all five flags are set, because refreshToggles reads each of them.
        refreshToggles();

        // Starts the server request, so the loading dialog appears as soon as the screen opens.
        loadLanguages();

    }

    @Override
    public final void onDestroy() {
        // Closes a progress dialog that a still-running task may be showing, since the window goes
        // away with the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // reloadPending is true only while this screen is in the foreground and is cleared as soon
        // as it pauses.
        MainAsiaActivity.reloadPending = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        MainAsiaActivity.reloadPending = true;
    }

    /**
     * Fills langNames/langCodes from the local language table right away, then ProfileLoadTask
     * appends the server's translation languages to transNames/transCodes.
     */
    public final void loadLanguages() {

        langNames = new ArrayList<String>();
        langCodes = new ArrayList<String>();
        transNames = new ArrayList<String>();
        // Fresh lists on every call keep the task's appends from piling up if this runs again.
        transCodes = new ArrayList<String>();

        TransDbManager languageDBManager = new TransDbManager(this);
        ArrayList<SubjectItem> list = languageDBManager.getAll();
        // The database is closed as soon as the rows are read; only the copied list is used
        // afterwards.
        languageDBManager.dbManager.close();

        langNames = new ArrayList<String>();
        langCodes = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            langNames.add(list.get(i).name); // 국가명
            langCodes.add(list.get(i).code); // 국가코드
        }

        ProfileLoadTask profileLoadTask = new ProfileLoadTask();
        // Runs asynchronously; the translation rows get their click handlers only when it
        // succeeds.
        profileLoadTask.execute();

    }

    /**
     * Pushes the five "Y"/"N" fields into the checkboxes, and on API 26+ also hides the
     * channel-settings row while push is off. For example, pushOn "N" on API 26 unchecks the push
     * box and sets the row to GONE. This overrides the VISIBLE state set earlier in onCreate.
     */
    public final void refreshToggles() {

        if (pushOn.equals("Y")) {
            pushCheck.setChecked(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                newChannelLayout.setVisibility(View.VISIBLE);
            }
        } else {
            pushCheck.setChecked(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                newChannelLayout.setVisibility(View.GONE);
            }
        }

        if (bellOn.equals("Y")) {
            bellCheck.setChecked(true);
        } else {
            bellCheck.setChecked(false);
        }

        if (vibOn.equals("Y")) {
            vibCheck.setChecked(true);
        } else {
            vibCheck.setChecked(false);
        }

        if (enterOn.equals("Y")) {
            enterCheck.setChecked(true);
        } else {
            enterCheck.setChecked(false);
        }

        if (videoOn.equals("Y")) {
            videoCheck.setChecked(true);
        } else {
            videoCheck.setChecked(false);
        }

    }


    @Override
    public void onClick(View v) {

        // The checkbox has already flipped when this runs, so isChecked gives the new state the
        // user chose.
        switch (v.getId()) {

            case R.id.tog_push:

                // Turning push on or off also forces bell and vibration to the same value, and all
                // three are sent together in one save.
                if (pushCheck.isChecked()) {

                    pushOn = "Y";

                    // 알림, 진동 설정
                    bellOn = "Y";
                    vibOn = "Y";
                    bellCheck.setChecked(true);
                    vibCheck.setChecked(true);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 안드로이드 8.0 이상만 채널 설정 표시
                        // The alpha animation fades the channel row in over 500 ms (or out when
                        // push is turned off).
                        Animation mAnimation = new AlphaAnimation(0, 1);
                        mAnimation.setDuration(500);
                        newChannelLayout.setVisibility(View.VISIBLE);
                        newChannelLayout.setAnimation(mAnimation);
                    }

                } else {

                    pushOn = "N";

                    // 알림, 진동 설정
                    bellOn = "N";
                    vibOn = "N";
                    bellCheck.setChecked(false);
                    vibCheck.setChecked(false);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 안드로이드 8.0 이상만 채널 설정 표시
                        Animation mAnimation = new AlphaAnimation(1, 0);
                        mAnimation.setDuration(500);
                        newChannelLayout.setVisibility(View.GONE);
                        newChannelLayout.setAnimation(mAnimation);
                    }

                }

                // Sends the current flags to the server; the task then stores the server's answer
                // and calls refreshToggles.
                ConfigSaveTask configSaveTask = new ConfigSaveTask();
                configSaveTask.execute();

                break;

            case R.id.tog_vib:

                if (vibCheck.isChecked()) {
                    vibOn = "Y";
                } else {
                    vibOn = "N";
                }

                ConfigSaveTask configSaveTask2 = new ConfigSaveTask();
                configSaveTask2.execute();

                break;

            case R.id.tog_bell:

                if (bellCheck.isChecked()) {
                    bellOn = "Y";
                } else {
                    bellOn = "N";
                }

                ConfigSaveTask configSaveTask3 = new ConfigSaveTask();
                configSaveTask3.execute();

                break;

            case R.id.togEnter:

                if (enterCheck.isChecked()) {
                    enterOn = "Y";
                } else {
                    enterOn = "N";
                }

                // The enter setting is only written to local prefs and is never sent to the
                // server.
                AppUtil.setPref(instance, "user_enter", enterOn);

                break;

            case R.id.togVideo:

                if (videoCheck.isChecked()) {
                    videoOn = "Y";
                } else {
                    videoOn = "N";
                }

                ConfigSaveTask configSaveTask4 = new ConfigSaveTask();
                configSaveTask4.execute();

                break;

        }

    }

    /**
     * Fetches the user's profile from the app1 server and fills the translation-language lists and
     * labels from it. Its results are applied on the UI thread in onPostExecute.
     */
    public final class ProfileLoadTask extends AsyncTask<String, Integer, String> {
        public final Config8Activity host = Config8Activity.this;

        public JSONObject response;
        /**
         * Stays 0 unless the response carries an integer "success", so a malformed reply is
         * handled as a failure.
         */
        public int success;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            loadingDialog = ProgressDialog2.showProgress(Config8Activity.this);
        }

        @Override
        public final String doInBackground(String... params) {

            HashMap<String, String> param = new HashMap<>();

            param.put("user_sno", AppUtil.getPref(instance, "user_sno"));
            param.put("user_uuid", AppUtil.getPref(instance, "user_uuid"));
            param.put("user_id", AppUtil.getPref(instance, "user_id"));
            param.put("user_login", AppUtil.getPref(instance, "user_login"));
            param.put("user_device", "A");
            param.put("user_set_lang", AppUtil.getLanguage(instance));
            param.put("user_app_code", "A2");

            param.put("user_token", "");
            param.put("user_tag", "");

            // AppUtil.getServerUrl gives the base address for the "app1" key, and the profile path
            // is appended to it.
            String builder = AppUtil.getServerUrl(instance, "app1") + "/core/profile_get.php";

            response = HttpClient.post(builder, param);
            if (response != null) {
                try {
                    success = response.getInt("success");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public final void onPostExecute(String result) {

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            // A null response means the request got no usable reply, and only a toast is shown; a
            // non-null response with success other than 1 changes nothing on screen.
            if (response == null) {
                AppUtil.showToast(Config8Activity.this, getString(R.string.internet_nogood));
            } else {

                if (success == 1) {

                    try {

                        JSONArray sv_arr_lang = response.getJSONArray("sv_arr_lang");

                        // Each row of sv_arr_lang adds one name and one code at the same index,
                        // keeping transNames and transCodes in step.
                        for (int i = 0; i < sv_arr_lang.length(); i++) {
                            JSONObject row = sv_arr_lang.getJSONObject(i);
                            transNames.add(row.getString("iname"));
                            transCodes.add(row.getString("icode"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        // Runs separately from the language parse, so a bad language array does
                        // not stop the user fields from loading.
                        JSONObject user_info = response.getJSONObject("user");

                        transOn = user_info.getString("user_trans_on");
                        transDefault = user_info.getString("user_trans_default");
                        transDefaultName = user_info.getString("user_trans_default_name");
                        String user_trans_deon = user_info.getString("user_trans_deon");
                        transSellang = user_info.getString("user_trans_sellang");
                        transSellangName = user_info.getString("user_trans_sellang_name");

                        String transStatus;
                        // With transOn "Y" and a language name such as "English", the label reads
                        // the auto-translate-on string followed by " (English)".
                        if (transOn.equals("Y")) {
                            transStatus = getString(R.string.auto_trans_yes) + " (" + transSellangName + ")";
                        } else {
                            transStatus = getString(R.string.auto_trans_no);
                        }
                        transText.setText(transStatus);

                        langText.setText(transDefaultName);
                        // Records the server's current default so TransSaveTask can later detect a
                        // change.
                        savedDefaultLang = transDefault;

                        // The edit rows get listeners only here, so before a successful load,
                        // tapping them does nothing.
                        transEditLayout.setOnClickListener(new LanguageDialogOpener(this));
                        langEditLayout.setOnClickListener(new ListDialogOpener(this));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        }

    }

    /**
     * Posts the translation settings to the app1 server, and on success stores the returned values
     * locally and either restarts the app or shows the server message.
     */
    public final class TransSaveTask extends AsyncTask<String, Integer, String> {
        public final Config8Activity host = Config8Activity.this;

        public JSONObject response;
        public int success;
        public String message;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            loadingDialog = ProgressDialog2.showProgress(instance);
        }

        @Override
        public final String doInBackground(String... sUrl) {

            HashMap<String, String> param = new HashMap<>();

            param.put("user_sno", AppUtil.getPref(instance, "user_sno"));
            param.put("user_uuid", AppUtil.getPref(instance, "user_uuid"));
            param.put("user_id", AppUtil.getPref(instance, "user_id"));
            param.put("user_login", AppUtil.getPref(instance, "user_login"));

            // Callers must pass at least four strings in this order: auto-translate on/off,
            // default language code, local-language display flag, auto-translate target language
            // code.
            param.put("user_trans_on", sUrl[0]);
            param.put("user_trans_default", sUrl[1]);
            param.put("user_trans_deon", sUrl[2]);
            param.put("user_trans_sellang", sUrl[3]);

            param.put("user_device", "A");
            param.put("user_set_lang", AppUtil.getLanguage(instance));
            param.put("user_app_code", "A2");

            param.put("user_token", "");
            param.put("user_tag", "");

            String builder = AppUtil.getServerUrl(instance, "app1") + "/core/profile_trans_save.php";

            response = HttpClient.post(builder, param);
            if (response != null) {
                try {
                    success = response.getInt("success");
                    message = response.getString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public final void onPostExecute(String result) {

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            if (response == null) {
                AppUtil.showToast(Config8Activity.this, getString(R.string.internet_nogood));
            } else {

                // success 0 shows the server's message in a plain dialog and keeps any open edit
                // dialog.
                if (success == 0) {

                    new AlertDialog.Builder(instance)
                            .setTitle(R.string.infor)
                            .setMessage(message)
                            .setPositiveButton(R.string.confirm, new NoOpDialogListener())
                            .show();

                } else {

                    // Closes the edit dialog before the response is applied.
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    try {

                        JSONObject user_info = response.getJSONObject("user");

                        transOn = user_info.getString("user_trans_on"); // 자동번역 사용 여부
                        transDefault = user_info.getString("user_trans_default"); // 기본언어 설정 - 코드
                        String user_trans_deon = user_info.getString("user_trans_deon"); // 현지어 표시 사용유무
                        transSellang = user_info.getString("user_trans_sellang"); // 자동번역 설정 언어 - 코드
                        transSellangName = user_info.getString("user_trans_sellang_name"); // 자동번역 설정 언어 - 이름

                        // Mirrors the server's echoed values into prefs so other screens read the
                        // saved settings.
                        AppUtil.setPref(instance, "user_trans_on", user_info.getString("user_trans_on"));
                        AppUtil.setPref(instance, "user_trans_default", user_info.getString("user_trans_default"));
                        AppUtil.setPref(instance, "user_trans_deon", user_info.getString("user_trans_deon"));
                        AppUtil.setPref(instance, "user_trans_sellang", user_info.getString("user_trans_sellang"));
                        AppUtil.setPref(instance, "user_trans_sellang_name", user_info.getString("user_trans_sellang_name"));

                        // 기본언어 설정
                        String defaultLang = user_info.getString("user_trans_default");
                        // commit writes synchronously, so the new language is stored before the
                        // app restart below can begin.
                        SharedPreferences.Editor editor = instance
                                .getSharedPreferences("valdera_language", Context.MODE_PRIVATE).edit();
                        editor.putString("user_language", defaultLang);
                        editor.commit();

                        // A changed default language needs the whole app restarted; otherwise only
                        // a confirmation dialog is shown.
                        if (savedDefaultLang.equals(transDefault) == false) { // 기본언어 바꼇으면 메인 앱 재시작

                            Intent i = getBaseContext()
                                    .getPackageManager()
                                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
                            // CLEAR_TASK with NEW_TASK drops every existing activity in the task
                            // and starts the launcher activity fresh.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // This screen finishes first, then the launch intent starts the
                            // cleared task.
                            finish();
                            startActivity(i);

                        }else {
                            // The dialog cannot be cancelled, so the user must press confirm,
                            // which runs ConfigRefreshListener with this task.
                            new AlertDialog.Builder(instance)
                                    .setTitle(R.string.infor)
                                    .setMessage(message)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.confirm, new ConfigRefreshListener(this))
                                    .show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        }

    }

    // # 설정값 저장 (ConfigSaveTask) 클래스
    public final class ConfigSaveTask extends AsyncTask<String, Integer, String> {

        /**
         * Holds the app2 server's reply to a save of the push, bell, vibration and video flags,
         * read on the UI thread to resync state. No progress dialog is shown for this save.
         */
        public JSONObject response;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final String doInBackground(String... params) {

            // One line per signing certificate: each hash is followed by "\n", so one signature
            // gives 11 characters plus a newline. If the package lookup fails, the key is sent as
            // far as it was built.
            String packageName = getPackageName();
            String hashKey = "";
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                for (Signature signature : packageInfo.signatures) {
                    String hashCode = hashSignature(packageName, signature.toCharsString());
                    if (hashCode != null) {
                        hashKey += String.format("%s", hashCode) + "\n";
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }

            HashMap<String, String> param = new HashMap<>();
            param.put("user_sno", AppUtil.getPref(instance, "user_sno"));
            param.put("user_uuid", AppUtil.getPref(instance, "user_uuid"));
            param.put("user_id", AppUtil.getPref(instance, "user_id"));
            param.put("user_login", AppUtil.getPref(instance, "user_login"));
            param.put("user_device", "A");
            param.put("user_set_lang", AppUtil.getLanguage(instance));
            param.put("user_app_code", "A2");

            param.put("user_token", "");
            param.put("user_tag", "");

            // These fields already hold the user's new choice, because onClick sets them before
            // starting the task.
            param.put("user_push", pushOn); // 푸시
            param.put("user_bell", bellOn); // 알림
            param.put("user_vib", vibOn); // 진동
            param.put("user_video", videoOn); // 영상
            param.put("hash_key", hashKey); // 서명 해시

            // The save goes to the "app2" server, while the profile and translation requests use
            // "app1".
            String builder = AppUtil.getServerUrl(instance, "app2") + "/core/config_save.php";
            response = HttpClient.post(builder, param);
            if (response != null) {
                try {
                    int success = response.getInt("success");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public final void onPostExecute(String result) {

            // On no reply only a toast is shown, and the fields and checkboxes keep the values the
            // user just clicked.
            if (response == null) {
                AppUtil.showToast(Config8Activity.this, getString(R.string.internet_nogood));
            } else {
                try {
                    JSONObject user_info = response.getJSONObject("user"); // user

                    // The server's echoed values replace the local ones, so the server has the
                    // final say on each flag.
                    pushOn = user_info.getString("user_push"); // 푸시
                    bellOn = user_info.getString("user_bell"); // 알림
                    vibOn = user_info.getString("user_vib"); // 진동
                    videoOn = user_info.getString("user_video"); // 영상

                    AppUtil.setPref(Config8Activity.instance, "user_push", user_info.getString("user_push"));
                    AppUtil.setPref(Config8Activity.instance, "user_bell", user_info.getString("user_bell"));
                    AppUtil.setPref(Config8Activity.instance, "user_vib", user_info.getString("user_vib"));
                    AppUtil.setPref(Config8Activity.instance, "user_video", user_info.getString("user_video"));
                    AppUtil.showToast(Config8Activity.this, getResources().getString(R.string.config_ok));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs even if parsing failed, so the checkboxes always end up matching the
                // fields.
                refreshToggles();

            }

        }

    }

    /**
     * Hashes "packageName signature" with SHA-256 and keeps the first 9 digest bytes. These are
     * Base64-encoded to 12 characters, and the first 11 are returned. Returns null only when
     * SHA-256 is unavailable.
     */
    public static String hashSignature(String packageName, String signature) {
        String target = packageName + " " + signature;
        StringBuilder result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Below KitKat no bytes are fed to the digest, so the hash there covers empty input.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                digest.update(target.getBytes(StandardCharsets.UTF_8));
            // 9 bytes is a multiple of 3, so the encoding gives exactly 12 characters with no
            // padding.
            result = new StringBuilder(Base64.encodeToString(
                    Arrays.copyOfRange(digest.digest(), 0, 9), 3 /* flags */));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        // The result is always the first 11 of those 12 characters.
        return result.substring(0, 11);
    }
}
