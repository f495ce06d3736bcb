/*
 * Shows the signed-in user's own profile for editing and sends single-field changes to the server.
 * onCreate binds the views and wires the photo pager and the collapsing-header fade, then calls
 * reloadProfile. reloadProfile resets the option lists and the photo slider and starts
 * ProfileLoadTask, which posts to profile_view.php off the main thread and then, in showProfile,
 * fills the texts, attaches one click listener per edit row, fills the paired name/code option
 * lists, stores profile_info in preferences and feeds album image URLs to PhotoSliderAdapter.
 * ProfileSaveTask posts one changed field to profile_edit.php, copies the returned user fields
 * into preferences and calls reloadProfile, so the screen re-reads the server after a successful
 * save. The static instance, isRunning and the static getters and setters let other classes read
 * and change this activity's state.
 */
package kr.valdera.an.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import kr.valdera.an.R;
import model.AlbumPhoto;
import app.ads.AppUtil;
import app.ads.HttpClient;
import app.ads.ProgressDialog2;

public class Profile8Edit extends BaseActivity {
	/**
	 * Set to true in onCreate and false in onDestroy; being static, it is shared by every instance
	 * of this activity.
	 */
	public static boolean isRunning;
	/**
	 * Points at the most recently created activity; the tasks, the slider adapter and ShowNoPhoto
	 * use it as their Context.
	 */
	public static Profile8Edit instance;

	/** Main */
	public AppBarLayout appBar;
	public RelativeLayout topBar1;
	public RelativeLayout topBar2;
	public TextView topNameText;
	public TextView nameText2;
	public TextView nameText;
	public TextView ageText;
	public TextView birthText;
	public TextView tallText;
	public TextView bodyText;
	public TextView subjectText;
	public TextView talkText;
	public TextView hobbyText;
	public TextView countryText;
	public TextView religionText;
	public TextView smokingText;
	public TextView drinkingText;
	public TextView jobText;
	public TextView schoolText;
	public TextView natureText;
	public TextView incomeText;
	public TextView englishText;

	public LinearLayout authLayout;
	public LinearLayout editNameLayout;
	public LinearLayout editBirthLayout;
	public LinearLayout editTallLayout;
	public LinearLayout editBodyLayout;
	public LinearLayout editSubjectLayout;
	public LinearLayout editTalkLayout;
	public LinearLayout editHobbyLayout;
	public LinearLayout editCountryLayout;
	public LinearLayout editReligionLayout;
	public LinearLayout editSmokingLayout;
	public LinearLayout editDrinkingLayout;
	public LinearLayout editJobLayout;
	public LinearLayout editSchoolLayout;
	public LinearLayout editNatureLayout;
	public LinearLayout editIncomeLayout;
	public LinearLayout editEnglishLayout;

	public ImageView noImage;
	public FrameLayout imageLayout;

	public ViewPager viewPager;
	public PageIndicatorView pageIndicator;
	public ImageView leftArrow;
	public ImageView rightArrow;
	public PhotoSliderAdapter sliderAdapter;

	/**
	 * Read from preferences in onCreate and sent as view_user, so the profile loaded is the
	 * signed-in user's own.
	 */
	public String userSno;
	public String userName;
	public String gender;
	public String countryName;
	public String tallName;
	public String tallCode;
	public String regionName;
	public String regionCode;
	public String subjectCode;
	public String subjectName;
	public String bodyCode;
	public TextView topCountryText;
	public ImageView flagImage;

	/**
	 * Each option kind is held as two parallel lists: index i of the names list and index i of the
	 * codes list come from the same server item. reloadProfile replaces these objects with new
	 * lists, so a list fetched earlier through a static getter no longer tracks the screen after a
	 * reload.
	 */
	public ArrayList<String> tallNames = new ArrayList<String>();
	public ArrayList<String> tallCodes = new ArrayList<String>();
	public ArrayList<String> subjectNames = new ArrayList<String>();
	public ArrayList<String> subjectCodes = new ArrayList<String>();
	public ArrayList<String> natureNames = new ArrayList<String>();
	public ArrayList<String> natureCodes = new ArrayList<String>();
	public ArrayList<String> religionNames = new ArrayList<String>();
	public ArrayList<String> religionCodes = new ArrayList<String>();
	public ArrayList<String> smokingNames = new ArrayList<String>();
	public ArrayList<String> smokingCodes = new ArrayList<String>();
	public ArrayList<String> drinkingNames = new ArrayList<String>();
	public ArrayList<String> drinkingCodes = new ArrayList<String>();
	public ArrayList<String> schoolNames = new ArrayList<String>();
	public ArrayList<String> schoolCodes = new ArrayList<String>();
	public ArrayList<String> jobNames = new ArrayList<String>();
	public ArrayList<String> jobCodes = new ArrayList<String>();
	public ArrayList<String> englishNames = new ArrayList<String>();
	public ArrayList<String> englishCodes = new ArrayList<String>();
	public ArrayList<String> incomeNames = new ArrayList<String>();
	public ArrayList<String> incomeCodes = new ArrayList<String>();
	public ArrayList<String> bodyNames = new ArrayList<String>();
	public ArrayList<String> bodyCodes = new ArrayList<String>();
	public ArrayList<String> hobbyNames = new ArrayList<String>();
	public ArrayList<String> hobbyCodes = new ArrayList<String>();
	public ArrayList<String> regionNames = new ArrayList<String>();
	public ArrayList<String> regionCodes = new ArrayList<String>();
	/**
	 * Defaults to an empty string until the first load overwrites it from user_age.
	 */
	public String age = "";
	public String talkCode;
	public String smokingCode = "";
	public String drinkingCode = "";
	public String jobCode = "";
	public String religionCode = "";
	public String schoolCode = "";
	public String englishCode = "";
	public String natureCode = "";
	public String incomeCode = "";
	public String birthDate;
	public String hobbyCode = "";
	public String smokingName = "";
	public String drinkingName = "";
	public String jobName = "";
	public String religionName = "";
	public String schoolName = "";
	public String bodyName = "";
	public String englishName = "";
	public String incomeName = "";
	public String natureName = "";
	/**
	 * Unlike the other name fields, this one starts null. showProfile assigns it before calling
	 * equals on it.
	 */
	public String hobbyName;

	/**
	 * Written by ProfileLoadTask.doInBackground and read in its onPostExecute on the main thread.
	 * ProfileSaveTask keeps its own response and resultCode, so a save does not overwrite these.
	 */
	public JSONObject response;
	/**
	 * Set from the server's "success" value: 1 fills the screen and 4 shows a blocking dialog.
	 * Nothing resets it before a new load, so if "success" is missing the value from the previous
	 * load remains.
	 */
	public int resultCode;
	public ProgressDialog2 progressDialog;

	/**
	 * ProfileSaveTask dismisses this when the server returns code 4 or any other nonzero code; a
	 * null value is skipped.
	 */
	public Dialog saveDialog;

	/**
	 * Built from albumList in the same order. Its size drives the arrow visibility in
	 * onPageSelected.
	 */
	public ArrayList<String> imageUrls;
	/**
	 * Untyped list holding AlbumPhoto objects parsed from album_list.
	 */
	public ArrayList albumList;

