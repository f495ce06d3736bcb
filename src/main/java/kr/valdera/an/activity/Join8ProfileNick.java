/*
 * Collects the nickname as the last sign-up step and sends the whole profile to the server.
 * onCreate reads the sex, birth year, country and subject that earlier steps stored in the
 * "valdera_join" preferences. The text watcher controls whether the save button is enabled, and a
 * valid click starts SaveProfileTask. The task posts those values together with stored account
 * preferences. On success it copies the returned user record into preferences and opens
 * MainAsiaActivity. The static instance and the nickname field are shared by the activity, the
 * watcher and the task, so onCreate must run before either of them is used.
 */
package kr.valdera.an.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import app.ads.AppUtil;
import app.ads.HttpClient;
import app.ads.ProgressDialog2;

import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;

import org.json.JSONObject;

import base.BaseActivity;
import common.NickErrorListener;

public class Join8ProfileNick extends BaseActivity {

	/**
	 * Set in onCreate and used as the Context for dialogs, preferences and AppUtil calls,
	 * including the calls made from SaveProfileTask.
	 */
	public static Join8ProfileNick instance;
	/**
	 * nickname is rewritten on every text change and again on save; the task posts whatever value
	 * it holds when doInBackground runs.
	 */
	public String userSex, birthYear, nickname;
	public String userCountry, userSubject;
	public EditText nameInput;
	public Button saveButton;
	public ProgressDialog2 progressDialog;
	public final NickTextWatcher nickWatcher = new NickTextWatcher();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_profile_nick);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#FFFFFF"));
		}

		instance = this;
		nameInput = findViewById(R.id.edtName);
		nameInput.addTextChangedListener(nickWatcher);

		// Any step value not yet saved defaults to an empty string and is posted as-is.
		SharedPreferences sharedPreferences = instance.getSharedPreferences("valdera_join", Activity.MODE_PRIVATE);
		userSex = sharedPreferences.getString("user_sex", "");
		birthYear = sharedPreferences.getString("birth_year", "");
		userCountry = sharedPreferences.getString("user_country", "");
		userSubject = sharedPreferences.getString("user_subject", "");

		// 돌아가기
		Button backButton = findViewById(R.id.btnBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Join8ProfileNick.this, Join8ProfileSubject.class));
				finish();
				overridePendingTransition(R.anim.s__100to0, R.anim.s_0to100);
			}
		});

		saveButton = findViewById(R.id.btnSave);
		// Starts disabled; NickTextWatcher enables it once the trimmed text has at least two
		// characters.
		saveButton.setEnabled(false);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				nickname = nameInput.getText().toString().trim();
				// The watcher only enforces a minimum of two characters, so the full range of 2 to
				// 15 is checked here; a 16-character name leaves the button enabled but shows this
				// alert instead of saving.
				if (nickname.length() < 2 || nickname.length() > 15) {
					new AlertDialog.Builder(instance).setTitle(R.string.infor)
							.setMessage(getString(R.string.info_3_20))
							.setPositiveButton(R.string.confirm, new NickErrorListener(Join8ProfileNick.this)).show();
				} else {
					new SaveProfileTask().execute();
				}
			}
		});
	}

	/**
	 * Enables the save button when the trimmed input is longer than one character: "  a " trims to
	 * "a" and keeps it disabled, while "ab" enables it. Only onTextChanged does any work.
	 */
	private final class NickTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			nickname = nameInput.getText().toString().trim();
			if (nickname.length() > 1) {
				saveButton.setEnabled(true);
			} else {
				saveButton.setEnabled(false);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Dismissing here keeps the progress dialog from staying attached to a window that is
		// being destroyed while the task is still running.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back starts the subject step explicitly rather than relying on the back stack, because
		// that step finished itself when it opened this one.
		startActivity(new Intent(this, Join8ProfileSubject.class));
		finish();
		overridePendingTransition(R.anim.s__100to0, R.anim.s_0to100);
	}

	/**
	 * Runs the save request off the main thread and handles the reply on it. Results pass from
	 * doInBackground to onPostExecute through obj, errorCode and errorMsg, not through the return
	 * value, which is always null.
	 */
	public final class SaveProfileTask extends AsyncTask<String, Integer, String> {
		public final Join8ProfileNick outer = Join8ProfileNick.this;
		public JSONObject obj;
		/**
		 * If reading "success" throws, errorCode stays 0 and onPostExecute takes the errorCode 0
		 * branch.
		 */
		public int errorCode;
		public String errorMsg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = ProgressDialog2.showProgress(instance);
		}

		@Override
		protected String doInBackground(String... params) {
			// The push token saved under "fcmID" is sent along, or an empty string if none has
			// been stored.
			SharedPreferences pf = instance.getSharedPreferences("valdera_firebase_push", Activity.MODE_PRIVATE);
			String fcmId = pf.getString("fcmID", "");

			HashMap<String, String> postParam = new HashMap<>();
			postParam.put("fcm_id", fcmId);
			postParam.put("user_sno", AppUtil.getPref(instance, "user_sno"));
			postParam.put("user_uuid", AppUtil.getPref(instance, "user_uuid"));
			postParam.put("user_login", AppUtil.getPref(instance, "user_login"));
			postParam.put("user_id", AppUtil.getPref(instance, "user_id"));
			postParam.put("user_name", nickname);
			postParam.put("user_sex", userSex);
			postParam.put("birth_year", birthYear);
			postParam.put("user_country", userCountry);
			postParam.put("user_subject", userSubject);
			postParam.put("user_device", "A");
			postParam.put("user_set_lang", AppUtil.getLanguage(instance));
			postParam.put("user_app_code", "A2");

			postParam.put("user_token", "");
			postParam.put("user_tag", "");
			// The endpoint is the "app1" server base from AppUtil with the profile save path
			// appended.
			String reqUrl = new StringBuilder()
					.append(AppUtil.getServerUrl(instance, "app1")).append("/core/profile_save.php")
					.toString();

			// A null result is treated in onPostExecute as a network failure.
			obj = HttpClient.post(reqUrl, postParam);
			if (obj != null) {
				try {
					errorCode = obj.getInt("success");
					errorMsg = obj.getString("message");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// Branches on the server's "success" value. A null reply shows a connection toast, 4
			// and 0 show the server message in a dialog, and any other value is taken as success.
			if (obj == null) {
				AppUtil.showToast(Join8ProfileNick.this, getString(R.string.internet_nogood));
			} else if (errorCode == 4) {
				// Not cancelable, so the message can only be closed through the confirm button's
				// listener.
				new AlertDialog.Builder(instance).setTitle(R.string.infor).setMessage(errorMsg).setCancelable(false)
						.setPositiveButton(R.string.confirm, new JoinNicknameExitClick(this)).show();
			} else if (errorCode == 0) {
				new AlertDialog.Builder(instance, R.style.DaAlertDialogStyle).setTitle(R.string.infor)
						.setMessage(errorMsg)
						.setPositiveButton(R.string.confirm, new EmptyDialogClickD()).show();
			} else {
				try {
					// Every key read below must be present. A missing key throws, the exception is
					// only printed, and the user stays on this screen with the progress dialog
					// already dismissed.
					JSONObject result = obj.getJSONObject("user");
					AppUtil.setPref(instance, "user_name", result.getString("user_name"));
					AppUtil.setPref(instance, "user_image", result.getString("user_image"));
					AppUtil.setPref(instance, "user_age", result.getString("user_age"));
					AppUtil.setPref(instance, "user_sex", result.getString("user_sex"));
					AppUtil.setPref(instance, "user_country", result.getString("user_country"));

					AppUtil.setPref(instance, "user_push", result.getString("user_push"));
					AppUtil.setPref(instance, "user_bell", result.getString("user_bell"));
					AppUtil.setPref(instance, "user_vib", result.getString("user_vib"));
					AppUtil.setPref(instance, "user_video", result.getString("user_video"));

					// user_point is read as an int and stored through AppUtil.savePoint rather
					// than as a string preference.
					int point = result.getInt("user_point");
					AppUtil.savePoint(point, instance);
					AppUtil.setPref(instance, "user_auth_sms", result.getString("user_auth_sms"));

					Toast toast = Toast.makeText(Join8ProfileNick.this, errorMsg, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

					// Finishing here removes the sign-up screen, so back from the main screen does
					// not return to it.
					startActivity(new Intent(Join8ProfileNick.this, MainAsiaActivity.class));
					finish();
					overridePendingTransition(R.anim.f_in, R.anim.f_out);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
}
