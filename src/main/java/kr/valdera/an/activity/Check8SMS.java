/*
 * Runs phone number checking with an SMS code in two server round trips. The call button posts the
 * number to sms_call.php. On success a dialog appears, and countdownRunnable starts a 120-second
 * window that hides the call button and locks the phone field. The code is typed in or filled from
 * a local "SMS" broadcast, and the auth button posts it with the number to sms_auth.php, storing
 * user_auth_sms as "Y" on success. Both AsyncTasks fill the shared response, successCode and
 * message fields in the background and read them in onPostExecute. Timer expiry or the back button
 * calls resetState.
 */
package kr.valdera.an.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import base.BaseActivity;

import callback.RetrieverTaskCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import kr.valdera.an.R;

import org.json.JSONObject;

import retriever.RetrieverTaskListener;

import app.ads.AppUtil;
import app.ads.HttpClient;
import app.ads.ProgressDialog2;

public class Check8SMS extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy. Dialogs use it as their Context, so it refers to
     * the most recently created screen.
     */
    public static Check8SMS instance;

    /**
     * Built with the constructing thread's looper, the main thread for an Activity, so posted
     * runnables may touch views. It carries only countdownRunnable.
     */
    public final Handler handler = new Handler();

    public EditText phoneInput;
    public EditText authInput;
    public Button callButton;
    public Button authButton;
    public LinearLayout authLayout;
    public TextView timerText;
    /**
     * message, successCode and response are shared by SmsAuthTask and SmsCallTask. doInBackground
     * fills them and onPostExecute reads them on the main thread, so the last task to finish
     * decides their values.
     */
    public String message;
    public int successCode;
    public JSONObject response;
    /**
     * Kept in a field so onPostExecute and onDestroy can dismiss the spinner shown in
     * onPreExecute.
     */
    public ProgressDialog2 progressDialog;
    /**
     * Seconds left in the code window. SmsCallTask success and resetState set it to 120, and
     * countdownRunnable lowers it by one per tick.
     */
    public int remainingSeconds;

    /**
     * Ticks once per second while remainingSeconds is above zero, reposting itself each time. At
     * zero it calls resetState instead of reposting, which ends the loop.
     */
    public final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (remainingSeconds > 0) {
                remainingSeconds--;

                // Builds a Date remainingSeconds * 1000 ms after the epoch and prints only its
                // minute and second fields. For example, 119 becomes 119000 ms, shown as 01 and 59
                // with the localized unit suffixes. The value never exceeds 120, so the int
                // product stays small.
                Date d = new Date(remainingSeconds * 1000);
                SimpleDateFormat fmt = new SimpleDateFormat("mm" + getResources().getString(R.string.str_m) + " ss" + getResources().getString(R.string.str_s));
                String formatted = fmt.format(d);

                timerText.setText(getResources().getString(R.string.str_period) + "\n" + formatted);

                // Applied again on every tick, so the number cannot be edited or resent while a
                // code is pending.
                callButton.setVisibility(View.GONE);
                phoneInput.setEnabled(false);

                // Reposts after one second; resetState and onDestroy remove the pending tick to
                // stop the loop.
                handler.postDelayed(this, 1000L);
            } else {
                resetState(Check8SMS.this);
            }
        }
    };

    /**
     * Sends the typed code with the phone number for checking. The reply decides between a success
     * dialog and a failure dialog.
     */
    public final class SmsAuthTask extends AsyncTask<String, String, String> {
        public final Check8SMS host = Check8SMS.this;

        SmsAuthTask() {
        }

        @Override
        public final String doInBackground(String[] args) {
            // The form holds both inputs trimmed, the stored user identifiers from preferences,
            // the device and app codes fixed as A and A2, and an empty token and tag.
            HashMap<String, String> secvalue = new HashMap<>();
            secvalue.put("sms_auth", authInput.getText().toString().trim());
            secvalue.put("auth_phone", phoneInput.getText().toString().trim());
            secvalue.put("user_sno", AppUtil.getPref(Check8SMS.this, "user_sno"));
            secvalue.put("user_uuid", AppUtil.getPref(Check8SMS.this, "user_uuid"));
            secvalue.put("user_id", AppUtil.getPref(Check8SMS.this, "user_id"));
            secvalue.put("user_login", AppUtil.getPref(Check8SMS.this, "user_login"));
            secvalue.put("user_device", "A");
            secvalue.put("user_set_lang", AppUtil.getLanguage(Check8SMS.this));
            secvalue.put("user_app_code", "A2");
            secvalue.put("user_token", "");
            secvalue.put("user_tag", "");
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(AppUtil.getServerUrl(Check8SMS.this, "app1")).append("/core/sms_auth.php");
            // A null result means there was no usable reply, and onPostExecute then shows the
            // internet_nogood toast instead of a dialog.
            response = HttpClient.post(urlBuilder.toString(), secvalue);
            if (response != null) {
                try {
                    // success is compared with 1 in onPostExecute. message becomes the dialog text
                    // in both outcomes. Parse errors are printed and not shown to the user.
                    successCode = response.getInt("success");
                    message = response.getString("message");
                    response.getString("auth_phone");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Uses the static instance as its Context; onCreate sets it before any button can
            // start this task.
            progressDialog = ProgressDialog2.showProgress(Check8SMS.instance);
        }

        @Override
        public final void onPostExecute(String result) {
            // Dismissed first, so the spinner closes on every outcome, including the early return
            // for a null response.
            if (progressDialog != null) progressDialog.dismiss();
            if (response == null) {
                AppUtil.showToast(Check8SMS.this, getString(R.string.internet_nogood));
                return;
            }
            if (successCode == 1) {
                // The verified flag is saved before the dialog. Because the dialog cannot be
                // cancelled, CheckSmsFinishListener's button is the only way to close it.
                AppUtil.setPref(Check8SMS.this, "user_auth_sms", "Y");
                new AlertDialog.Builder(Check8SMS.instance, R.style.DaAlertDialogStyle)
                        .setTitle(R.string.infor)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.confirm, new CheckSmsFinishListener(this))
                        .show();
            } else {
                new AlertDialog.Builder(Check8SMS.instance, R.style.DaAlertDialogStyle)
                        .setTitle(R.string.fail)
                        .setMessage(message)
                        .setPositiveButton(R.string.confirm, new EmptyDialogClickA())
                        .show();
            }
        }
    }

    /**
     * Registered in onResume and removed in onPause, so it fills the code only while this screen
     * is in the foreground.
     */
    public final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String content = intent.getStringExtra("sms_content");
            if (content != null) {
                // The code is expected between '[' and ']' on the second line of the message
                try {
                    // Example: a two-line message whose second line is "Code [1234] here" splits
                    // at '[' into "Code " and "1234] here", then at ']' into "1234" and " here",
                    // so authInput gets 1234.
                    String[] lines = content.split("\n");
                    String[] parts2 = null;
                    String[] parts1 = null;
                    // Any other shape, such as a different line count or more than one bracket
                    // pair, leaves authInput unchanged. Exceptions are printed and swallowed.
                    if (lines.length == 2) {
                        parts1 = lines[1].split("\\[");
                    }
                    if (parts1.length == 2) {
                        parts2 = parts1[1].split("]");
                    }
                    if (parts2.length == 2) {
                        authInput.setText(parts2[0]);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Asks the server to send a code to the entered number. On success it shows a dialog and
     * starts the 120-second countdown.
     */
    public final class SmsCallTask extends AsyncTask<String, String, String> {
        public final Check8SMS outer = Check8SMS.this;

        SmsCallTask() {
        }

        @Override
        public final String doInBackground(String[] args) {
            // Uses the same form as SmsAuthTask without the sms_auth field.
            HashMap<String, String> secvalue = new HashMap<>();
            secvalue.put("auth_phone", phoneInput.getText().toString().trim());
            secvalue.put("user_sno", AppUtil.getPref(Check8SMS.this, "user_sno"));
            secvalue.put("user_uuid", AppUtil.getPref(Check8SMS.this, "user_uuid"));
            secvalue.put("user_id", AppUtil.getPref(Check8SMS.this, "user_id"));
            secvalue.put("user_login", AppUtil.getPref(Check8SMS.this, "user_login"));
            secvalue.put("user_device", "A");
            secvalue.put("user_set_lang", AppUtil.getLanguage(Check8SMS.this));
            secvalue.put("user_app_code", "A2");
            secvalue.put("user_token", "");
            secvalue.put("user_tag", "");
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(AppUtil.getServerUrl(Check8SMS.this, "app1")).append("/core/sms_call.php");
            response = HttpClient.post(urlBuilder.toString(), secvalue);
            if (response != null) {
                try {
                    successCode = response.getInt("success");
                    message = response.getString("message");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog2.showProgress(Check8SMS.instance);
        }

        @Override
        public final void onPostExecute(String result) {
            if (progressDialog != null) progressDialog.dismiss();
            if (response == null) {
                AppUtil.showToast(Check8SMS.this, getString(R.string.internet_nogood));
                return;
            }
            if (successCode == 1) {
                new AlertDialog.Builder(Check8SMS.instance, R.style.DaAlertDialogStyle)
                        .setTitle(R.string.infor)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.confirm, new CheckSmsShowFieldClick(this))
                        .show();
                // Restarts the countdown from 120. Removing any pending tick before posting keeps
                // a single countdown running, so a second success does not make the timer step
                // twice per second.
                remainingSeconds = 120;
                handler.removeCallbacks(countdownRunnable);
                handler.post(countdownRunnable);
            } else {
                // On failure no countdown is started, so the number step stays as it was.
                new AlertDialog.Builder(Check8SMS.instance, R.style.DaAlertDialogStyle)
                        .setTitle(R.string.infor)
                        .setMessage(message)
                        .setPositiveButton(R.string.confirm, new EmptyDialogClickC())
                        .show();
            }
        }
    }

    /**
     * Fills the phone field from a picked Credential, but only when request 10103 returns
     * RESULT_OK.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10103 && resultCode == Activity.RESULT_OK) {
            Credential cred = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
            String pStr = cred.getId();
            if (pStr != null) {
                if (!pStr.equals("")) {
                    // Replaces the +82 prefix with a leading 0; for example, +821000000000 becomes
                    // 01000000000, the 11-character length the phone watcher checks for.
                    String newPhone = pStr.replace("+82", "0");
                    phoneInput.setText(newPhone);
                }
            }
        }
        // Runs for every result, whether or not it matched.
        phoneInput.setFocusable(true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_profile_sms);
        try {
            // If locking the orientation fails, the error is ignored and the screen carries on.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ex) {
        }
        // Set before any listener or task can use it as a dialog Context.
        instance = this;
        ImageButton closeBtn = findViewById(R.id.imgClose);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        phoneInput = (EditText) findViewById(R.id.edtCall);
        authInput = (EditText) findViewById(R.id.edtAuth);
        authLayout = (LinearLayout) findViewById(R.id.layAuth);
        timerText = (TextView) findViewById(R.id.txtTime);
        callButton = (Button) findViewById(R.id.btnCall);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least 10 characters are required. For example, 9 characters bring up the
                // str_correct notice, whose button returns focus to the phone field.
                if (phoneInput.getText().toString().length() < 10) {
                    new AlertDialog.Builder(Check8SMS.instance, R.style.DaAlertDialogStyle)
                            .setTitle(R.string.infor)
                            .setMessage(R.string.str_correct)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    phoneInput.requestFocus();
                                }
                            })
                            .show();
                } else {
                    Check8SMS.SmsCallTask task = new Check8SMS.SmsCallTask();
                    task.execute();
                }
            }
        });

        TextWatcher phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String input = phoneInput.getText().toString().trim();
                    // At exactly 11 trimmed characters, a full number such as 01000000000, the
                    // soft keyboard is hidden. Errors are ignored.
                    if (input.length() == 11) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
                    }
                } catch (Exception ex) {
                }
            }
        };

        TextWatcher authWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // A code of 4 or more trimmed characters enables the auth button and hides the
                    // keyboard; 3 or fewer disables the button. authButton is assigned further
                    // down, but this watcher runs only on later edits.
                    if (authInput.getText().toString().trim().length() > 3) {
                        authButton.setEnabled(true);
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(authInput.getWindowToken(), 0);
                    } else {
                        authButton.setEnabled(false);
                    }
                } catch (Exception ex) {
                }
            }

            public void afterTextChanged(Editable s) {
            }
        };

        phoneInput.addTextChangedListener(phoneWatcher);
        authInput.addTextChangedListener(authWatcher);
        Button backBtn = findViewById(R.id.btnBack);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the number step through resetState, which also stops any countdown.
                resetState(Check8SMS.this);
            }
        });
        authButton = findViewById(R.id.btnAuth);
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or whitespace-only code shows join_sms6 and puts focus back on the
                // field instead of sending.
                if (authInput.getText().toString().trim().length() == 0) {
                    new AlertDialog.Builder(Check8SMS.instance, R.style.DaAlertDialogStyle)
                            .setTitle(R.string.infor)
                            .setMessage(R.string.join_sms6)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    authInput.requestFocus();
                                }
                            })
                            .show();
                } else {
                    Check8SMS.SmsAuthTask task = new Check8SMS.SmsAuthTask();
                    task.execute();
                }
            }
        });
        // Starts the SMS retriever so the incoming code can be read automatically
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        Task<Void> future = client.startSmsRetriever();
        // Both the success and failure listeners are delivered on the main thread through
        // TaskExecutors.MAIN_THREAD.
        future.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new RetrieverTaskListener());
        future.addOnFailureListener(TaskExecutors.MAIN_THREAD, new RetrieverTaskCallback());
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick touches this screen's views after it is destroyed.
        handler.removeCallbacks(countdownRunnable);
        // Dismissing here keeps a running task's spinner from outliving the window it is attached
        // to.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Cleared only if it still points here, so a newer Check8SMS that has already replaced it
        // keeps its reference.
        if (instance == this) instance = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the registration of the same receiver in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);
        // Zero animation resources turn off the transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onResume() {
        super.onResume();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        // Listens for local broadcasts with action SMS; smsReceiver parses their sms_content
        // extra.
        IntentFilter filter = new IntentFilter("SMS");

        lbm.registerReceiver(smsReceiver, filter);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Returns the given screen to the number step. It shows the call button, makes the phone field
     * editable, clears the timer text, hides the code layout, resets the timer to 120 and drops
     * any pending tick. It is called on timer expiry and by the back button.
     */
    public static void resetState(Check8SMS find) {
        find.callButton.setVisibility(View.VISIBLE);
        find.phoneInput.setEnabled(true);
        find.timerText.setText("");
        find.authLayout.setVisibility(View.GONE);
        find.remainingSeconds = 120;
        // Removing the callback is what stops a countdown already in progress; resetting
        // remainingSeconds alone would let it keep ticking from 120.
        find.handler.removeCallbacks(find.countdownRunnable);
    }
}
