/*
 * Shows the signed-in user's profile screen and offers logout and account withdrawal. Each of
 * three AsyncTasks posts the same identity values, read from stored preferences, to its own server
 * endpoint and parses the reply on the background thread. It then updates the screen or shows a
 * toast or dialog on the UI thread. The static instance field points at the live activity and is
 * the Context the tasks and static helpers use. It is set in onCreate and cleared in onDestroy. A
 * successful profile load also stores the share text, image and link that the withdrawal dialog
 * later shows.
 */
package kr.valdera.an.ac8;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.kakao.sdk.user.UserApiClient;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import base.BaseActivity;
import kotlin.Unit;
import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;
import kr.valdera.an.activity.LogoutConfirmListener;
import kr.valdera.an.activity.UserManageExitClick;
import app.ads.ShareDialog;
import app.ads.HttpClient;
import app.ads.ProgressDialog2;
import app.ads.AppUtil;

import org.json.JSONObject;

public class User8Manage extends BaseActivity {
	/**
	 * Context used by the tasks and by the static helpers; it is null once this activity has been
	 * destroyed.
	 */
	public static User8Manage instance;
	/**
	 * Shared by LogoutTask and WithdrawTask; onDestroy dismisses it and sets it to null.
	 */
	public ProgressDialog progressDialog;
	public ProgressDialog2 loadingDialog;
	/**
	 * Reply of the profile request; null means HttpClient.post returned nothing, which is reported
	 * as a bad connection.
	 */
	public JSONObject userData;

	public ImageView userPhoto, flagImage, loginIcon;
	public TextView nameText, ageText, loginText;

	/**
	 * Parsed from the profile reply; keeps its previous value, 0 at first, when the reply has no
	 * readable "success".
	 */
	public int success;
	
	/**
	 * Stay empty until a profile load succeeds, so a withdrawal tap before then opens ShareDialog
	 * with empty strings.
	 */
	public String shareImageUrl = "", shareMessage = "", shareLink = "";

