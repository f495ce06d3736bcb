/*
 * Runs the startup screen. onCreate stores push extras (null becomes ""), reads this app's package
 * info and writes run = -1. Each onResume starts InitTask, whose background step sends device,
 * language and version data to the server and copies reply fields into this activity. Its
 * main-thread step shows a toast when there is no reply or a blocking dialog when success is 0.
 * Otherwise it waits out the rest of splashDelay and calls handleServerResponse. That method
 * refreshes stored settings and local tables, then shows an update dialog or routes onward through
 * goNextScreen.
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import app.ads.AppUtil;
import app.ads.DeviceInfo;
import app.ads.HttpClient;
import app.database.DatabaseManager;
import app.database.SubjectDbManager;
import app.database.TransDbManager;


import base.BaseActivity;
import store.GiftDbManager;
import model.GiftItem;
import model.SubjectItem;

import locale.LocaleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.UpdateCancelListener;
import ui.UpdateConfirmListener;

public class First8Activity extends BaseActivity {
	public String gcmGubun;
	public String gcmSno;
	public String gcmMessage;
	
	public long startTime, endTime;
	/**
	 * Minimum splash time in milliseconds; InitTask only delays by whatever part of it the server
	 * call has not used up.
	 */
	public long splashDelay = 550;
	public String message;
	public int success;
	public String openApp = "";
	public String storeUrl = "";
	public String updateMessage = "";
	/**
	 * "F" forces the update dialog whatever the installed version is.
	 */
	public String updateMode = "";
	
	/**
	 * Stays null if the lookup fails. The version is then sent as "0" and the version comparison
	 * in handleServerResponse is skipped.
	 */
	public PackageInfo packageInfo = null;
	public int recentVersionCode;
	
	/**
	 * Written on the background thread in doInBackground and read on the main thread in
	 * onPostExecute and handleServerResponse.
	 */
	public JSONObject serverResponse;
	
	/**
	 * Event serials from the reply; goNextScreen forwards them to MainAsiaActivity as the "event"
	 * extra.
	 */
	public ArrayList<String> eventSnos;

	/**
	 * Static so that InitTask and the static handleServerResponse can use it as their Context.
	 */
	public static First8Activity instance = null;
	
	/**
	 * From API 17 it sets the JVM default locale and updates the base context's resources with a
	 * new configuration. Older releases set the configuration's locale field and hand the
	 * configuration to LocaleUtil.applyConfiguration.
	 */
	public static void setAppLocale(First8Activity activity, String locale) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			final Locale myLocale = new Locale(locale);
			Locale.setDefault(myLocale);
			Configuration config = activity.getBaseContext().getResources().getConfiguration();
			config.setLocale(myLocale);
			activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());
		} else {
			Configuration config = activity.getBaseContext().getResources().getConfiguration();
			config.locale = new Locale(locale);
			LocaleUtil.applyConfiguration(activity.getBaseContext().getApplicationContext(), config);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_first);
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View decorView = getWindow().getDecorView();
			// Sticky immersive mode hides the navigation bar again automatically after the user
			// swipes it in.
			int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			decorView.setSystemUiVisibility(uiOptions);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Lets the window extend under the system bars.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}

		instance = this;
		
		eventSnos = new ArrayList<String>();
		
		Intent intent = getIntent();
		intent.getBundleExtra("SINHO");
		gcmGubun = intent.getStringExtra("gcmGubun");
		gcmMessage = intent.getStringExtra("gcmMessage");
		gcmSno = intent.getStringExtra("gcmSno");
		// Empty strings replace missing extras so goNextScreen forwards "" rather than null.
		if (gcmGubun == null) gcmGubun = "";
		if (gcmMessage == null) gcmMessage = "";
		if (gcmSno == null) gcmSno = "";
			
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// commit writes run = -1 synchronously before startup continues.
		SharedPreferences preferences = getSharedPreferences("valdera_run", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("run", -1);
		editor.commit();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, so coming back to this screen repeats the whole server call.
		new InitTask().execute();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Routes by stored state. If permit is not "Y" it opens Join8Permission with no animation. If
	 * the user is not logged in it opens Login8Sns. If logged in with an empty user_name it opens
	 * Join8ProfileGender when term is "Y", and Join8Term otherwise. Otherwise it opens
	 * MainAsiaActivity with the events and push extras. Every branch finishes this activity so
	 * back cannot return to the splash.
	 */
	public final void goNextScreen() {
		SharedPreferences preferencesPermit = getSharedPreferences("valdera_permit", Context.MODE_PRIVATE);
		String userPermit = preferencesPermit.getString("permit", "");

		SharedPreferences preferencesTerm = getSharedPreferences("valdera_term", Context.MODE_PRIVATE);		
		String userTerm = preferencesTerm.getString("term", "");

		Intent intent;
		if (userPermit.equals("Y")) {
			if (AppUtil.isLoggedIn(getApplicationContext()) == true) {
				String userName = AppUtil.getPref(getApplicationContext(), "user_name");
				// A profile counts as complete only because user_name is non-empty.
				boolean userProfile = (userName.equals("") == false) ? true : false;
				if (!userProfile) {
					if (userTerm.equals("Y")) {
						intent = new Intent(First8Activity.this, Join8ProfileGender.class);
					} else {
						intent = new Intent(First8Activity.this, Join8Term.class);
					}
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.f_in, R.anim.f_out);
					return;
				}
			} else {
				intent = new Intent(First8Activity.this, Login8Sns.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.f_in, R.anim.f_out);
				return;
			}
			
			Intent next = new Intent(First8Activity.this, MainAsiaActivity.class);
			next.putStringArrayListExtra("event", eventSnos);
			next.putExtra("gcmSno", gcmSno);
			next.putExtra("gcmGubun", gcmGubun);
			next.putExtra("gcmMessage", gcmMessage);
			startActivity(next);
			finish();
			overridePendingTransition(R.anim.f_in, R.anim.f_out);
		} else {
			intent = new Intent(First8Activity.this, Join8Permission.class);
			startActivity(intent);
			finish();
			overridePendingTransition(0, 0);
		}
	}

	public final class InitTask extends AsyncTask<String, Void, String> {
		public final First8Activity outer = First8Activity.this;
		/**
		 * Filled from "app_store" in the reply and handed to handleServerResponse, which stores
		 * it.
		 */
		public String appStore = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			long now1 = System.currentTimeMillis();
			// Taken on the main thread before the network work so onPostExecute can measure how
			// long the request took.
			startTime = now1;
		}

		@Override
		protected String doInBackground(String... args) {
			SharedPreferences firebase = instance.getSharedPreferences("valdera_firebase_push", Context.MODE_PRIVATE);
			String fcmId = firebase.getString("fcmID", "");
			// The installer name is null when no installing store is recorded, and it is sent as
			// "".
			String userMarket = instance.getPackageManager().getInstallerPackageName(getPackageName());
			if (userMarket == null)
				userMarket = "";
			String userLanguage = Locale.getDefault().getLanguage();
			String userLanguageSet = userLanguage;
			
			String user_lang = AppUtil.getLanguage(instance);
			// With no stored language, the device language is saved as user_trans_default and as
			// user_language in valdera_language, and it is also what gets sent. With a stored
			// value, "ko" switches the UI to Korean and any other value to English, but the stored
			// value itself is sent.
			if (user_lang.equals("") == true) {
				AppUtil.setPref(instance, "user_trans_default", userLanguage);
				SharedPreferences preferences = instance.getSharedPreferences("valdera_language", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("user_language", userLanguage);
				editor.commit();
			} else {
				if (user_lang.equals("ko")) {
					setAppLocale(First8Activity.this, "ko");
				} else {
					setAppLocale(First8Activity.this, "en");
				}
				userLanguageSet = user_lang;
			}
			
			String userAppVersion = "0";
			try {
				if (packageInfo != null) {
					// For example, versionCode 57 is sent as "57".
					userAppVersion = Integer.toString(packageInfo.versionCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		    HashMap<String, String> verifications = new HashMap<>();
		    new DeviceInfo(instance);
		    verifications.put("user_uuid", DeviceInfo.uuid);
		    verifications.put("user_sno", AppUtil.getPref(instance, "user_sno"));
		    verifications.put("user_market", userMarket);
		    verifications.put("fcm_id", fcmId);
		    verifications.put("user_device", "A");
		    verifications.put("user_set_lang", userLanguageSet);
		    verifications.put("user_app_code", "A2");
			verifications.put("user_ver", userAppVersion);
		    serverResponse = HttpClient.post(getString(R.string.server_base) + "/core/first.php", verifications);

			// Fields are read in order, and a missing key throws and skips the ones after it. For
			// example, a reply without "storeUrl" leaves storeUrl, updateMessage, updateMode and
			// appStore at their earlier values.
			try {
				if (serverResponse != null) {
					success = serverResponse.getInt("success");
					message = serverResponse.getString("message");
					recentVersionCode = serverResponse.getInt("recent_version_code");
					openApp = serverResponse.getString("openApp");
					storeUrl = serverResponse.getString("storeUrl");
					updateMessage = serverResponse.getString("updateMess");
					updateMode = serverResponse.getString("updateMode");
					appStore = serverResponse.getString("app_store");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}

		protected void onPostExecute(String result) {
			// No reply: only a toast is shown and the splash stays up, so the next resume retries.
			if (serverResponse == null) {
				AppUtil.showToast(First8Activity.this, getString(R.string.internet_nogood));
				return;
			}
	
			// The dialog cannot be cancelled, so its confirm button, handled by
			// FirstActivityFinishListener, is the only way out.
			if (success == 0) {
				new AlertDialog.Builder(instance)
					.setTitle(R.string.infor)
					.setMessage(message)
					.setCancelable(false)
					.setPositiveButton(R.string.confirm, new FirstActivityFinishListener(InitTask.this))
					.show();
			} else {
				endTime = System.currentTimeMillis();
				// With splashDelay 550, a request taking 200 ms posts the handling 350 ms later,
				// while one taking 700 ms handles the reply at once.
				if (endTime - startTime < splashDelay) {
					new Handler().postDelayed(new FirstActivityRunnable(InitTask.this), splashDelay - (endTime - startTime));
				} else {
					handleServerResponse(First8Activity.this, serverResponse, appStore);
				}
			}
		}
	}

	/**
	 * Runs on the main thread. Each section sits in its own try so a failure in one does not skip
	 * the others. The trans, gift and event blocks catch only JSONException, so any other
	 * exception from them leaves the method before the routing at the end.
	 */
	public static void handleServerResponse(First8Activity activityInstance, final JSONObject serverResponse, final String appStore) {
		try {
			SharedPreferences preferences = instance.getSharedPreferences("valdera_store", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("store", appStore);
			editor.commit();
			
			// These server addresses are read back through AppUtil; for example, Event8Popup posts
			// to the "app2" value.
			JSONObject server = serverResponse.getJSONObject("server");
			AppUtil.setServerValue(instance, "app1", server.getString("app1"));
			AppUtil.setServerValue(instance, "app2", server.getString("app2"));
			AppUtil.setServerValue(instance, "app3", server.getString("app3"));
			AppUtil.setServerValue(instance, "image", server.getString("image"));
			AppUtil.setServerValue(instance, "chat", server.getString("chat"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		try {
			// A stored user serial means the reply's user profile is copied into preferences.
			// Without one, only the four notification settings are reset to "Y".
			if (AppUtil.getPref(instance, "user_sno").equals("") == false) {
				JSONObject user = serverResponse.getJSONObject("user");
				AppUtil.setPref(instance, "user_name", user.getString("user_name"));
				AppUtil.setPref(instance, "user_image", user.getString("user_image"));
				AppUtil.setPref(instance, "user_age", user.getString("user_age"));
				AppUtil.setPref(instance, "user_sex", user.getString("user_sex"));
				AppUtil.setPref(instance, "user_country", user.getString("user_country"));
				AppUtil.setPref(instance, "user_push", user.getString("user_push"));
				AppUtil.setPref(instance, "user_bell", user.getString("user_bell"));
				AppUtil.setPref(instance, "user_vib", user.getString("user_vib"));
				AppUtil.setPref(instance, "user_video", user.getString("user_video"));
				AppUtil.savePoint(user.getInt("user_point"), instance);
				AppUtil.setPref(instance, "user_profile_done", user.getString("user_profile_done"));
				AppUtil.setPref(instance, "user_auth_sms", user.getString("user_auth_sms"));
			} else {
				AppUtil.setPref(instance, "user_push", "Y");
				AppUtil.setPref(instance, "user_bell", "Y");
				AppUtil.setPref(instance, "user_vib", "Y");
				AppUtil.setPref(instance, "user_video", "Y");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Stored exactly as received, as a single string under "boan".
			String boanArray = serverResponse.getString("boan_array_set");
			SharedPreferences preferences = activityInstance.getSharedPreferences("valdera_boan_word", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("boan", boanArray);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			SubjectDbManager manageSubjectDB = new SubjectDbManager(instance);
			// Rows are deleted before the reply is parsed, so a reply without "sv_arr_subject"
			// leaves the table empty. The finally block closes the database either way.
			manageSubjectDB.deleteAll();
			try {
				JSONArray arr_subject = serverResponse.getJSONArray("sv_arr_subject");
				ArrayList<SubjectItem> arr_subject_total = new ArrayList<SubjectItem>();

				for (int i = 0; i < arr_subject.length(); i++) {
					JSONObject item = arr_subject.getJSONObject(i);
					SubjectItem itemArr = new SubjectItem();
					itemArr.name = item.optString("iname");
					itemArr.code = item.optString("icode");
					arr_subject_total.add(itemArr);
				}
				manageSubjectDB.insertAll(arr_subject_total);
			} finally {
				manageSubjectDB.dbManager.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			String logTag = TransDbManager.class.getSimpleName();
			DatabaseManager transDbManager = new DatabaseManager(instance);
			SQLiteDatabase database = transDbManager.database;
			try {
				// A failed delete is only logged, and the inserts below still run.
				database.delete("trans", null, null);
			} catch (Exception e) {
				Log.e(logTag, e.getMessage());
			}

			try {
				JSONArray arr_trans = serverResponse.getJSONArray("trans_list");
				ArrayList<SubjectItem> arr_trans_total = new ArrayList<SubjectItem>();

				for (int i = 0; i < arr_trans.length(); i++) {
					JSONObject item = arr_trans.getJSONObject(i);
					SubjectItem itemArr = new SubjectItem();
					itemArr.name = item.optString("iname");
					itemArr.code = item.optString("icode");
					arr_trans_total.add(itemArr);
				}

				// insert all translation rows in a single transaction
				database.beginTransaction();
				try {
					for (int i = 0; i < arr_trans_total.size(); i++) {
						SubjectItem itemArr = arr_trans_total.get(i);
						ContentValues values = new ContentValues();
						values.put("icode", itemArr.code);
						values.put("iname", itemArr.name);
						database.insert("trans", null, values);
					}
					database.setTransactionSuccessful();
				} finally {
					// If the loop throws before setTransactionSuccessful, endTransaction rolls
					// back every row inserted in this batch.
					database.endTransaction();
				}
			} finally {
				transDbManager.close();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			GiftDbManager manageGiftDB = new GiftDbManager(instance);
			try {
				// As with the trans table, clearing comes first and a failed delete is only
				// logged.
				manageGiftDB.database.delete("gift", null, null);
			} catch (Exception e) {
				Log.e(manageGiftDB.logTag, e.getMessage());
			}

			try {
				JSONArray arr_gift = serverResponse.getJSONArray("sv_arr_gift");
				ArrayList<GiftItem> arr_gift_total = new ArrayList<GiftItem>();

				for (int i = 0; i < arr_gift.length(); i++) {
					JSONObject item = arr_gift.getJSONObject(i);
					GiftItem itemArr = new GiftItem();
					itemArr.name = item.optString("iname");
					itemArr.code = item.optString("icode");
					itemArr.image = item.optString("iimage");
					itemArr.gift = item.optString("igift");
					// optInt yields 0 when "iprice" is missing or not a number.
					itemArr.price = item.optInt("iprice");
					arr_gift_total.add(itemArr);
				}
				manageGiftDB.insertAll(arr_gift_total);
			} finally {
				manageGiftDB.dbManager.close();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			JSONArray event = serverResponse.getJSONArray("event");
			// Cleared first so repeated resumes do not pile up duplicate serials.
			activityInstance.eventSnos.clear();
			for (int i = 0; i < event.length(); i++) {
				JSONObject item = event.getJSONObject(i);
				// getString throws on an entry without "sno"; serials added before it are kept and
				// later ones are dropped.
				activityInstance.eventSnos.add(item.getString("sno"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// An update is offered when the mode is "F", or when the server's recent version exceeds
		// the installed one. For example, recent 58 against installed 57 triggers it; 57 against
		// 57 does not.
		boolean update = false;
		if (activityInstance.updateMode.equals("F")) {
			update = true;
		} else {
			if (activityInstance.packageInfo != null) {
				if (activityInstance.recentVersionCode > activityInstance.packageInfo.versionCode) {
					update = true;
				}
			}
		}

		if (update) {
			AlertDialog.Builder alert = new AlertDialog.Builder(instance);
			alert.setTitle(R.string.info_update_title);
			// fromHtml renders markup in the server message rather than showing the raw tags.
			alert.setMessage(Html.fromHtml(activityInstance.updateMessage));
			// The dialog's two listeners handle what comes next; goNextScreen is not called on
			// this path.
			alert.setPositiveButton(R.string.confirm, new UpdateConfirmListener(activityInstance)).setNegativeButton(R.string.cancel, new UpdateCancelListener(activityInstance));
			alert.show();
		} else {
			activityInstance.goNextScreen();
		}
	}

}
