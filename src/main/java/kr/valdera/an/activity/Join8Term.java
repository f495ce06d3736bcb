/*
 * Shows the terms, privacy and location consent checkboxes at the start of sign-up and continues
 * only once all three are agreed. onCreate wires each checkbox row, its text and a view link. One
 * onCheckedChanged handler keeps the "all" checkbox, the row highlighting and the save button
 * consistent with the three individual boxes. Saving records "term" = "Y" in the "valdera_term"
 * preferences and opens Join8ProfileGender. Back asks for confirmation before this screen closes.
 */
package kr.valdera.an.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.valdera.an.R;

import base.BaseActivity;
import common.GpsMissingListener;
import common.PrivacyMissingListener;
import common.TermsMissingListener;

public class Join8Term extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Assigned in onCreate and used as the Context for the dialogs built in the save handler.
	 */
	public static Join8Term instance;
	public CheckBox allCheck, termsCheck, privacyCheck, gpsCheck;
	public TextView termsText, privacyText, gpsText;
	public TextView termsViewLink, privacyViewLink, gpsViewLink;
	public LinearLayout termsLayout, privacyLayout, gpsLayout;
	public Button saveButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_join_term);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#FFFFFF"));
		}

		instance = this;
		// 약관 동의
		termsCheck = findViewById(R.id.chkTerms);
		termsText = findViewById(R.id.txtTerms);
		termsViewLink = findViewById(R.id.txtTermsView);
		privacyCheck = findViewById(R.id.chkPrivacy);
		privacyText = findViewById(R.id.txtPrivacy);
		privacyViewLink = findViewById(R.id.txtPrivacyView);
		gpsCheck = findViewById(R.id.chkGps);
		gpsText = findViewById(R.id.txtGps);
		gpsViewLink = findViewById(R.id.txtGpsView);

		allCheck = findViewById(R.id.chkAll);
		LinearLayout allLayout = findViewById(R.id.layAll);
		// Tapping the row toggles the "all" box, which runs onCheckedChanged and checks or clears
		// the three boxes along with it.
		allLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				allCheck.setChecked(allCheck.isChecked() ? false : true);
			}
		});

		termsText.setText(getString(R.string.agree_service));
		termsViewLink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each view link passes index 0, 1 or 2 to Terms8Activity, for the terms, privacy
				// and location rows in that order.
				startActivity(new Intent(Join8Term.this, Terms8Activity.class).putExtra("index", 0));
			}
		});
		privacyText.setText(getString(R.string.agree_private));
		privacyViewLink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Join8Term.this, Terms8Activity.class).putExtra("index", 1));
			}
		});
		gpsText.setText(getString(R.string.agree_gps));
		gpsViewLink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Join8Term.this, Terms8Activity.class).putExtra("index", 2));
			}
		});

		// All four boxes share this activity as their listener, so every check change goes through
		// onCheckedChanged, whether it comes from a tap or from setChecked in code.
		termsCheck.setOnCheckedChangeListener(this);
		privacyCheck.setOnCheckedChangeListener(this);
		gpsCheck.setOnCheckedChangeListener(this);
		allCheck.setOnCheckedChangeListener(this);

		saveButton = findViewById(R.id.btnSave);
		// Only onCheckedChanged enables it, and only when all three boxes are checked.
		saveButton.setEnabled(false);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks run in the order terms, privacy, location, and the first unchecked box
				// shows its own dialog and listener.
				if (!termsCheck.isChecked()) {
					new AlertDialog.Builder(instance, R.style.DaAlertDialogStyle).setTitle(R.string.infor).setMessage(R.string.join_a_terms)
							.setPositiveButton(R.string.confirm, new TermsMissingListener(Join8Term.this)).show();
				} else if (!privacyCheck.isChecked()) {
					new AlertDialog.Builder(instance, R.style.DaAlertDialogStyle).setTitle(R.string.infor).setMessage(R.string.join_a_private)
							.setPositiveButton(R.string.confirm, new PrivacyMissingListener(Join8Term.this)).show();
				} else if (!gpsCheck.isChecked()) {
					new AlertDialog.Builder(instance, R.style.DaAlertDialogStyle).setTitle(R.string.infor).setMessage(R.string.join_a_gps)
							.setPositiveButton(R.string.confirm, new GpsMissingListener(Join8Term.this)).show();
				} else {
					SharedPreferences.Editor editor;
					SharedPreferences s = getSharedPreferences("valdera_term", Activity.MODE_PRIVATE);
					editor = s.edit();
					editor.putString("term", "Y");
					// commit() stores the consent synchronously before the next screen starts.
					editor.commit();

					startActivity(new Intent(Join8Term.this, Join8ProfileGender.class));
					finish();
					overridePendingTransition(R.anim.f_in, R.anim.f_out);
				}
			}
		});

		termsLayout = findViewById(R.id.layTerms);
		privacyLayout = findViewById(R.id.layPrivacy);
		gpsLayout = findViewById(R.id.layGps);

		termsLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				termsCheck.setChecked(termsCheck.isChecked() ? false : true);
			}
		});
		privacyLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				privacyCheck.setChecked(privacyCheck.isChecked() ? false : true);
			}
		});
		gpsLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gpsCheck.setChecked(gpsCheck.isChecked() ? false : true);
			}
		});

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The chkAll case copies its state to the three boxes, and each of those setChecked calls
		// re-enters this method for that box. The other cases copy a box's state into its row's
		// selected state.
		switch (buttonView.getId()) {
		case R.id.chkAll:
			// When "all" is checked, the nested call for the terms box briefly resets "all" to
			// false, because privacy and location are still off. The nested call for the location
			// box, and then this outer call, set it back to true once all three are on.
			if (allCheck.isChecked()) {
				termsCheck.setChecked(true);
				privacyCheck.setChecked(true);
				gpsCheck.setChecked(true);
			} else {
				termsCheck.setChecked(false);
				privacyCheck.setChecked(false);
				gpsCheck.setChecked(false);
			}
			break;

		case R.id.chkTerms:
			if (termsCheck.isChecked()) {
				termsLayout.setSelected(true);
			} else {
				termsLayout.setSelected(false);
			}
			break;
		case R.id.chkPrivacy:
			if (privacyCheck.isChecked()) {
				privacyLayout.setSelected(true);
			} else {
				privacyLayout.setSelected(false);
			}
			break;
		case R.id.chkGps:
			if (gpsCheck.isChecked()) {
				gpsLayout.setSelected(true);
			} else {
				gpsLayout.setSelected(false);
			}
			break;
		}

		// The listener is removed while "all" is synced, so that setting it does not re-enter the
		// chkAll case and cascade to the boxes. For example, with all three checked, clearing
		// privacy sets "all" to false here while terms and location stay checked. With the
		// listener attached, they would be cleared too.
		allCheck.setOnCheckedChangeListener(null);
		if (termsCheck.isChecked() && privacyCheck.isChecked() && gpsCheck.isChecked()) {
			saveButton.setEnabled(true);
			allCheck.setChecked(true);
		} else {
			saveButton.setEnabled(false);
			allCheck.setChecked(false);
		}
		// Reattached so that a user tap on "all" is handled again.
		allCheck.setOnCheckedChangeListener(this);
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
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// Back does not leave immediately. The positive button finishes this screen, and the
		// negative button is given CancelListener.
		AlertDialog.Builder ad = new AlertDialog.Builder(this, R.style.DaAlertDialogStyle);
		ad.setTitle(R.string.confirm);
		ad.setMessage(R.string.join_info);
		ad.setPositiveButton(R.string.join_end, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		ad.setNegativeButton(R.string.join_ahead, new CancelListener());
		ad.show();
	}

}
