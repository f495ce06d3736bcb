/*
 * Lets the user pick one of six interest subjects during sign-up, stores its code and moves on to
 * the nickname step. Each radio click calls refreshInterestIcons, which resets all six icons to
 * their "off" drawables. It then finds the checked button, gives it the "on" drawable and records
 * the matching letter in subjectCode. The save button writes subjectCode and join_step "4" into
 * the "valdera_join" preferences that Join8ProfileNick reads.
 */
package kr.valdera.an.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.valdera.an.R;

import base.BaseActivity;

public class Join8ProfileSubject extends BaseActivity {

	public final static int NONE = 0;
	public Button saveButton;
	public RadioButton subjectRadio1;
	public RadioButton subjectRadio2;
	public RadioButton subjectRadio3;
	public RadioButton subjectRadio4;
	public RadioButton subjectRadio5;
	public RadioButton subjectRadio6;
	/**
	 * Empty until a radio button is clicked; refreshInterestIcons then sets it to one of the
	 * letters A, B, C, D, E or J.
	 */
	public String subjectCode;

	private List<String> subjectList = new ArrayList<>();
	private List<Integer> subjectIDList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_profile_subject);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#FFFFFF"));
		}

		// Reset on each creation, so a recreated screen starts with no subject and a disabled save
		// button.
		subjectCode = "";

		// 돌아가기
		Button backButton = findViewById(R.id.btnBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Join8ProfileSubject.this, Join8ProfileCountry.class));
				finish();
				overridePendingTransition(R.anim.s__100to0, R.anim.s_0to100);
			}
		});

		saveButton = findViewById(R.id.btnSave);
		// Stays disabled until the first radio click runs refreshInterestIcons.
		saveButton.setEnabled(false);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences.Editor editor;
				SharedPreferences s = getSharedPreferences("valdera_join", Activity.MODE_PRIVATE);
				editor = s.edit();
				editor.putString("user_subject", subjectCode);
				editor.putString("join_step", "4");
				// commit() writes synchronously, so Join8ProfileNick finds the new subject when it
				// loads the same preferences in its onCreate.
				editor.commit();

				startActivity(new Intent(Join8ProfileSubject.this, Join8ProfileNick.class));
				// This screen is finished here, so the nickname step returns to it by starting it
				// again rather than through the back stack.
				finish();
				overridePendingTransition(R.anim.s_100to0, R.anim.s_0to_100);
			}
		});

		subjectRadio1 = findViewById(R.id.rdo1);
		subjectRadio2 = findViewById(R.id.rdo2);
		subjectRadio3 = findViewById(R.id.rdo3);
		subjectRadio4 = findViewById(R.id.rdo4);
		subjectRadio5 = findViewById(R.id.rdo5);
		subjectRadio6 = findViewById(R.id.rdo6);

		// All six buttons share the same handler body. The icon and code come from which button is
		// checked, not from which one was clicked.
		subjectRadio1.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View view) {
				refreshInterestIcons();
            }
        });
		subjectRadio2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				refreshInterestIcons();
			}
		});
		subjectRadio3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				refreshInterestIcons();
			}
		});
		subjectRadio4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				refreshInterestIcons();
			}
		});
		subjectRadio5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				refreshInterestIcons();
			}
		});
		subjectRadio6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				refreshInterestIcons();
			}
		});

	}

	/**
	 * Clears every icon first so only the current selection shows an "on" drawable. It then takes
	 * the first checked button in the order 1, 2, 3, 4, 6 and falls back to button 5. For example,
	 * if button 3 is checked the code becomes "C" and button 3 gets icon_interest3_on. If none of
	 * 1, 2, 3, 4 or 6 is checked, the code is "J" and button 5 is marked.
	 */
	public final void refreshInterestIcons() {
		Drawable resUnRadio1 = getResources().getDrawable(R.drawable.icon_interest1_off);
		subjectRadio1.setCompoundDrawablesWithIntrinsicBounds(resUnRadio1, null, null, null);

		Drawable resUnRadio2 = getResources().getDrawable(R.drawable.icon_interest2_off);
		subjectRadio2.setCompoundDrawablesWithIntrinsicBounds(resUnRadio2, null, null, null);

		Drawable resUnRadio3 = getResources().getDrawable(R.drawable.icon_interest3_off);
		subjectRadio3.setCompoundDrawablesWithIntrinsicBounds(resUnRadio3, null, null, null);

		Drawable resUnRadio4 = getResources().getDrawable(R.drawable.icon_interest4_off);
		subjectRadio4.setCompoundDrawablesWithIntrinsicBounds(resUnRadio4, null, null, null);

		Drawable resUnRadio5 = getResources().getDrawable(R.drawable.icon_interest5_off);
		subjectRadio5.setCompoundDrawablesWithIntrinsicBounds(resUnRadio5, null, null, null);

		Drawable resUnRadio6 = getResources().getDrawable(R.drawable.icon_interest1_off);
		subjectRadio6.setCompoundDrawablesWithIntrinsicBounds(resUnRadio6, null, null, null);

		Drawable resRadio = null;
		TextView thisRadio;
		if (subjectRadio1.isChecked()) {
			subjectCode = "A";
			thisRadio = subjectRadio1;
			resRadio = getResources().getDrawable(R.drawable.icon_interest1_on);
		} else if (subjectRadio2.isChecked()) {
			subjectCode = "B";
			thisRadio = subjectRadio2;
			resRadio = getResources().getDrawable(R.drawable.icon_interest2_on);
		} else if (subjectRadio3.isChecked()) {
			subjectCode = "C";
			thisRadio = subjectRadio3;
			resRadio = getResources().getDrawable(R.drawable.icon_interest3_on);
		} else if (subjectRadio4.isChecked()) {
			subjectCode = "D";
			thisRadio = subjectRadio4;
			resRadio = getResources().getDrawable(R.drawable.icon_interest4_on);
		} else if (subjectRadio6.isChecked()) {
			subjectCode = "E";
			thisRadio = subjectRadio6;
			resRadio = getResources().getDrawable(R.drawable.icon_interest1_on);
		} else {
			subjectCode = "J";
			thisRadio = subjectRadio5;
			resRadio = getResources().getDrawable(R.drawable.icon_interest5_on);
		}

		thisRadio.setCompoundDrawablesWithIntrinsicBounds(resRadio, null, null, null);

		// Every branch assigns a non-empty code, so this enables the button after any radio click.
		saveButton.setEnabled(!subjectCode.equals(""));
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
		// Back returns to the country step explicitly, matching the back button wired in onCreate.
		startActivity(new Intent(Join8ProfileSubject.this, Join8ProfileCountry.class));
		finish();
		overridePendingTransition(R.anim.s__100to0, R.anim.s_0to100);
	}

}