	public ShareDialog shareDialog;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.da_user_manage);

		// Must be set before any task starts, because every doInBackground reads preferences
		// through instance.
		instance = this;

		TextView pageTitle = (TextView) findViewById(R.id.txt_page_title);
		pageTitle.setText(R.string.more_user_manage);

		RelativeLayout back = (RelativeLayout) findViewById(R.id.lay_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		userPhoto = (ImageView) findViewById(R.id.user_photo);
		nameText = (TextView) findViewById(R.id.txtName);
		ageText = (TextView) findViewById(R.id.txtAge);
		flagImage = (ImageView) findViewById(R.id.imgFlag);

		loginIcon = (ImageView) findViewById(R.id.imgLogin);
		loginText = (TextView) findViewById(R.id.txtLogin);

		RelativeLayout layLogout = (RelativeLayout) findViewById(R.id.layLogout);
		layLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the positive button starts LogoutTask; the negative one just closes the
				// dialog.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(instance);
				alertDialogBuilder.setTitle(R.string.infor);
				alertDialogBuilder.setMessage(R.string.info_logout).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new LogoutTask().execute();
					}
				});
				alertDialogBuilder.setNegativeButton(R.string.cancel, new CancelClickListener());
				alertDialogBuilder.show();
			}
		});

		LinearLayout layOut = (LinearLayout) findViewById(R.id.layOut);
		layOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The first listener closes the dialog and starts WithdrawTask; the second only
				// closes it.
				shareDialog = new ShareDialog(instance, shareMessage, shareImageUrl, shareLink, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareDialog.dismiss();

						new WithdrawTask().execute();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareDialog.dismiss();
					}
				});

				shareDialog.show();
			}
		});

		// Started last so that every view field the task writes into in onPostExecute is already
		// bound.
		new ProfileLoadTask().execute();
	}

	/**
	 * Fetches the profile and fills the name, age, login, flag and photo views, falling back to a
	 * default photo when the reply is not a success.
	 */
	public final class ProfileLoadTask extends AsyncTask<String, Integer, String> {
        @Override
        public final String doInBackground(String... urls) {
            Map<String, String> postValue = new HashMap<>();
            postValue.put("user_sno",       AppUtil.getPref(instance, "user_sno"));
            postValue.put("user_uuid",      AppUtil.getPref(instance, "user_uuid"));
            postValue.put("user_id",        AppUtil.getPref(instance, "user_id"));
            postValue.put("user_login",     AppUtil.getPref(instance, "user_login"));

            // These fixed values, like device "A", app code "A2" and empty token and tag, are the
            // same in all three requests.
            postValue.put("check_out",      "Y");
            postValue.put("check_attend",   "Y");

            postValue.put("user_device",    "A");
            postValue.put("user_set_lang",  AppUtil.getLanguage(instance));
            postValue.put("user_app_code",  "A2");
            postValue.put("user_token",     "");
            postValue.put("user_tag",       "");

            // success is read only when a reply arrived; a missing key is caught and leaves
            // success unchanged.
            userData = HttpClient.post(AppUtil.getServerUrl(instance, "app2") + "/core/profile_get.php", postValue);
            if (userData != null)
            	try { success = userData.getInt("success"); } catch (Exception e) { e.printStackTrace(); }

            return null;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            
            loadingDialog = ProgressDialog2.showProgress(User8Manage.this);
        }

        @Override
        public final void onPostExecute(String result) {
            // Dismissed before the instance check, so the loading dialog closes even if the
            // activity is gone.
            if (loadingDialog != null) loadingDialog.dismiss();
            
    		// The activity was destroyed while the request ran, so its views must not be touched.
    		if (instance == null) return;

            if (userData == null) {
            	AppUtil.showToast(User8Manage.this, getString(R.string.internet_nogood));
            } else {
            	// A value of 1 fills the screen; any other value only loads the default photo.
            	if (success == 1) {
                	try {
                		shareImageUrl = userData.getString("share_img_url");
                		shareMessage = userData.getString("share_ment");
                		shareLink = userData.getString("share_link");
                		
                		// Any missing key throws, and the catch skips every later step, so views
                		// set before that point keep their new values.
                		JSONObject user = userData.getJSONObject("user");
                		
                		// Return values are unused; a missing key still throws here and ends the
                		// update.
                		user.getString("user_sex");
                		user.getString("user_age");
                		
                		loginText.setText(user.getString("user_login_name"));
                		ageText.setText(user.getString("user_age"));
                		nameText.setText(user.getString("user_name"));

                		// Login codes K, F and G each select a channel icon; any other code leaves
                		// the icon as it is.
                		if (user.getString("user_login").equals("K")) loginIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_channel1));
                		else if (user.getString("user_login").equals("F")) loginIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_channel2));
                		else if (user.getString("user_login").equals("G")) loginIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_channel3));
                		
                		// For example, a user_country of "kr" gives the image server URL followed
                		// by "/flag/kr.png".
                		String fUrl = AppUtil.getServerUrl(instance, "image") + "/flag/" + user.getString("user_country") + ".png";
                		Picasso.get().load(fUrl).into(flagImage, null);
                		  
                		user.getString("user_image");
                		user.getString("user_sno");
                		
                		// An empty user_only loads the default photo; otherwise the user_thum URL
                		// is loaded with Glide.
                		if (user.getString("user_only").equals(""))
                			loadDefaultProfile(User8Manage.this);
                		else {
                			Glide.with(instance).load(user.getString("user_thum")).into(userPhoto);
                		}
                	} catch (Exception e) { e.printStackTrace(); }
                } else {
                	loadDefaultProfile(User8Manage.this);
                }
            }
        }
	}
	
	/**
	 * Chooses the default photo from the stored user_sex preference rather than the server reply:
	 * "F" gives profile_default1b, any other value profile_default2b. The image goes into the
	 * given activity's photo view. Any exception is printed and leaves the photo unchanged.
	 */
	public static void loadDefaultProfile(User8Manage manage) {
		try {
			String sex = AppUtil.getPref(instance, "user_sex");
			String url;
			if (sex.equals("F"))
				url = AppUtil.getServerUrl(instance, "image") + "/basic/profile_default1b.png";
			else
				url = AppUtil.getServerUrl(instance, "image") + "/basic/profile_default2b.png";

			Glide.with(instance).load(url).into(manage.userPhoto);
		} catch (Exception e1) {
        	e1.printStackTrace();
		}
	}

	/**
	 * Posts the logout request and shows the server message, rendered as HTML, in a dialog whose
	 * button depends on success.
	 */
	public final class LogoutTask extends AsyncTask<String, Integer, String> {
		/**
		 * Reference to the activity kept on the task, which is handed to LogoutConfirmListener.
		 */
		public final User8Manage host = User8Manage.this;
		public JSONObject jsonData = null;
		/**
		 * Separate from the activity's success field, so a logout reply never changes the profile
		 * result.
		 */
		public int success = 0;
		/**
		 * Stays empty when the reply has no message, so Html.fromHtml always gets a string.
		 */
		public String message = "";

		@Override
		public final String doInBackground(String... urls) {
			Map<String, String> values = new HashMap<String, String>();
			values.put("user_sno",       AppUtil.getPref(instance, "user_sno"));
			values.put("user_uuid",      AppUtil.getPref(instance, "user_uuid"));
			values.put("user_id",        AppUtil.getPref(instance, "user_id"));
			values.put("user_login",     AppUtil.getPref(instance, "user_login"));
			values.put("user_device",    "A");
			values.put("user_set_lang",  AppUtil.getLanguage(instance));
			values.put("user_app_code",  "A2");
			values.put("user_token",     "");
			values.put("user_tag",  "");

			jsonData = HttpClient.post(AppUtil.getServerUrl(instance, "app2") + "/core/logout_new.php", values);

			if (jsonData != null) {
				try {
					success = jsonData.getInt("success");
					message = jsonData.getString("message");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		public final void onPreExecute() {
			super.onPreExecute();

			// The last argument makes the progress dialog non-cancelable, so Back cannot hide it
			// while the request runs.
			progressDialog = ProgressDialog.show(User8Manage.this, "", getString(R.string.http_ing), false, false);
		}

		@Override
		public final void onPostExecute(String result) {
			if (progressDialog != null) progressDialog.dismiss();

			if (jsonData == null) {
				AppUtil.showToast(User8Manage.this, getString(R.string.internet_nogood));
			} else {
				if (success == 1) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(instance);
					// Not cancelable, so leaving this dialog always goes through
					// LogoutConfirmListener.
					alertDialogBuilder.setTitle(R.string.infor).setMessage(Html.fromHtml(message)).setCancelable(false).setPositiveButton(R.string.confirm, new LogoutConfirmListener(this));
					alertDialogBuilder.show();
				} else {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(instance);
					// On failure the dialog can be cancelled, and its button only closes it.
					alertDialogBuilder.setTitle(R.string.infor).setMessage(Html.fromHtml(message)).setPositiveButton(R.string.confirm, new CancelClickListener());
					alertDialogBuilder.show();
				}
			}
		}
	}

	/**
	 * Posts the withdrawal request. On success it signs out of the login provider, clears the
	 * stored user data and shows a non-cancelable dialog handled by UserManageExitClick.
	 */
	public final class WithdrawTask extends AsyncTask<String, Integer, String> {
		public final User8Manage outer = User8Manage.this;
		public JSONObject jsonData = null;
		public int success = 0;
		/**
		 * Stays null when the reply has no message, unlike LogoutTask, which defaults to an empty
		 * string.
		 */
		public String message;

		@Override
		public final String doInBackground(String... urls) {
			Map<String, String> values = new HashMap<String, String>();
			values.put("user_sno",       AppUtil.getPref(instance, "user_sno"));
			values.put("user_uuid",      AppUtil.getPref(instance, "user_uuid"));
			values.put("user_id",        AppUtil.getPref(instance, "user_id"));
			values.put("user_login",     AppUtil.getPref(instance, "user_login"));
			values.put("user_device",    "A");
			values.put("user_set_lang",  AppUtil.getLanguage(instance));
			values.put("user_app_code",  "A2");
			values.put("user_token",     "");
			values.put("user_tag",  "");

			jsonData = HttpClient.post(AppUtil.getServerUrl(instance, "app2") + "/core/profile_out.php", values);

			if (jsonData != null) {
				try {
					success = jsonData.getInt("success");
					message = jsonData.getString("message");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		public final void onPreExecute() {
			super.onPreExecute();

			progressDialog = ProgressDialog.show(User8Manage.this, "", getString(R.string.http_ing), false, false);
		}

		@Override
		public final void onPostExecute(String result) {
			if (progressDialog != null) progressDialog.dismiss();

			if (jsonData == null) {
				AppUtil.showToast(User8Manage.this, getString(R.string.internet_nogood));
			} else {
				if (success == 1) {
					// logout picks the provider from the stored login value, so it runs before the
					// stored user data and both preference files are cleared.
					logout(User8Manage.this);

					AppUtil.logout(instance);
					
					// Both preference files are emptied, and commit writes each change at once,
					// before the dialog appears.
					SharedPreferences nppushInfo = getSharedPreferences("valdera_term", MODE_PRIVATE);
					SharedPreferences.Editor editor = nppushInfo.edit();
					editor.clear();
					editor.commit();	
					
					SharedPreferences nppushInfo2 = getSharedPreferences("valdera_join", MODE_PRIVATE); 
					SharedPreferences.Editor editor2 = nppushInfo2.edit();
					editor2.clear();
					editor2.commit();

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(instance);
					// Not cancelable, so leaving this dialog always goes through
					// UserManageExitClick.
					alertDialogBuilder.setTitle(R.string.infor).setMessage(message).setCancelable(false).setPositiveButton(R.string.confirm, new UserManageExitClick(this));
					alertDialogBuilder.show();
				} else {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(instance);
					// The message is shown as plain text here, while LogoutTask renders it as
					// HTML.
					alertDialogBuilder.setTitle(R.string.infor).setMessage(message).setPositiveButton(R.string.confirm, new CancelClickListener());
					alertDialogBuilder.show();
				}
			}
		}
	}
	
	// Signs out of the provider the user logged in with (G, F or K)
	public static void logout(User8Manage context) {
		// Reads the login code through instance, not through the context argument; any value other
		// than G, F or K signs out of nothing.
		if (AppUtil.getPref(instance, "user_login").equals("G")) {
			// Google sign-out goes through a client built with the default sign-in options plus
			// email.
			GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
			GoogleSignIn.getClient(context, options).signOut();
		} else if (AppUtil.getPref(instance, "user_login").equals("F")) {
			LoginManager.getInstance().logOut();
		} else if (AppUtil.getPref(instance, "user_login").equals("K")) {
			// The sign-out runs in the background, and this method returns without waiting for it.
			UserApiClient.getInstance().logout(error -> Unit.INSTANCE);
		}
	}

	@Override
	public final void onDestroy() {
		// Open dialogs are closed here so none outlives the activity's window.
		if (loadingDialog != null) loadingDialog.dismiss();

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// Cleared only if it still points here, so a newer instance that has already replaced it
		// is kept.
		if (instance == this) instance = null;

		super.onDestroy();
	}

    @Override
    public final void onPause() {
        super.onPause();
        
        // Shared static flag: false while this screen is paused, set back to true in onResume.
        MainAsiaActivity.resumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        
        MainAsiaActivity.resumed = true;
    }
}
