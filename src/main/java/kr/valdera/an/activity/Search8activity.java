/*
 * Edits a set of search filters and hands them back to the caller as an activity result. onCreate
 * reads the current filter from intent extras and fills the sex radios, the age slider and the
 * subject spinner from the local subject table. It then starts LoadCountriesTask. Picking a
 * country starts LoadRegionsTask, and the two spinner listeners keep the country and region code
 * and name fields in step with the selections. The Enter button packs every field back into extras
 * under the same keys and finishes with RESULT_OK.
 */
package kr.valdera.an.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;


import io.apptik.widget.MultiSlider;

import java.util.ArrayList;
import java.util.HashMap;

import kr.valdera.an.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.database.DatabaseManager;
import app.database.SubjectDbManager;
import model.SubjectItem;
import base.BaseActivity;
import app.ads.AppUtil;
import app.ads.HttpClient;
import app.ads.MoneyAdapter;

public class Search8activity extends BaseActivity
{
	/**
	 * Set in onCreate and used on the tasks' background threads as the context for AppUtil
	 * preference, language and server URL lookups.
	 */
	public static Search8activity instance;
	public RadioButton maleRadio, femaleRadio, allSexRadio;
	public MultiSlider ageSlider;
	public Spinner subjectSpinner;
	public ArrayList<String> subjectCodes,subjectNames;
	/**
	 * Current filter values. An empty sex, subject, country or region means no filter on it. The
	 * listeners and tasks update these fields and the Enter button reports them.
	 */
	public String sex="", subject="", countryCode="", regionCode="", countryName="", regionName="", minAge="", maxAge="";
	public ArrayList<String> countryCodes, regionCodes, countryNames, regionNames;
	public MoneyAdapter regionAdapter, countryAdapter;
	public Spinner regionSpinner;
	public Spinner countrySpinner;
	/**
	 * Written by each task's doInBackground and read by its onPostExecute. Null means the request
	 * gave no response.
	 */
	public JSONObject regionResponse,countryResponse;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);			
		setContentView(R.layout.da_search_acy);

		try {
			// 세로방향 고정
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} catch (Exception e) {}

		instance = this;

		Intent intent = getIntent();
		// getStringExtra returns null for an absent key, so the equals calls below expect the
		// caller to send all eight extras.
		sex = intent.getStringExtra("mode_sex");
		subject = intent.getStringExtra("mode_subject");
		countryCode = intent.getStringExtra("mode_country");
		regionCode = intent.getStringExtra("mode_region");
		countryName = intent.getStringExtra("mode_country_name");
		regionName = intent.getStringExtra("mode_region_name");
		minAge = intent.getStringExtra("mode_age1");
		maxAge = intent.getStringExtra("mode_age2");

		if (sex.equals("")) sex = "";
		if (subject.equals("")) subject = "";
		if (countryCode.equals("")) countryCode = "";
		if (regionCode.equals("")) regionCode = "";

		if (countryName.equals("")) countryName = getString(R.string.search_chk1);
		if (regionName.equals("")) regionName = getString(R.string.search_chk1);

		// Empty ages fall back to the slider's full range of 18 to 70. Integer.valueOf below
		// throws for any non-numeric age.
		if (minAge.equals("")) minAge = "18";
		if (maxAge.equals("")) maxAge = "70";

		findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});


		maleRadio = findViewById(R.id.radioSexM);
		femaleRadio = findViewById(R.id.radioSexF);
		allSexRadio = findViewById(R.id.radioSexA);

		if (sex.equals("")) {
			allSexRadio.setChecked(true);
		}

		if (sex.equals("F")) {
			femaleRadio.setChecked(true);
		}

		if (sex.equals("M")) {
			maleRadio.setChecked(true);
		}

		// 나이 슬라이더
		final TextView txtAgeMin = findViewById(R.id.txtAgeMin);
		final TextView txtAgeMax = findViewById(R.id.txtAgeMax);

		ageSlider = (MultiSlider) findViewById(R.id.rangeSliderAge);

		ageSlider.setMin(18);
		ageSlider.setMax(70);
		ageSlider.getThumb(0).setValue(Integer.valueOf(minAge));
		ageSlider.getThumb(0).getValue();

		ageSlider.getThumb(1).setValue(Integer.valueOf(maxAge));
		ageSlider.getThumb(1).getValue();

		// The labels are filled from the thumbs rather than from minAge and maxAge, so they show
		// whatever value each thumb holds after setValue.
		txtAgeMin.setText(String.valueOf(ageSlider.getThumb(0).getValue()));
		txtAgeMax.setText(String.valueOf(ageSlider.getThumb(1).getValue()));

		ageSlider.setOnThumbValueChangeListener(new AgeLabelListener(txtAgeMin, txtAgeMax));

		// 0. 주제/분야
		subjectSpinner = (Spinner) findViewById(R.id.spn_subject);
		DatabaseManager dbManager = new DatabaseManager(this);
		ArrayList<SubjectItem> allData = null;
		Cursor cursor = null;
		try {
			// Subjects appear in ascending isno order. allData stays null when the table is empty
			// or the query throws, and the error is only logged.
			cursor = dbManager.database.query("subject", null, null, null, null, null, "isno ASC");
			if (cursor != null && cursor.moveToFirst()) {
				allData = new ArrayList<SubjectItem>();
				do {
					SubjectItem item = new SubjectItem();
					cursor.getInt(cursor.getColumnIndex("isno"));
					item.code = cursor.getString(cursor.getColumnIndex("icode"));
					item.name = cursor.getString(cursor.getColumnIndex("iname"));
					allData.add(item);
				}
				while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e(SubjectDbManager.class.getSimpleName(), e.getMessage());
		} finally {
			if (cursor != null) cursor.close();
		}
		dbManager.close();

		subjectNames = new ArrayList<String>();
		subjectCodes = new ArrayList<String>();

		// Position 0 is a placeholder with an empty code, which keeps the names, codes and adapter
		// index-aligned. With rows (a, A) and (b, B) the names are [placeholder, A, B] and the
		// codes are ["", a, b]. Choosing position 0 reports no subject filter.
		subjectNames.add(getString(R.string.search_subject));
		subjectCodes.add("");

		if (allData != null) {
			for (int i = 0; i < allData.size(); i++) {
				// 분야 코드
				subjectNames.add(allData.get(i).name);
				subjectCodes.add(allData.get(i).code);
			}
		}

		MoneyAdapter subjectAdapter = new MoneyAdapter(this);

		for (int i = 0; i < subjectNames.size(); i++) {
			subjectAdapter.add(subjectNames.get(i));
		}

		subjectSpinner.setAdapter(subjectAdapter);
		// Selects the position whose code equals the incoming subject. An empty subject matches
		// the placeholder, and with duplicate codes the last match wins.
		for (int i = 0; i < subjectCodes.size(); i++) {
			if (subject.equals(subjectCodes.get(i))) {
				subjectSpinner.setSelection(i);
			}
		}


		// 지역
		countryAdapter = new MoneyAdapter(this);

		countrySpinner = (Spinner) findViewById(R.id.spnArea1);
		countrySpinner.setAdapter(countryAdapter);

		// Placeholder at position 0, matched by the empty first entries that LoadCountriesTask
		// puts in countryCodes and countryNames.
		countryAdapter.add(getString(R.string.str_join_area1));


		countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Every country selection first empties the region list down to its placeholder,
				// so regions of a previous country are not shown while new ones load.
				regionAdapter.items.clear();
				regionAdapter.add(getString(R.string.str_join_area2));
				regionSpinner.setSelection(0);

				// Position 0 is the placeholder and loads no regions.
				if (position > 0)
					new LoadRegionsTask().execute(countryCodes.get(position));

				// countryCodes is null until the country list has loaded, so selection events
				// before then leave the fields from the intent untouched.
				if (countryCodes != null)
				{
					// Choosing a different country drops the region code and name and nulls
					// regionCodes, so the region listener ignores selections until LoadRegionsTask
					// supplies a new list. Reselecting the same country keeps them, which lets the
					// incoming region survive the first load.
					if (!countryCodes.get(position).equals(countryCode)) {
						regionCode = "";
						regionName = "";
						regionCodes = null;
					}
					// Picking the placeholder sets both fields to empty strings, that is, no
					// country filter.
					countryCode = countryCodes.get(position);
					countryName = countryNames.get(position);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		regionAdapter = new MoneyAdapter(this);
		regionAdapter.add(getString(R.string.str_join_area2));

		regionSpinner = (Spinner) findViewById(R.id.spnArea2);
		regionSpinner.setAdapter(regionAdapter);

		regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (regionCodes != null)
				{
					// regionCodes has no placeholder entry, so a position indexes it directly. For
					// example, position 0 is the first region the server returned.
					regionCode = regionCodes.get(position);
					regionName = regionNames.get(position);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		final Button btnEnter = (Button) findViewById(R.id.btnEnter);
		btnEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Ages, subject and sex are read from the widgets at press time. Country and
				// region are already kept current by the spinner listeners.
				minAge = String.valueOf(ageSlider.getThumb(0).getValue());
				maxAge = String.valueOf(ageSlider.getThumb(1).getValue());

				subject = subjectCodes.get(subjectSpinner.getSelectedItemPosition());
				sex = "";
				if (maleRadio.isChecked()) {
					sex = "M";
				} else if (femaleRadio.isChecked()) {
					sex = "F";
				} else {
					// The all-sexes radio, or no checked radio, reports an empty sex, meaning no
					// filter.
					sex = "";
				}

				Intent intent = new Intent();
				// The result uses the same keys that onCreate reads, so the caller can pass it
				// straight back when it opens this screen again.
				intent.putExtra("mode_subject", subject);
				intent.putExtra("mode_sex", sex);
				intent.putExtra("mode_country", countryCode);
				intent.putExtra("mode_region", regionCode);
				intent.putExtra("mode_country_name", countryName);
				intent.putExtra("mode_region_name", regionName);
				intent.putExtra("mode_age1", minAge);
				intent.putExtra("mode_age2", maxAge);

				setResult(Activity.RESULT_OK, intent);

				finish();
			}
		});

		final TextView txtReset = (TextView) findViewById(R.id.txtReset);
		txtReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the country selection moves back to the placeholder, its listener clears the
				// region list. Once countries have loaded, it also empties the country and region
				// fields.
				subjectSpinner.setSelection(0);
				countrySpinner.setSelection(0);

				minAge = "18";
				maxAge = "70";

				MultiSlider.Thumb mTemp = ageSlider.getThumb(0);
				mTemp.setValue(Integer.valueOf(minAge));
				mTemp.getValue();

				mTemp = ageSlider.getThumb(1);
				mTemp.setValue(Integer.valueOf(maxAge));
				mTemp.getValue();
				txtAgeMin.setText(String.valueOf(ageSlider.getThumb(0).getValue()));
				txtAgeMax.setText(String.valueOf(ageSlider.getThumb(1).getValue()));

				allSexRadio.setChecked(true);

				AppUtil.showToast(Search8activity.this, getString(R.string.search_reset_info));
			}
		});

		// Started last, once every spinner, adapter and listener exists, since onPostExecute fills
		// countryAdapter and selects in countrySpinner.
		new LoadCountriesTask().execute();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Sets the f_in and f_out animations for the transition as this screen leaves the
		// foreground.
		overridePendingTransition(R.anim.f_in, R.anim.f_out);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	// 국가 리스트 가져오기
	public class LoadCountriesTask extends AsyncTask<String, String, String> {
		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Posts the stored user identity, the language and an empty area1 to country_info.php and
		 * keeps the response in countryResponse. The return value is always null, so onPostExecute
		 * reads the field instead.
		 */
		@Override
		public String doInBackground(String... params) {
			// 전송할 데이터 준비
			HashMap<String, String> postData = new HashMap<String, String>();
			postData.put("user_sno", AppUtil.getPref(Search8activity.instance, "user_sno"));
			postData.put("user_uuid", AppUtil.getPref(Search8activity.instance, "user_uuid"));
			postData.put("user_id", AppUtil.getPref(Search8activity.instance, "user_id"));
			postData.put("user_login", AppUtil.getPref(Search8activity.instance, "user_login"));
			postData.put("area1", "");
			postData.put("user_device", "A");
			postData.put("user_set_lang", AppUtil.getLanguage(Search8activity.instance));
			postData.put("user_app_code", "A2");
			postData.put("user_token", "");
			postData.put("user_tag", "");

			// 성공여부 확인 데이터
			JSONObject result;

			String url = "";
			url += AppUtil.getServerUrl(Search8activity.instance, "app1");
			url += "/core/country_info.php";

			result = HttpClient.post(url, postData);

			countryResponse = result;
			return null;
		}

		@Override
		public void onPostExecute(String result) {
			// With no response the lists stay null, so the country listener keeps ignoring
			// selections.
			if (countryResponse == null) {
				AppUtil.showToast(Search8activity.this, getString(R.string.internet_nogood));
				return;
			}

			// 국가
			countryCodes = new ArrayList<String>();
			countryNames = new ArrayList<String>();

			try {
				// 데이터 확인하기
				JSONArray dataArrays = countryResponse.getJSONArray("data_list");

				countryCodes.add("");
				countryNames.add("");

				// Each data_list entry adds its catename to the adapter and its cateid and
				// catename to the lists, all in the same order. If parsing throws partway, the
				// entries already added stay.
				for (int i = 0; i < dataArrays.length(); i++) {
					JSONObject dataList = (JSONObject) dataArrays.get(i);

					String areaName = dataList.getString("catename");
					countryAdapter.add(areaName);
					String areaCode = dataList.getString("cateid");
					countryCodes.add(areaCode);
					countryNames.add(areaName);
				}
				countryAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 국가 선택
			if (!countryName.equals("")) {
				AppUtil.selectSpinnerItem(countrySpinner, countryName);
			}
		}
	}

	// 지역 리스트 가져오기
	public class LoadRegionsTask extends AsyncTask<String, String, String> {
		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Same request and endpoint as the country list, but with area1 set to the country code
		 * passed to execute and the user's stored sex added.
		 */
		@Override
		public String doInBackground(String... params) {
			// 전송할 데이터 준비
			HashMap<String, String> postData = new HashMap<String, String>();
			postData.put("user_sno", AppUtil.getPref(Search8activity.instance, "user_sno"));
			postData.put("user_uuid", AppUtil.getPref(Search8activity.instance, "user_uuid"));
			postData.put("user_id", AppUtil.getPref(Search8activity.instance, "user_id"));
			postData.put("user_login", AppUtil.getPref(Search8activity.instance, "user_login"));
			postData.put("user_sex", AppUtil.getPref(Search8activity.instance, "user_sex"));

			postData.put("area1", params[0]);

			postData.put("user_device", "A");
			postData.put("user_set_lang", AppUtil.getLanguage(Search8activity.instance));
			postData.put("user_app_code", "A2");
			postData.put("user_token", "");
			postData.put("user_tag", "");

			// 성공여부 확인 데이터
			JSONObject result;

			String url = "";
			url += AppUtil.getServerUrl(Search8activity.instance, "app1");
			url += "/core/country_info.php";

			result = HttpClient.post(url, postData);

			regionResponse = result;
			return null;
		}

		@Override
		public void onPostExecute(String result) {

			// On failure the region spinner keeps only the placeholder that the country listener
			// left in it.
			if (regionResponse == null) {
				AppUtil.showToast(Search8activity.this, getString(R.string.internet_nogood));
				return;
			}

			try {
				// 지역
				regionAdapter.items.clear();

				// 데이터 확인하기
				JSONArray dataArrays = regionResponse.getJSONArray("data_list");

				// 지역코드, 이름 목록
				regionCodes = new ArrayList<String>();
				regionNames = new ArrayList<String>();

				for (int i = 0; i < dataArrays.length(); i++) {
					JSONObject dataList = (JSONObject) dataArrays.get(i);

					String areaName = dataList.getString("catename");
					regionAdapter.add(areaName);
					String areaCode = dataList.getString("cateid");
					regionCodes.add(areaCode);
					regionNames.add(areaName);
				}
				regionAdapter.notifyDataSetChanged();
				regionSpinner.setSelection(0);

				// 지역 선택
				if (!regionName.equals("") && !countryName.equals(getString(R.string.str_join_area1))) {
					AppUtil.selectSpinnerItem(regionSpinner, regionName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
