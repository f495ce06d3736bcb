/*
 * First sign-up step, where the user picks male or female by tapping either a radio button or an
 * image. All four views route to selectMale or selectFemale. These set both images, both radios,
 * the sex code and the save button together, so the views never disagree. Saving stores the code
 * as "user_sex" with join_step "1" in "valdera_join" and opens Join8ProfileAge. Back asks for
 * confirmation before leaving while AppUtil reports no stored sex.
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.RadioButton;

import app.ads.AppUtil;

import base.BaseActivity;

import kr.valdera.an.R;

public class Join8ProfileGender extends BaseActivity {
    public ImageView manImage;
    public ImageView womanImage;
    public RadioButton manRadio;
    public RadioButton womanRadio;
    /**
     * "M" or "F" once a side is chosen, "" before that.
     */
    public String sex;
    public Button saveButton;
    /**
     * Latest created instance; the save handler builds its dialog on it.
     */
    public static Join8ProfileGender instance;

    /**
     * Static helper that takes the activity, so each listener passes Join8ProfileGender.this; it
     * relies on the views found in onCreate.
     */
    public static void selectMale(Join8ProfileGender activity) {
        activity.manImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.gender2_on));
        activity.womanImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.gender1_off));
        activity.manRadio.setChecked(true);
        activity.womanRadio.setChecked(false);
        // selectFemale mirrors this, with the on/off images swapped and "F".
        activity.sex = "M";
        activity.saveButton.setEnabled(true);
    }

    public static void selectFemale(Join8ProfileGender activity) {
        activity.manImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.gender2_off));
        activity.womanImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.gender1_on));
        activity.manRadio.setChecked(false);
        activity.womanRadio.setChecked(true);
        activity.sex = "F";
        activity.saveButton.setEnabled(true);
    }

    @Override
    public final void onBackPressed() {
        // Reads user_sex through AppUtil.getPref, not from the "valdera_join" preferences that the
        // save button writes.
        if (AppUtil.getPref(this, "user_sex").equals("")) {
            // With no stored value, back opens a dialog whose positive button closes the screen
            // and whose negative button goes to CancelListener; with a value, the default back
            // behaviour runs.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.DaAlertDialogStyle);
            alertDialog.setTitle(R.string.confirm);
            alertDialog.setMessage(R.string.join_info);
            alertDialog.setPositiveButton(R.string.join_end, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Join8ProfileGender.this.finish();
                }
            }).setNegativeButton(R.string.join_ahead, new CancelListener()).show();
            return;
        }
        super.onBackPressed();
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
        setContentView(R.layout.da_profile_gender);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }
        instance = this;
        // Starts empty so the save guard below holds until a choice is made.
        sex = "";
        manRadio = (RadioButton) findViewById(R.id.radioSexM);
        womanRadio = (RadioButton) findViewById(R.id.radioSexF);
        manRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMale(Join8ProfileGender.this);
            }
        });
        womanRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFemale(Join8ProfileGender.this);
            }
        });
        manImage = (ImageView) findViewById(R.id.imgMan);
        manImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMale(Join8ProfileGender.this);
            }
        });
        womanImage = (ImageView) findViewById(R.id.imgWoman);
        womanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFemale(Join8ProfileGender.this);
            }
        });
        saveButton = (Button) findViewById(R.id.btnSave);
        // Stays disabled until selectMale or selectFemale enables it.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second guard behind the disabled button: with no choice, an info dialog is shown
                // and nothing is stored.
                if (sex.equals("")) {
                    new AlertDialog.Builder(Join8ProfileGender.instance, R.style.DaAlertDialogStyle)
                            .setTitle(R.string.infor)
                            .setMessage(R.string.select_sex)
                            .setPositiveButton(R.string.confirm, new NoOpDialogListenerG0()).show();
                    return;
                }
                SharedPreferences tuser = getSharedPreferences("valdera_join", Context.MODE_PRIVATE);
                SharedPreferences.Editor win = tuser.edit();
                win.putString("user_sex", sex);
                win.putString("join_step", "1"); // 회원가입 진행 단계 (1, 2, 3)
                // commit() writes synchronously, so the next step can read these values as soon as
                // it starts.
                win.commit();
                startActivity(new Intent(Join8ProfileGender.this, Join8ProfileAge.class));
                finish();
                overridePendingTransition(R.anim.s_100to0, R.anim.s_0to_100);
            }
        });
    }
}
