/*
 * Third sign-up step, where the user picks a country from a spinner filled from the server.
 * onCreate adds a placeholder prompt, wires the listeners and starts CountryLoadTask. The task
 * posts the stored user fields to country_info.php off the main thread. onPostExecute then fills
 * the spinner and two parallel lists of ids and names. Saving writes the chosen id as
 * "user_country" with join_step "3" and opens Join8ProfileSubject.
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import app.ads.AppUtil;
import app.ads.HttpClient;
import app.ads.MoneyAdapter;

import base.AreaDialogListener;
import base.BaseActivity;

import kr.valdera.an.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class Join8ProfileCountry extends BaseActivity {
	/**
	 * Holds the prompt at position 0, then one name per server row, in the same order as areaCodes
	 * and areaNames.
	 */
	public MoneyAdapter areaAdapter;
	public Spinner areaSpinner;
	/**
	 * Null until a load succeeds, and set back to null when parsing fails; while null, the
	 * selection listener ignores picks.
	 */
	public ArrayList<String> areaCodes;
	public ArrayList<String> areaNames;
	public String areaName;
	public String countryCode;
	public Button saveButton;
	public TextView koreaText;
	/**
	 * Written by doInBackground and read by onPostExecute; AsyncTask runs the second after the
	 * first finishes, so the read sees the value written.
	 */
	public JSONObject response;
	public static Join8ProfileCountry instance;

	@Override
	public final void onBackPressed() {
		startActivity( new Intent(this, Join8ProfileAge.class) );
		finish();
		overridePendingTransition(R.anim.s__100to0, R.anim.s_0to100);
	}

	@Override
	public final void onDestroy() { super.onDestroy(); }
	@Override
	public final void onPause() { super.onPause(); }
	@Override
	public final void onResume() { super.onResume(); }

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared because onPostExecute reselects areaName only when it is not empty.
		areaName = "";
		countryCode = "";
		setContentView(R.layout.da_profile_area);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#FFFFFF"));
		}
		instance = this;
		countryCode = "";
		koreaText = (TextView) findViewById(R.id.txtKorea);
		((Button) findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Join8ProfileCountry.this.startActivity( new Intent(Join8ProfileCountry.this, Join8ProfileAge.class) );
				Join8ProfileCountry.this.finish();
				Join8ProfileCountry.this.overridePendingTransition(R.anim.s__100to0, R.anim.s_0to100);
			}
		});
		saveButton = (Button) findViewById(R.id.btnSave);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				areaName = String.valueOf(areaSpinner.getSelectedItem());
				// Position 0 is the prompt, so saving with it selected shows an info dialog and
				// stores nothing.
				if (String.valueOf(areaSpinner.getItemAtPosition(0)).equals(areaName)) {
					new AlertDialog.Builder(Join8ProfileCountry.instance, R.style.DaAlertDialogStyle)
						.setTitle(R.string.infor)
						.setMessage(R.string.join_info_area)
						.setPositiveButton(R.string.confirm, new AreaDialogListener(Join8ProfileCountry.this)).show();
					return;
				}
				SharedPreferences tuser = getSharedPreferences("valdera_join", Context.MODE_PRIVATE);
				SharedPreferences.Editor win = tuser.edit();
				// countryCode holds the server row's id, not the displayed name; it stays empty
				// until a real row is selected after a load.
				win.putString("user_country", countryCode);
				win.putString("join_step", "3");
				win.commit();
				startActivity( new Intent(Join8ProfileCountry.this, Join8ProfileSubject.class) );
				finish();
				overridePendingTransition(R.anim.s_100to0, R.anim.s_0to_100);
			}
		});
		areaAdapter = new MoneyAdapter(this);
		areaSpinner = (Spinner) findViewById(R.id.spnArea1);
		areaSpinner.setAdapter(areaAdapter);
		areaAdapter.addItem(getString(R.string.str_join_area1));
		areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(areaCodes != null) {
					// Index 0 of both lists is an empty entry matching the prompt, so a spinner
					// position maps to the same index in the lists; for example, position 3 is the
					// third server row.
					countryCode = areaCodes.get(position);
					areaName = areaNames.get(position);
					areaName = String.valueOf(areaSpinner.getSelectedItem());
					if (!String.valueOf(areaSpinner.getItemAtPosition(0)).equals(areaName)) {
						saveButton.setEnabled(true);
					} else {
						saveButton.setEnabled(false);
					}
					// The extra notice shows only for the "KR" id and is hidden for any other
					// choice.
					if (countryCode.equals("KR")) {
						koreaText.setVisibility(View.VISIBLE);
					} else {
						koreaText.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Runs once per onCreate; until it completes the spinner holds only the prompt.
		new CountryLoadTask().execute(new String[0]);
	}

	public final class CountryLoadTask extends AsyncTask<String, Void, String> {
		@Override
		public final void onPreExecute() { super.onPreExecute(); }
		@Override
		public final String doInBackground(String... params) {
			String user_sex = getSharedPreferences("valdera_join", Context.MODE_PRIVATE).getString("user_sex", "");
			HashMap<String, String> value = new HashMap<>();
			value.put("user_sno", AppUtil.getPref(Join8ProfileCountry.instance, "user_sno"));
			value.put("user_uuid", AppUtil.getPref(Join8ProfileCountry.instance, "user_uuid"));
			value.put("user_id", AppUtil.getPref(Join8ProfileCountry.instance, "user_id"));
			value.put("user_login", AppUtil.getPref(Join8ProfileCountry.instance, "user_login"));
			value.put("area1", "");
			value.put("user_sex", user_sex);
			value.put("user_device", "A");
			value.put("user_set_lang", AppUtil.getLanguage(Join8ProfileCountry.instance));
			value.put("user_app_code", "A2");
			// 빈 user_token, user_tag 값을 넣고 주소를 만들 StringBuilder를 받는다.
			value.put("user_token", "");
			value.put("user_tag", "");
			response = HttpClient.post(new StringBuilder()
					.append(AppUtil.getServerUrl(Join8ProfileCountry.instance, "app1")).append("/core/country_info.php").toString(), value);
			// The result string is unused; the outcome travels through the response field.
			return null;
		}

		@Override
		public final void onPostExecute(String result) {
			// A null response is treated as a network failure: a toast is shown and the lists stay
			// null.
			if (Join8ProfileCountry.this.response == null) {
				AppUtil.showToast(Join8ProfileCountry.this, getString(R.string.internet_nogood));
				return;
			}
			areaCodes = new ArrayList<>();
			areaNames = new ArrayList<>();
			try {
				JSONArray dataArray = response.getJSONArray("data_list");
				// Empty slot that keeps both lists aligned with the adapter's prompt at position
				// 0.
				areaCodes.add("");
				areaNames.add("");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject rowJson = (JSONObject) dataArray.get(i);
					areaAdapter.addItem(rowJson.getString("catename"));
					areaCodes.add(rowJson.getString("cateid"));
					areaNames.add(rowJson.getString("catename"));
				}
				areaAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				areaCodes = null;
				areaNames = null;
			}
			if(!areaName.equals("")) {
				AppUtil.selectSpinnerItem(areaSpinner, areaName);
			}
		}
	}
}