	public int currentPosition = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_profile_edit);
		Profile8Edit.isRunning = true;
		instance = this;

		// Read once here; later reloads reuse this value.
		userSno = AppUtil.getPref(this, "user_sno");

		authLayout = (LinearLayout)findViewById(R.id.layAuth);

		leftArrow = (ImageView)findViewById(R.id.imgLeft);
		rightArrow = (ImageView)findViewById(R.id.imgRight);

		noImage = (ImageView)findViewById(R.id.imgNone);
		viewPager = (ViewPager)findViewById(R.id.mViewPager);
		pageIndicator = (PageIndicatorView)findViewById(R.id.pageIndicatorView);
		imageLayout = (FrameLayout)findViewById(R.id.layImg);
		// Keeps the page indicator and the left and right arrows in step with the page that is
		// showing.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int i) {
				pageIndicator.setSelection(i);
				// Example with 3 photos: page 0 hides the left arrow and shows the right one; page
				// 1 shows both; page 2 shows the left arrow and hides the right one. With 0 or 1
				// photos nothing changes, and both arrows stay hidden as reloadProfile left them.
				if(imageUrls.size()>1) {
					if (i == 0) {
						leftArrow.setVisibility(View.GONE);
					} else if (i == imageUrls.size() - 1) {
						leftArrow.setVisibility(View.VISIBLE);
						rightArrow.setVisibility(View.GONE);
						// The early return skips the line below, which would otherwise show the
						// right arrow again on the last page.
						return;
					} else {
						leftArrow.setVisibility(View.VISIBLE);
					}
					rightArrow.setVisibility(View.VISIBLE);
				}
			}
		});
		FloatingActionButton btnAction = (FloatingActionButton)findViewById(R.id.btnAction);
		btnAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the album screen. onResume here does nothing beyond calling super, so
				// returning from that screen does not by itself reload the photos.
				Intent intent = new Intent(instance, Album8Manager.class);
				startActivity(intent);
			}
		});

		topBar1 = (RelativeLayout) findViewById(R.id.layTop1);
		topBar2 = (RelativeLayout) findViewById(R.id.layTop2);

		ImageView imageBack = (ImageView)findViewById(R.id.imgBack);
		ImageView imageBack2 = (ImageView)findViewById(R.id.imgBack2);
		// There are two back buttons because there are two overlaid top bars that cross-fade. Each
		// button finishes the activity.
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imageBack2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		/** Main */
		appBar = (AppBarLayout)findViewById(R.id.appbar);
		CollapsingToolbarLayout collapsingToolbar =
				(CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		// verticalOffset is 0 when the app bar is fully expanded and becomes more negative as it
		// collapses. The two top bars get complementary alphas, so their alphas always add up to
		// 1.
		appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				if(verticalOffset < 0) {
					float alpha = 0.0f;
					alpha = fadeTopBar(verticalOffset);
					// fadeTopBar can return more than 1 once the scroll goes past the image height
					// minus the bar height, so the value is capped here. Its lower bound is
					// already 0.
					if(alpha > 1) alpha = 1;
					// offset text that is built but not used further
					new StringBuilder("1:" + ((-1)*(imageLayout.getHeight()-400))).append("/2:").append(imageLayout.getHeight());
					topBar2.setAlpha(alpha);
					topBar1.setAlpha(1-alpha);
				}
				else {
					// When fully expanded, only the first top bar is visible.
					topBar2.setAlpha(0);
					topBar1.setAlpha(1);
				}
			}
		});

		// These ids must exist in da_profile_edit. findViewById returns null for a missing id, and
		// the later setText calls would then throw.
		nameText = (TextView)findViewById(R.id.txtName);
		nameText2 = (TextView)findViewById(R.id.txtName2);
		topNameText = (TextView)findViewById(R.id.txtTopName);
		ageText = (TextView)findViewById(R.id.txtAge);
		birthText = (TextView)findViewById(R.id.txtBirth);
		tallText = (TextView)findViewById(R.id.txtTall);
		bodyText = (TextView)findViewById(R.id.txtBody);
		subjectText = (TextView)findViewById(R.id.txtSubject);
		talkText = (TextView)findViewById(R.id.txtTalk);
		countryText = (TextView)findViewById(R.id.txtCountry);
		hobbyText = (TextView)findViewById(R.id.txtHobby);
		smokingText = (TextView)findViewById(R.id.txtCiga);
		drinkingText = (TextView)findViewById(R.id.txtAlco);
		religionText = (TextView)findViewById(R.id.txtReli);
		jobText = (TextView)findViewById(R.id.txtJob);
		schoolText = (TextView)findViewById(R.id.txtSchool);
		natureText = (TextView)findViewById(R.id.txtNature);
		incomeText = (TextView)findViewById(R.id.txtIncome);
		englishText = (TextView)findViewById(R.id.txtEng);

		editNameLayout = (LinearLayout)findViewById(R.id.layEditName);
		editBodyLayout = (LinearLayout)findViewById(R.id.layEditBody);
		editTallLayout = (LinearLayout)findViewById(R.id.layEditTall);
		editTalkLayout = (LinearLayout)findViewById(R.id.layEditTalk);
		editSubjectLayout = (LinearLayout)findViewById(R.id.layEditSubject);
		editHobbyLayout = (LinearLayout)findViewById(R.id.layEditHobby);
		editCountryLayout = (LinearLayout)findViewById(R.id.layEditCountry);
		editBirthLayout = (LinearLayout)findViewById(R.id.layEditBirth);

		editDrinkingLayout = (LinearLayout)findViewById(R.id.layEditAlco);
		editSmokingLayout = (LinearLayout)findViewById(R.id.layEditCiga);
		editReligionLayout = (LinearLayout)findViewById(R.id.layEditReli);
		editSchoolLayout = (LinearLayout)findViewById(R.id.layEditSchool);
		editEnglishLayout = (LinearLayout)findViewById(R.id.layEditEng);
		editIncomeLayout = (LinearLayout)findViewById(R.id.layEditIncome);
		editNatureLayout = (LinearLayout)findViewById(R.id.layEditNature);
		editJobLayout = (LinearLayout)findViewById(R.id.layEditJob);

		flagImage = (ImageView)findViewById(R.id.imgFlag);
		topCountryText = (TextView)findViewById(R.id.txtCountryTop);

		// The top title is set once here. showProfile writes the user's name into the other two
		// name views but leaves this one alone.
		topNameText.setText(R.string.profile_edit_all);
		reloadProfile();
	}
	@Override
	public final void onPause() {
		super.onPause();
	}
	@Override
	public final void onResume() {
		super.onResume();
	}
	@Override
	public final void onDestroy() {
		// Dismisses a dialog that an unfinished task may still be showing, so it is not left
		// attached to a destroyed activity.
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		Profile8Edit.isRunning = false;
		super.onDestroy();
	}

	// Fades the collapsed top bar in over the last 400 px of scrolling
	private float fadeTopBar(int offset) {
		// totalScrollRange is the height of the collapsed bar. Example with an image height of
		// 1000 and a bar height of 200: the fade starts at offset -400. At -400 it returns
		// 1-(400/400)=0, at -600 it returns 1-(200/400)=0.5, and at -800 it returns 1.
		int totalScrollRange = topBar2.getHeight();
		if (offset <= -(imageLayout.getHeight()-400-totalScrollRange)) {
			// Casting to float avoids integer division, which would turn every partial fade into 0
			// or 1.
			return 1.0f - (((float)imageLayout.getHeight() - Math.abs(offset) - totalScrollRange) / 400);
		} else
			return 0.0f;
	}

	/**
	 * Replaces each option list with a new empty one because showProfile only appends. Reusing the
	 * old lists would add every option a second time on each reload.
	 */
	public final void reloadProfile() {
		tallNames = new ArrayList<String>();
		tallCodes = new ArrayList<String>();
		subjectNames = new ArrayList<String>();
		subjectCodes = new ArrayList<String>();
		natureNames = new ArrayList<String>();
		natureCodes = new ArrayList<String>();
		hobbyNames = new ArrayList<String>();
		hobbyCodes = new ArrayList<String>();
		religionNames = new ArrayList<String>();
		religionCodes = new ArrayList<String>();
		smokingNames = new ArrayList<String>();
		smokingCodes = new ArrayList<String>();
		drinkingNames = new ArrayList<String>();
		drinkingCodes = new ArrayList<String>();
		schoolNames = new ArrayList<String>();
		schoolCodes = new ArrayList<String>();
		jobNames = new ArrayList<String>();
		jobCodes = new ArrayList<String>();
		englishNames = new ArrayList<String>();
		englishCodes = new ArrayList<String>();
		incomeNames = new ArrayList<String>();
		incomeCodes = new ArrayList<String>();
		bodyNames = new ArrayList<String>();
		bodyCodes = new ArrayList<String>();
		regionNames = new ArrayList<String>();
		regionCodes = new ArrayList<String>();

		// Both arrows start hidden; showProfile shows the right one again when there is more than
		// one photo.
		leftArrow.setVisibility(View.GONE);
		rightArrow.setVisibility(View.GONE);
		// Undoes a previous ShowNoPhoto, which had hidden the pager and the indicator.
		noImage.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
		pageIndicator.setVisibility(View.VISIBLE);
		albumList = new ArrayList();
		imageUrls = new ArrayList<String>();
		// A new adapter is needed because PhotoSliderAdapter can only add photos, never remove
		// them. Reusing the old one would repeat the previous photos.
		sliderAdapter = new Profile8Edit.PhotoSliderAdapter();
		viewPager.setAdapter(sliderAdapter);
		viewPager.setCurrentItem(0);
		// Keeps one page on each side of the current page inflated.
		viewPager.setOffscreenPageLimit(1);

		ProfileLoadTask reloadTask = new ProfileLoadTask();
		// The argument is not read: doInBackground takes the viewed user from the userSno field.
		reloadTask.execute(userSno);
	}

	/**
	 * Untyped AsyncTask. Results pass through the activity fields response and resultCode instead
	 * of the return value.
	 */
	public final class ProfileLoadTask extends AsyncTask {
		public final Profile8Edit outer = Profile8Edit.this, host = Profile8Edit.this;
		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			// Stored in the activity field so that showProfile and onDestroy can dismiss it.
			progressDialog = ProgressDialog2.showProgress(Profile8Edit.this);
		}
		@Override
		public final Object doInBackground(Object... args) {
			// Credentials come from preferences on every call. view_user is the same user_sno, so
			// the server returns the caller's own profile.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("user_sno", AppUtil.getPref(instance, "user_sno"));
			params.put("user_uuid", AppUtil.getPref(instance, "user_uuid"));
			params.put("user_id", AppUtil.getPref(instance, "user_id"));
			params.put("user_login", AppUtil.getPref(instance, "user_login"));
			params.put("view_user", userSno);
			// The device and app codes are fixed values sent as they stand. The token and tag
			// below are sent empty.
			params.put("user_device", "A");
			params.put("user_set_lang", AppUtil.getLanguage(instance));
			params.put("user_app_code", "A2");

			params.put("user_token", "");
			params.put("user_tag", "");

			String url = AppUtil.getServerUrl(instance, "app1") + "/core/profile_view.php";
			// A null result stands for a failed request; showProfile reports it as a network
			// problem.
			response = HttpClient.post(url, params);
			if (response != null) {
				try {
					// If "success" is missing or not an int, the exception is logged and
					// resultCode keeps its old value.
					resultCode = response.getInt("success");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public final void onPostExecute(Object result) {
			// onPostExecute runs on the main thread, which lets showProfile update views directly.
			showProfile();
		}

		public final void showProfile() {
			// Dismisses the progress dialog without clearing the field, so onDestroy may later
			// call dismiss on the same dialog again.
			if(progressDialog != null) {
				progressDialog.dismiss();
			}
			// Only three outcomes are handled: a null response shows a toast, code 4 shows a
			// dialog the user cannot cancel with the server's message, and code 1 fills the
			// screen. Any other code just closes the progress dialog.
			if (response == null) {
				AppUtil.showToast(Profile8Edit.this, getString(R.string.internet_nogood));
			} else if(resultCode == 4) {
				new AlertDialog.Builder(instance).setTitle(R.string.infor).setMessage(response.optString("message")).setCancelable(false).setPositiveButton(R.string.confirm, new ResetAndExitListener(this)).show();
			} else if(resultCode == 1) {
				try {
					// Each getString throws if its key is missing. That skips the rest of this try
					// block: the remaining texts, listeners, option lists and the profile_info
					// save. The album block further down still runs because it has its own try.
					JSONObject user = response.getJSONObject("user");
					userName = user.getString("user_name");

					gender = user.getString("user_sex");

					// The value is discarded here, but the call still throws if the key is
					// missing. The same key is read again for the flag URL.
					user.getString("user_country");
					countryName = user.getString("user_country_name");
					regionCode = user.getString("user_region");
					regionName = user.getString("user_region_name");
					tallCode = user.getString("user_tall");
					tallName = user.getString("user_tall_name");
					birthDate = user.getString("user_birth");
					bodyCode = user.getString("user_body");
					subjectCode = user.getString("user_subject");
					subjectName = user.getString("user_subject_name");
					age = user.getString("user_age");
					talkCode = user.getString("user_talk");
					drinkingCode = user.getString("user_alco");
					drinkingName = user.getString("user_alco_name");
					smokingCode = user.getString("user_ciga");
					smokingName = user.getString("user_ciga_name");
					schoolCode = user.getString("user_school");
					schoolName = user.getString("user_school_name");
					religionCode = user.getString("user_reli");
					religionName = user.getString("user_reli_name");
					incomeCode = user.getString("user_income");
					incomeName = user.getString("user_income_name");
					englishCode = user.getString("user_eng");
					englishName = user.getString("user_eng_name");
					natureCode = user.getString("user_nature");
					natureName = user.getString("user_nature_name");
					jobCode = user.getString("user_job");
					jobName = user.getString("user_job_name");

					bodyName = user.getString("user_body_name");
					hobbyCode = user.getString("user_hobby");
					hobbyName = user.getString("user_hobby_name");

					nameText.setText(userName);
					nameText2.setText(userName);
					topCountryText.setText(countryName);
					ageText.setText(age);
					birthText.setText("(" + birthDate + ")");
					subjectText.setText(subjectName);
					// With country "A" and region "B" this shows "A, B"; an empty region shows
					// just "A".
					countryText.setText("" + countryName + (regionName.equals("") ? "" : ", " + regionName));

					// Each optional field follows this pattern: a non-empty value is shown in the
					// accent color, and an empty one shows the please_set text in light grey.
					if(!bodyName.equals("")) {
						bodyText.setTextColor(ContextCompat.getColor(instance, R.color.da_bora));
						bodyText.setText("" + bodyName);
					} else {
						bodyText.setText(getString(R.string.please_set));
						bodyText.setTextColor(Color.parseColor("#DDDDDD"));
					}
					// Checks the code but displays the name, whereas the neighbouring fields check
					// the name itself.
					if(!tallCode.equals("")) {
						tallText.setTextColor(ContextCompat.getColor(instance, R.color.da_bora));
						tallText.setText("" + tallName);
					} else {
						tallText.setText(getString(R.string.please_set));
						tallText.setTextColor(Color.parseColor("#DDDDDD"));
					}
					// The code string itself is displayed, since no talk name is read.
					if(!talkCode.equals("")) {
						talkText.setTextColor(ContextCompat.getColor(instance, R.color.da_bora));
						talkText.setText("" + talkCode);
					} else {
						talkText.setText(getString(R.string.please_set));
						talkText.setTextColor(Color.parseColor("#DDDDDD"));
					}
					if(!hobbyName.equals("")) {
						hobbyText.setTextColor(ContextCompat.getColor(instance, R.color.da_bora));
						hobbyText.setText("" + hobbyName);
					} else {
						hobbyText.setText(getString(R.string.please_set));
						hobbyText.setTextColor(Color.parseColor("#DDDDDD"));
					}
					if(!natureName.equals("")) {
						natureText.setTextColor(ContextCompat.getColor(instance, R.color.da_bora));
						natureText.setText("" + natureName);
					} else {
						natureText.setText(getString(R.string.please_set));
						natureText.setTextColor(Color.parseColor("#DDDDDD"));
					}
					if(!drinkingName.equals("")) {
						drinkingText.setTextColor(ContextCompat.getColor(instance, R.color.da_bora));
						drinkingText.setText("" + drinkingName);
					} else {
						drinkingText.setText(getString(R.string.please_set));
						drinkingText.setTextColor(Color.parseColor("#DDDDDD"));
					}
					if(!religionName.equals("")) {
						religionText.setTextColor(ContextCompat.getColor(instance, R.color.da_bora));
						religionText.setText("" + religionName);
					} else {
						religionText.setText(getString(R.string.please_set));
						religionText.setTextColor(Color.parseColor("#DDDDDD"));
					}
					if(!schoolName.equals("")) {
						schoolText.setTextColor(ContextCompat.getColor(instance, R.color.da_bora));
						schoolText.setText("" + schoolName);
					} else {
						schoolText.setText(getString(R.string.please_set));
						schoolText.setTextColor(Color.parseColor("#DDDDDD"));
					}
					if(!smokingName.equals("")) {
						smokingText.setTextColor(ContextCompat.getColor(instance, R.color.da_bora));
						smokingText.setText("" + smokingName);
					} else {
						smokingText.setText(getString(R.string.please_set));
						smokingText.setTextColor(Color.parseColor("#DDDDDD"));
					}
					if(!englishName.equals("")) {
						englishText.setTextColor(ContextCompat.getColor(instance, R.color.da_bora));
						englishText.setText("" + englishName);
					} else {
						englishText.setText(getString(R.string.please_set));
						englishText.setTextColor(Color.parseColor("#DDDDDD"));
					}
					if(!incomeName.equals("")) {
						incomeText.setTextColor(ContextCompat.getColor(instance, R.color.da_bora));
						incomeText.setText("" + incomeName);
					} else {
						incomeText.setText(getString(R.string.please_set));
						incomeText.setTextColor(Color.parseColor("#DDDDDD"));
					}
					if(!natureName.equals("")) {
						jobText.setText("" + natureName);
						jobText.setTextColor(ContextCompat.getColor(instance, R.color.da_bora));
					} else {
						natureText.setText(getString(R.string.please_set));
						natureText.setTextColor(Color.parseColor("#DDDDDD"));
					}
					if(!jobName.equals("")) {
						jobText.setText("" + jobName);
						jobText.setTextColor(ContextCompat.getColor(instance, R.color.da_bora));
					} else {
						jobText.setText(getString(R.string.please_set));
						jobText.setTextColor(Color.parseColor("#DDDDDD"));
					}
					// Shown only when user_auth is "Y". Nothing here hides it again, so after a
					// reload with another value it keeps whatever visibility it had.
					if(user.getString("user_auth").equals("Y")) {
						authLayout.setVisibility(View.VISIBLE);
					}

					// The flag image URL is the image server, then /flag/, then the country code,
					// then .png. Picasso loads it asynchronously into flagImage.
					String flagUrl = AppUtil.getServerUrl(instance, "image") + "/flag/" + user.getString("user_country") + ".png";
					Picasso.get().load(flagUrl).into(flagImage);

					// Every load attaches new listeners that replace the earlier ones. Each
					// listener receives this task, giving it access to the enclosing activity.
					editNameLayout.setOnClickListener(new NameDialogOpener(this));
					// is_birth "N" opens the birth editor; any other value attaches the info
					// listener.
					if(user.getString("is_birth").equals("N")) {
						editBirthLayout.setOnClickListener(new BirthDialogOpener(this));
					} else {
						editBirthLayout.setOnClickListener(new BirthInfoListener(this));
					}
					editTallLayout.setOnClickListener(new HeightDialogListener(this));
					editBodyLayout.setOnClickListener(new WeightDialogListener(this));
					editTalkLayout.setOnClickListener(new IntroDialogListener(this));
					editCountryLayout.setOnClickListener(new RegionDialogListener(this));
					editSubjectLayout.setOnClickListener(new SubjectDialogListener(this));
					editReligionLayout.setOnClickListener(new ReligionDialogOpener(this));
					editSmokingLayout.setOnClickListener(new ProfileItemPickerClick(this));
					editIncomeLayout.setOnClickListener(new ProfileIncomePickerClick(this));
					editSchoolLayout.setOnClickListener(new ProfileSchoolPickerClick(this));
					editJobLayout.setOnClickListener(new ProfileJobPickerClick(this));
					editDrinkingLayout.setOnClickListener(new ProfileAlcoholPickerClick(this));
					editNatureLayout.setOnClickListener(new NatureDialogOpener(this));
					editEnglishLayout.setOnClickListener(new EnglishDialogOpener(this));
					editHobbyLayout.setOnClickListener(new HobbyDialogOpener(this));

					// Each option array is parsed in its own try block. A missing array leaves
					// only that list empty, and a bad item stops that list at that item while the
					// others still load. If an item has iname but no icode, the names list ends up
					// one entry longer than the codes list.
					try {
						JSONArray sv_arr_tall = response.getJSONArray("sv_arr_tall");
						for (int i=0; i<sv_arr_tall.length(); i++) {
							JSONObject item = sv_arr_tall.getJSONObject(i);
							tallNames.add(item.getString("iname"));
							tallCodes.add(item.getString("icode"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						JSONArray sv_arr_subject = response.getJSONArray("sv_arr_subject");
						for (int i=0; i<sv_arr_subject.length(); i++) {
							JSONObject item = sv_arr_subject.getJSONObject(i);
							subjectNames.add(item.getString("iname"));
							subjectCodes.add(item.getString("icode"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						JSONArray sv_arr_reli = response.getJSONArray("sv_arr_reli");
						for (int i=0; i<sv_arr_reli.length(); i++) {
							JSONObject item = sv_arr_reli.getJSONObject(i);
							religionNames.add(item.getString("iname"));
							religionCodes.add(item.getString("icode"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						JSONArray sv_arr_body = response.getJSONArray("sv_arr_body");
						for (int i = 0; i < sv_arr_body.length(); i++) {
							JSONObject item = sv_arr_body.getJSONObject(i);
							bodyNames.add(item.getString("iname"));
							bodyCodes.add(item.getString("icode"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						JSONArray sv_arr_ciga = response.getJSONArray("sv_arr_ciga");
						for (int i = 0; i < sv_arr_ciga.length(); i++) {
							JSONObject item = sv_arr_ciga.getJSONObject(i);
							smokingNames.add(item.getString("iname"));
							smokingCodes.add(item.getString("icode"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						JSONArray sv_arr_alco = response.getJSONArray("sv_arr_alco");
						for (int i = 0; i < sv_arr_alco.length(); i++) {
							JSONObject item = sv_arr_alco.getJSONObject(i);
							drinkingNames.add(item.getString("iname"));
							drinkingCodes.add(item.getString("icode"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						JSONArray sv_arr_job = response.getJSONArray("sv_arr_job");
						for (int i = 0; i < sv_arr_job.length(); i++) {
							JSONObject item = sv_arr_job.getJSONObject(i);
							jobNames.add(item.getString("iname"));
							jobCodes.add(item.getString("icode"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						JSONArray sv_arr_school = response.getJSONArray("sv_arr_school");
						for (int i = 0; i < sv_arr_school.length(); i++) {
							JSONObject item = sv_arr_school.getJSONObject(i);
							schoolNames.add(item.getString("iname"));
							schoolCodes.add(item.getString("icode"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// From this list on only JSONException is caught. The JSON calls used here
					// throw that type, and any other exception falls through to the outer catch,
					// skipping the remaining lists and the preference save.
					try {
						JSONArray sv_arr_income = response.getJSONArray("sv_arr_income");
						for (int i = 0; i < sv_arr_income.length(); i++) {
							JSONObject item = sv_arr_income.getJSONObject(i);
							incomeNames.add(item.getString("iname"));
							incomeCodes.add(item.getString("icode"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						JSONArray sv_arr_eng = response.getJSONArray("sv_arr_eng");
						for (int i = 0; i < sv_arr_eng.length(); i++) {
							JSONObject item = sv_arr_eng.getJSONObject(i);
							englishNames.add(item.getString("iname"));
							englishCodes.add(item.getString("icode"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						JSONArray sv_arr_nature = response.getJSONArray("sv_arr_nature");
						for (int i = 0; i < sv_arr_nature.length(); i++) {
							JSONObject item = sv_arr_nature.getJSONObject(i);
							natureNames.add(item.getString("iname"));
							natureCodes.add(item.getString("icode"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						JSONArray sv_arr_hobby = response.getJSONArray("sv_arr_hobby");
						for (int i = 0; i < sv_arr_hobby.length(); i++) {
							JSONObject item = sv_arr_hobby.getJSONObject(i);
							hobbyNames.add(item.getString("iname"));
							hobbyCodes.add(item.getString("icode"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						JSONArray sv_arr_region = response.getJSONArray("sv_arr_region");
						for (int i = 0; i < sv_arr_region.length(); i++) {
							JSONObject item = sv_arr_region.getJSONObject(i);
							regionNames.add(item.getString("iname"));
							regionCodes.add(item.getString("icode"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Reached only if every earlier step in this block succeeded. The raw
					// profile_info string is stored in a private preferences file; commit writes
					// it synchronously on the main thread.
					String infoJson = response.getString("profile_info");
					SharedPreferences sp = Profile8Edit.this.getSharedPreferences("valdera_ppp", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("profile_info", infoJson);
					editor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Kept separate from the profile parsing so photos can still load when the user
				// fields failed. A missing album_list or an empty album_list both end in
				// ShowNoPhoto.
				try {
					JSONArray data = response.getJSONArray("album_list");
					if (data.length() == 0) {
						ShowNoPhoto(Profile8Edit.this, gender);
					} else {
						for (int i = 0; i < data.length(); i++) {
							// p_wdate, p_only and p_btn_add are read but not stored. A missing one
							// still throws, and the catch below then shows the no-photo image.
							JSONObject j = (JSONObject) data.get(i);
							AlbumPhoto photo = new AlbumPhoto();
							photo.setSno(j.getString("p_sno"));
							photo.setOk(j.getString("p_ok"));
							photo.setView(j.getString("p_view"));
							photo.setThumb(j.getString("p_thum"));
							photo.setImage(j.getString("p_image"));
							j.getString("p_wdate");
							j.getString("p_only");
							photo.setFirst(j.getString("p_first"));
							j.getString("p_btn_add");

							albumList.add(photo);
						}
						// Copies each photo's image URL in album order. addPhotos copies these
						// into the adapter's own list.
						if (albumList.size() > 0) {
							for (int i = 0; i < albumList.size(); i++) {
								AlbumPhoto photoEl = (AlbumPhoto)albumList.get(i);
								imageUrls.add(photoEl.getImage());
							}
							sliderAdapter.addPhotos(imageUrls);
							sliderAdapter.notifyDataSetChanged();
							// The right arrow has to be shown here because ViewPager does not call
							// onPageSelected for the initial page 0.
							if (imageUrls.size() > 1) {
								rightArrow.setVisibility(View.VISIBLE);
							}
						}
					}
				} catch (Exception e) {
					ShowNoPhoto(Profile8Edit.this, gender);
				}
			}
		}
	}
	/** Sliders */
	public final class PhotoSliderAdapter extends PagerAdapter {
		public final Profile8Edit activity = Profile8Edit.this;
		/**
		 * The adapter's own copy of the URLs. addPhotos is the only way entries get in, and
		 * nothing removes them.
		 */
		public final ArrayList<String> photoUrls = new ArrayList<>();
		@Override
		public int getCount() {
			return photoUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// instantiateItem returns the page view itself, so checking identity is enough to
			// match a view to its page.
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Uses the static instance as the Context for inflation and for Glide.
			LayoutInflater inflater = (LayoutInflater)instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.da_layout_slider, container, false);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
			// Glide loads the image asynchronously and center-crops it to fill the page's
			// ImageView.
			Glide.with(instance).load(photoUrls.get(position)).apply(new RequestOptions().centerCrop()).into(imageView);

			// The listener receives the adapter and the page index, so a tap can tell which photo
			// was touched.
			imageView.setOnClickListener(new PhotoOpenListener(this, position));

			// Inflated with attach set to false, so the page has to be added to the container
			// here, and removed in destroyItem.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public final void addPhotos(ArrayList<String> imageUrls) {
			// Adds copies of the given references to photoUrls. Changing imageUrls later does not
			// change the count until addPhotos is called again.
			photoUrls.addAll(imageUrls);
			notifyDataSetChanged();
		}
	}

	/** Functions */
	public static void ShowNoPhoto(Profile8Edit edit, String gender) {
		// Hides the pager and shows a placeholder chosen by gender: "F" and "M" each have their
		// own image, and anything else gets a generic one. The indicator is made INVISIBLE, so it
		// keeps its space, while the pager is GONE. If gender is null, equals throws after the
		// visibility changes are already done; the catch then logs it and no placeholder loads.
		try {
			edit.noImage.setVisibility(View.VISIBLE);
			edit.viewPager.setVisibility(View.GONE);
			edit.pageIndicator.setVisibility(View.INVISIBLE);
			if (gender.equals("F"))
				Glide.with(instance).load(AppUtil.getServerUrl(instance, "image") + "/basic/profile_no_woman.png").into(edit.noImage);
			else if(gender.equals("M"))
				Glide.with(instance).load(AppUtil.getServerUrl(instance, "image") + "/basic/profile_no_man.png").into(edit.noImage);
			else Glide.with(instance).load(AppUtil.getServerUrl(instance, "image") + "/basic/who.png").into(edit.noImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String trimTrailingComma(String str) {
		// Removes at most one trailing comma: "a,b," becomes "a,b" and "a,," becomes "a,". An
		// empty string is returned as is, and null throws.
		if(str.length() > 0) {
			if(str.charAt(str.length()-1)==',') {
				return str.substring(0, str.length()-1);
			}
			return str;
		} else return str;
	}

	// Getters and setters

	public static String getUserName(Profile8Edit instance) {
		// These static accessors take the activity explicitly and read or write its public fields
		// directly. A setter changes only the field, not the TextView that shows it, and the next
		// reload overwrites it with server data.
		return instance.userName;
	}

	public static void setUserName(Profile8Edit instance, String userName) {
		instance.userName = userName;
	}

	public static String getGender(Profile8Edit instance) {
		return instance.gender;
	}

	public static void setGender(Profile8Edit instance, String gender) {
		instance.gender = gender;
	}

	public static String getCountryName(Profile8Edit instance) {
		return instance.countryName;
	}

	public static void setCountryName(Profile8Edit instance, String countryName) {
		instance.countryName = countryName;
	}

	public static String getTallName(Profile8Edit instance) {
		return instance.tallName;
	}

	public static void setTallName(Profile8Edit instance, String tallName) {
		instance.tallName = tallName;
	}

	public static String getTallCode(Profile8Edit instance) {
		return instance.tallCode;
	}

	public static void setTallCode(Profile8Edit instance, String tallCode) {
		instance.tallCode = tallCode;
	}

	public static String getRegionName(Profile8Edit instance) {
		return instance.regionName;
	}

	public static void setRegionName(Profile8Edit instance, String regionName) {
		instance.regionName = regionName;
	}

	public static void setRegionCode(Profile8Edit instance, String regionCode) {
		instance.regionCode = regionCode;
	}

	public static void setSubjectCode(Profile8Edit instance, String subjectCode) {
		instance.subjectCode = subjectCode;
	}

	public static String getSubjectName(Profile8Edit instance) {
		return instance.subjectName;
	}

	public static void setSubjectName(Profile8Edit instance, String subjectName) {
		instance.subjectName = subjectName;
	}

	public static String getBirthDate(Profile8Edit instance) {
		return instance.birthDate;
	}

	public static void setBirthDate(Profile8Edit instance, String birthDate) {
		instance.birthDate = birthDate;
	}

	public static void setBodyCode(Profile8Edit instance, String bodyCode) {
		instance.bodyCode = bodyCode;
	}

	public static String getAge(Profile8Edit instance) {
		return instance.age;
	}

	public static void setAge(Profile8Edit instance, String age) {
		instance.age = age;
	}

	public static String getTalkCode(Profile8Edit instance) {
		return instance.talkCode;
	}

	public static void setTalkCode(Profile8Edit instance, String talkCode) {
		instance.talkCode = talkCode;
	}

	public static void setDrinkingCode(Profile8Edit instance, String drinkingCode) {
		instance.drinkingCode = drinkingCode;
	}

	public static void setSmokingCode(Profile8Edit instance, String smokingCode) {
		instance.smokingCode = smokingCode;
	}

	public static void setSchoolCode(Profile8Edit instance, String schoolCode) {
		instance.schoolCode = schoolCode;
	}

	public static void setReligionCode(Profile8Edit instance, String religionCode) {
		instance.religionCode = religionCode;
	}

	public static void setIncomeCode(Profile8Edit instance, String incomeCode) {
		instance.incomeCode = incomeCode;
	}

	public static void setEnglishCode(Profile8Edit instance, String englishCode) {
		instance.englishCode = englishCode;
	}

	public static void setNatureCode(Profile8Edit instance, String natureCode) {
		instance.natureCode = natureCode;
	}

	public static void setJobCode(Profile8Edit instance, String jobCode) {
		instance.jobCode = jobCode;
	}

	public static void setHobbyCode(Profile8Edit instance, String hobbyCode) {
		instance.hobbyCode = hobbyCode;
	}

	public static String getSmokingName(Profile8Edit instance) {
		return instance.smokingName;
	}

	public static void setSmokingName(Profile8Edit instance, String smokingName) {
		instance.smokingName = smokingName;
	}

	public static String getDrinkingName(Profile8Edit instance) {
		return instance.drinkingName;
	}

	public static void setDrinkingName(Profile8Edit instance, String drinkingName) {
		instance.drinkingName = drinkingName;
	}

	public static String getJobName(Profile8Edit instance) {
		return instance.jobName;
	}

	public static void setJobName(Profile8Edit instance, String jobName) {
		instance.jobName = jobName;
	}

	public static String getReligionName(Profile8Edit instance) {
		return instance.religionName;
	}

	public static void setReligionName(Profile8Edit instance, String religionName) {
		instance.religionName = religionName;
	}

	public static String getSchoolName(Profile8Edit instance) {
		return instance.schoolName;
	}

	public static void setSchoolName(Profile8Edit instance, String schoolName) {
		instance.schoolName = schoolName;
	}

	public static String getBodyName(Profile8Edit instance) {
		return instance.bodyName;
	}

	public static void setBodyName(Profile8Edit instance, String bodyName) {
		instance.bodyName = bodyName;
	}

	public static String getEnglishName(Profile8Edit instance) {
		return instance.englishName;
	}

	public static void setEnglishName(Profile8Edit instance, String englishName) {
		instance.englishName = englishName;
	}

	public static String getIncomeName(Profile8Edit instance) {
		return instance.incomeName;
	}

	public static void setIncomeName(Profile8Edit instance, String incomeName) {
		instance.incomeName = incomeName;
	}

	public static String getNatureName(Profile8Edit instance) {
		return instance.natureName;
	}

	public static void setNatureName(Profile8Edit instance, String natureName) {
		instance.natureName = natureName;
	}

	public static String getHobbyName(Profile8Edit instance) {
		return instance.hobbyName;
	}

	public static void setHobbyName(Profile8Edit instance, String hobbyName) {
		instance.hobbyName = hobbyName;
	}

	// Option lists

	public static ArrayList getTallNames(Profile8Edit instance) {
		// Option getters return the live list objects, not copies. reloadProfile swaps in new
		// objects, so callers should fetch them again after a reload.
		return instance.tallNames;
	}

	public static ArrayList getTallCodes(Profile8Edit instance) {
		return instance.tallCodes;
	}

	public static ArrayList getSubjectNames(Profile8Edit instance) {
		return instance.subjectNames;
	}

	public static ArrayList getSubjectCodes(Profile8Edit instance) {
		return instance.subjectCodes;
	}

	public static ArrayList getNatureNames(Profile8Edit instance) {
		return instance.natureNames;
	}

	public static ArrayList getNatureCodes(Profile8Edit instance) {
		return instance.natureCodes;
	}

	public static ArrayList getReligionNames(Profile8Edit instance) {
		return instance.religionNames;
	}

	public static ArrayList getReligionCodes(Profile8Edit instance) {
		return instance.religionCodes;
	}

	public static ArrayList getSmokingNames(Profile8Edit instance) {
		return instance.smokingNames;
	}

	public static ArrayList getSmokingCodes(Profile8Edit instance) {
		return instance.smokingCodes;
	}

	public static ArrayList getDrinkingNames(Profile8Edit instance) {
		return instance.drinkingNames;
	}

	public static ArrayList getDrinkingCodes(Profile8Edit instance) {
		return instance.drinkingCodes;
	}

	public static ArrayList getSchoolNames(Profile8Edit instance) {
		return instance.schoolNames;
	}

	public static ArrayList getSchoolCodes(Profile8Edit instance) {
		return instance.schoolCodes;
	}

	public static ArrayList getJobNames(Profile8Edit instance) {
		return instance.jobNames;
	}

	public static ArrayList getJobCodes(Profile8Edit instance) {
		return instance.jobCodes;
	}

	public static ArrayList getEnglishNames(Profile8Edit instance) {
		return instance.englishNames;
	}

	public static ArrayList getEnglishCodes(Profile8Edit instance) {
		return instance.englishCodes;
	}

	public static ArrayList getIncomeNames(Profile8Edit instance) {
		return instance.incomeNames;
	}

	public static ArrayList getIncomeCodes(Profile8Edit instance) {
		return instance.incomeCodes;
	}

	public static ArrayList getBodyNames(Profile8Edit instance) {
		return instance.bodyNames;
	}

	public static ArrayList getBodyCodes(Profile8Edit instance) {
		return instance.bodyCodes;
	}

	public static ArrayList getHobbyNames(Profile8Edit instance) {
		return instance.hobbyNames;
	}

	public static ArrayList getHobbyCodes(Profile8Edit instance) {
		return instance.hobbyCodes;
	}

	public static ArrayList getRegionNames(Profile8Edit instance) {
		return instance.regionNames;
	}

	public static ArrayList getRegionCodes(Profile8Edit instance) {
		return instance.regionCodes;
	}

	public static ArrayList getAlbumList(Profile8Edit instance) {
		return instance.albumList;
	}

	public static ArrayList getImageUrls(Profile8Edit instance) {
		return instance.imageUrls;
	}

	public static JSONObject getResponse(Profile8Edit instance) {
		return instance.response;
	}

	public static ProgressDialog2 getProgressDialog(Profile8Edit instance) {
		return instance.progressDialog;
	}

	public static void stubInitEdit(Profile8Edit stub) {

	}

	public static PhotoSliderAdapter getSliderAdapter(Profile8Edit instance) {
		return instance.sliderAdapter;
	}

	public static void stubSetString(Profile8Edit instance, String data) {

	}

	public static LinearLayout getEditNameLayout(Profile8Edit instance) {
		return instance.editNameLayout;
	}

	public static LinearLayout getEditBirthLayout(Profile8Edit instance) {
		return instance.editBirthLayout;
	}

	public static LinearLayout getEditTallLayout(Profile8Edit instance) {
		return instance.editTallLayout;
	}

	public static LinearLayout getEditBodyLayout(Profile8Edit instance) {
		return instance.editBodyLayout;
	}

	public static LinearLayout getEditTalkLayout(Profile8Edit instance) {
		return instance.editTalkLayout;
	}

	public static LinearLayout getEditSubjectLayout(Profile8Edit instance) {
		return instance.editSubjectLayout;
	}

	public static LinearLayout getEditHobbyLayout(Profile8Edit instance) {
		return instance.editHobbyLayout;
	}

	public static LinearLayout getEditDrinkingLayout(Profile8Edit instance) {
		return instance.editDrinkingLayout;
	}

	public static LinearLayout getEditSmokingLayout(Profile8Edit instance) {
		return instance.editSmokingLayout;
	}

	public static LinearLayout getEditReligionLayout(Profile8Edit instance) {
		return instance.editReligionLayout;
	}

	public static TextView getTopCountryText(Profile8Edit instance) {
		return instance.topCountryText;
	}

	public static TextView getNameText(Profile8Edit instance) {
		return instance.nameText;
	}

	public static TextView getAgeText(Profile8Edit instance) {
		return instance.ageText;
	}

	public static TextView getTallText(Profile8Edit instance) {
		return instance.tallText;
	}

	public static TextView getSubjectText(Profile8Edit instance) {
		return instance.subjectText;
	}

	public static TextView getCountryText(Profile8Edit instance) {
		return instance.countryText;
	}

	public static TextView getTalkText(Profile8Edit instance) {
		return instance.talkText;
	}

	public static TextView getBodyText(Profile8Edit instance) {
		return instance.bodyText;
	}

	public static TextView getReligionText(Profile8Edit instance) {
		return instance.religionText;
	}

	public static TextView getSchoolText(Profile8Edit instance) {
		return instance.schoolText;
	}

	public static TextView getSmokingText(Profile8Edit instance) {
		return instance.smokingText;
	}

	public static TextView getEnglishText(Profile8Edit instance) {
		return instance.englishText;
	}

	public static TextView getDrinkingText(Profile8Edit instance) {
		return instance.drinkingText;
	}

	public static TextView getIncomeText(Profile8Edit instance) {
		return instance.incomeText;
	}

	public static TextView getNatureText(Profile8Edit instance) {
		return instance.natureText;
	}

	public static ImageView getFlagImage(Profile8Edit instance) {
		return instance.flagImage;
	}

	public static ImageView getRightArrow(Profile8Edit instance) {
		return instance.rightArrow;
	}

	public static TextView getHobbyText(Profile8Edit instance) {
		return instance.hobbyText;
	}

	public static TextView getJobText(Profile8Edit instance) {
		return instance.jobText;
	}

	public static LinearLayout getEditJobLayout(Profile8Edit instance) {
		return instance.editJobLayout;
	}

	public static LinearLayout getEditIncomeLayout(Profile8Edit instance) {
		return instance.editIncomeLayout;
	}

	public static LinearLayout getEditSchoolLayout(Profile8Edit instance) {
		return instance.editSchoolLayout;
	}

	public static LinearLayout getAuthLayout(Profile8Edit instance) {
		return instance.authLayout;
	}

	public static LinearLayout getEditNatureLayout(Profile8Edit instance) {
		return instance.editNatureLayout;
	}

	public static TextView getBirthText(Profile8Edit instance) {
		return instance.birthText;
	}

	public static LinearLayout getEditCountryLayout(Profile8Edit instance) {
		return instance.editCountryLayout;
	}

	public static LinearLayout getEditEnglishLayout(Profile8Edit instance) {
		return instance.editEnglishLayout;
	}

	public static TextView getNameText2(Profile8Edit instance) {
		return instance.nameText2;
	}

	/**
	 * Returns the load task's code. ProfileSaveTask stores its own code in a separate field that
	 * this getter does not read.
	 */
	public static int getResultCode(Profile8Edit instance) {
		return instance.resultCode;
	}

	/**
	 * Run it with two Strings: args[0] is the field kind, sent as user_gubun, and args[1] is the
	 * new value, sent as user_data. Its response, resultCode and message fields hide the
	 * activity's fields of the same names, so a save leaves the loaded profile's response in
	 * place.
	 */
	public final class ProfileSaveTask extends AsyncTask {
		public final Profile8Edit activity = Profile8Edit.this;
		public JSONObject response;
		public int resultCode;
		public String message;
		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			// Writes the same activity field the load task uses. If both tasks run at once, the
			// field holds only the later dialog.
			progressDialog = ProgressDialog2.showProgress(instance);
		}

		@Override
		public final Object doInBackground(Object... args) {
			// Needs at least two String arguments. Anything else throws in the background thread,
			// where nothing here catches it.
			String data = (String)args[0];
			String value = (String)args[1];
			// Reads the "login" entry from the valdera_login preferences, defaulting to an empty
			// string, and sends it as new2mmel.
			String addr = getSharedPreferences("valdera_login", Activity.MODE_PRIVATE).getString("login", "");
			if (addr.equals("")) addr = "";
			HashMap<String, String> params = new HashMap<String, String>();
			// Sends the same credential set as the load request, plus the changed field and the
			// value read from login preferences.
			params.put("user_sno", AppUtil.getPref(instance, "user_sno"));
			params.put("user_uuid", AppUtil.getPref(instance, "user_uuid"));
			params.put("user_id", AppUtil.getPref(instance, "user_id"));
			params.put("user_login", AppUtil.getPref(instance, "user_login"));
			params.put("user_gubun", data);
			params.put("user_data", value);
			params.put("user_device", "A");
			params.put("user_set_lang", AppUtil.getLanguage(instance));
			params.put("user_app_code", "A2");

			params.put("user_token", "");
			params.put("user_tag", "");

			params.put("new2mmel", addr);

			String url = AppUtil.getServerUrl(instance, "app1") + "/core/profile_edit.php";

			response = HttpClient.post(url, params);
			if (response != null) {
				try {
					resultCode = response.getInt("success");
					// Read after resultCode, so a missing message leaves the code set but message
					// null.
					message = response.getString("message");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public final void onPostExecute(Object result) {
			if(progressDialog != null)
				progressDialog.dismiss();

			// A null response shows the network toast. Code 4 closes the edit dialog and shows a
			// dialog the user cannot cancel. Code 0 shows the server message and leaves saveDialog
			// open. Every other code is treated as success.
			if (response == null) {
				AppUtil.showToast(Profile8Edit.this, getString(R.string.internet_nogood));
			} else if(resultCode == 4) {
				if(saveDialog != null) saveDialog.dismiss();
				new AlertDialog.Builder(instance).setTitle(R.string.infor).setMessage(message).setCancelable(false).setPositiveButton(R.string.confirm, new ProfileLogoutListener(this)).show();
			} else {
				// Any nonzero code other than 4 takes the success path, including codes not listed
				// here, for example 2.
				if(resultCode != 0) {
					if(saveDialog != null) saveDialog.dismiss();
					try {
						JSONObject user = response.getJSONObject("user");

						// Copies the returned user fields into preferences in this order. The
						// first missing key throws, and the later keys, the toast and the reload
						// are skipped. The point balance is read as an int and passed to
						// savePoint.
						AppUtil.setPref(instance, "user_name", user.getString("user_name"));
						AppUtil.setPref(instance, "user_image", user.getString("user_image"));
						AppUtil.setPref(instance, "user_birth", user.getString("user_birth"));
						AppUtil.setPref(instance, "user_age", user.getString("user_age"));
						AppUtil.setPref(instance, "user_sex", user.getString("user_sex"));
						AppUtil.setPref(instance, "user_country", user.getString("user_country"));
						AppUtil.setPref(instance, "user_push", user.getString("user_push"));
						AppUtil.setPref(instance, "user_bell", user.getString("user_bell"));
						AppUtil.setPref(instance, "user_vib", user.getString("user_vib"));
						AppUtil.setPref(instance, "user_video", user.getString("user_video"));
						AppUtil.savePoint(user.getInt("user_point"), instance);
						AppUtil.setPref(instance, "user_trans_on", user.getString("user_trans_on"));
						AppUtil.setPref(instance, "user_trans_sellang", user.getString("user_trans_sellang"));

						// An empty message shows the default profile_done toast; otherwise the
						// server's message is shown as a long toast centered on screen. If message
						// is null, equals throws here after the preferences were already written,
						// and the catch skips the reload.
						if(message.equals("")) {
							AppUtil.showToast(Profile8Edit.this, getString(R.string.profile_done));
						} else {
							Toast toast = Toast.makeText(Profile8Edit.this, message, Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						// Fetches the profile again, which rebuilds the option lists, the photo
						// slider and every displayed field from the server's current data.
						reloadProfile();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Code 0 shows the server's message in a dialog the user can cancel. The edit
					// dialog is not dismissed and nothing is reloaded.
					new AlertDialog.Builder(instance).setTitle(R.string.infor).setMessage(message).setPositiveButton(R.string.confirm, new NoOpDialogListenerD()).show();
				}
			}
		}
	}
}
