/*
 * Click handler that builds a new birth-year picker on the profile editor each time it runs. It
 * dismisses any dialog held in the editor's shared saveDialog field and adds one row per year from
 * 1950 to the current year minus 20. It marks the row equal to birthDate and records that row's
 * 1-based position in currentPosition. Each row gets a BirthSelectListener, an EditScrollRunnable
 * is posted to the scroll view, and the new dialog replaces saveDialog so the next opener can
 * close it.
 */
package kr.valdera.an.activity;

import android.graphics.drawable.ColorDrawable;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

import kr.valdera.an.R;
import callbacks.EditScrollRunnable;

/**
 * Opens the birth year selection dialog (1950 up to 20 years before the current year).
 */
public final class BirthDialogOpener implements View.OnClickListener {

    public final Profile8Edit.ProfileLoadTask host;

    public BirthDialogOpener(Profile8Edit.ProfileLoadTask host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Profile8Edit edit = host.outer;
        String birth = edit.birthDate;
        // saveDialog is overwritten below, so the old dialog is closed first to keep only one
        // editor dialog open.
        if (edit.saveDialog != null) {
            edit.saveDialog.dismiss();
        }
        LinearLayout dialog = (LinearLayout) View.inflate(Profile8Edit.instance, R.layout.cus_dialog_addview, null);
        ScrollView content = (ScrollView) dialog.findViewById(R.id.layScroll);
        TextView txtInfo = (TextView) dialog.findViewById(R.id.txtInfo);
        txtInfo.setText(edit.getResources().getString(R.string.edit_birth2));
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.edit_birth_title);
        TextView txtTitle2 = (TextView) dialog.findViewById(R.id.txtTitle2);
        txtTitle2.setText(edit.getResources().getString(R.string.edit_birth));
        LinearLayout layItem = (LinearLayout) dialog.findViewById(R.id.layItem);
        // Field 1 is Calendar.YEAR, so the newest year listed is the current year minus 20; if
        // that were below 1950 the loop would add no rows.
        int nowDate = Calendar.getInstance().get(1) - 20;
        // 0 stands for no matching row and stays 0 when birthDate equals none of the listed years.
        edit.currentPosition = 0;
        int cur = 0;
        for (int i = 1950; i <= nowDate; i++) {
            // cur counts rows from 1, so 1950 is row 1 and 1951 is row 2.
            cur++;
            LinearLayout layout = (LinearLayout) edit.getLayoutInflater().inflate(R.layout.da_layout_edit_view, (ViewGroup) null, false);
            TextView txt = (TextView) layout.findViewById(R.id.txtItem);
            txt.setText(String.valueOf(i));
            ImageView img = (ImageView) layout.findViewById(R.id.imgItem);
            // birthDate is compared as text, so it matches only a plain year such as "1985".
            if (birth.equals(String.valueOf(i))) {
                img.setVisibility(View.VISIBLE);
                edit.currentPosition = cur;
            } else {
                img.setVisibility(View.INVISIBLE);
            }
            layItem.addView(layout);
            layout.setOnClickListener(new BirthSelectListener(edit, txt));
        }
        // post runs the scroll after the rows just added have gone through layout, when their
        // positions exist.
        content.post(new EditScrollRunnable(edit, content));
        edit.saveDialog = new Dialog(Profile8Edit.instance);
        edit.saveDialog.setCancelable(true);
        // The no-title feature has to be requested before setContentView.
        edit.saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        edit.saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        edit.saveDialog.setContentView(dialog);
        edit.saveDialog.show();
    }
}
