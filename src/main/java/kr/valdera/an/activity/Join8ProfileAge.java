/*
 * Second sign-up step, where the user picks a birth year from a spinner whose first entry is a
 * placeholder prompt. The save button is enabled only while a real year is selected. Saving stores
 * the year and join_step "2" in the "valdera_join" preferences and opens Join8ProfileCountry.
 * Back, by button or key, returns to Join8ProfileGender with the reverse slide animation.
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import java.util.Calendar;

import app.ads.AppUtil;
import app.ads.MoneyAdapter;

import base.AgeDialogListener;
import base.BaseActivity;

import kr.valdera.an.R;

public class Join8ProfileAge extends BaseActivity {
	public Spinner yearSpinner;
	public String birthYear;
	public Button saveButton;
	/**
	 * Points at the latest created instance; the save handler uses it as the dialog's context.
	 */
	public static Join8ProfileAge instance;

	@Override
	public final void onBackPressed() {
		startActivity( new Intent(this, Join8ProfileGender.class) );
		finish();
		overridePendingTransition(R.anim.s__100to0, R.anim.s_0to100);
	}

	@Override
	public final void onDestroy() { super.onDestroy(); }
	@Override
	public final void onPause() { super.onPause(); }
	@Override
	public final void onResume() { super.onResume(); }

	/**
	 * Compares the selection with the item at position 0, so choosing the prompt disables saving
	 * and choosing any year enables it.
	 */
	public final void updateSaveState() {
		birthYear = String.valueOf(yearSpinner.getSelectedItem());
		if (!String.valueOf(yearSpinner.getItemAtPosition(0)).equals(birthYear)) {
			saveButton.setEnabled(true);
		} else {
			saveButton.setEnabled(false);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_profile_age);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#FFFFFF"));
		}
		instance = this;
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// The list runs from 1950 up to twenty years before the current year, so a current year Y
		// gives Y − 1969 year entries after the prompt.
		int currentYear = year - 20;
		// An empty default means no year was saved yet; the spinner then starts on 1990 instead.
		birthYear = getSharedPreferences("valdera_join", Context.MODE_PRIVATE).getString("birth_year", "");
		MoneyAdapter yearSpinnerAdapter = new MoneyAdapter(this);
		yearSpinnerAdapter.addItem(getString(R.string.profile_sel55));
		for (int i = 1950; i <= currentYear; i++) {
			yearSpinnerAdapter.addItem(Integer.toString(i));
		}
		yearSpinner = (Spinner) findViewById(R.id.spnYear);
		yearSpinner.setAdapter(yearSpinnerAdapter);
		AppUtil.selectSpinnerItem(yearSpinner, birthYear.equals("") ? "1990" : birthYear);
		((Button) findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Join8ProfileAge.this.startActivity( new Intent(Join8ProfileAge.this, Join8ProfileGender.class) );
				Join8ProfileAge.this.finish();
				Join8ProfileAge.this.overridePendingTransition(R.anim.s__100to0, R.anim.s_0to100);
			}
		});
		saveButton = (Button) findViewById(R.id.btnSave);
		yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				updateSaveState();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				updateSaveState();
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rechecks the selection even though the button is disabled on the prompt; if the
				// prompt is still chosen, an info dialog is shown and nothing is saved.
				birthYear = String.valueOf(yearSpinner.getSelectedItem());
				if (String.valueOf(yearSpinner.getItemAtPosition(0)).equals(birthYear)) {
					new AlertDialog.Builder(Join8ProfileAge.instance, R.style.DaAlertDialogStyle)
						.setTitle(R.string.infor)
						.setMessage(R.string.join_age1)
						.setPositiveButton(R.string.confirm, new AgeDialogListener(Join8ProfileAge.this)).show();
					return;
				}
				SharedPreferences tuser = getSharedPreferences("valdera_join", Context.MODE_PRIVATE);
				SharedPreferences.Editor win = tuser.edit();
				win.putString("birth_year", birthYear);
				// join_step records how far sign-up has got; this screen writes "2", after the
				// gender screen's "1".
				win.putString("join_step", "2");
				win.commit();
				startActivity( new Intent(Join8ProfileAge.this, Join8ProfileCountry.class) );
				finish();
				overridePendingTransition(R.anim.s_100to0, R.anim.s_0to_100);
			}
		});
	}
}
