/*
 * Click handler that builds a single-choice English level dialog for the profile editor. It
 * dismisses the dialog held in the editor's shared saveDialog field and inflates one row for each
 * entry in englishNames. It marks the row whose englishCodes entry equals the editor's englishCode
 * and gives each row a ProfileEditWorkListener carrying that code. The finished dialog is stored
 * back in saveDialog, so the next opener can dismiss it.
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
import android.widget.TextView;

import kr.valdera.an.R;

/**
 * Opens the English level selection dialog.
 */
public final class EnglishDialogOpener implements View.OnClickListener {

    public final Profile8Edit.ProfileLoadTask host;

    public EnglishDialogOpener(Profile8Edit.ProfileLoadTask host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Profile8Edit edit = host.outer;
        // englishCode is read once, so the marked row reflects the value at the time the dialog
        // opens.
        String englishCode = edit.englishCode;
        // saveDialog is replaced below, so the previous dialog is closed first and no older dialog
        // is left showing.
        if (edit.saveDialog != null) {
            edit.saveDialog.dismiss();
        }
        LinearLayout dialog = (LinearLayout) View.inflate(Profile8Edit.instance, R.layout.cus_dialog_addview, null);
        TextView txtInfo = (TextView) dialog.findViewById(R.id.txtInfo);
        // The info line and the second title are both hidden here.
        txtInfo.setVisibility(View.GONE);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.str_join_eng);
        TextView txtTitle2 = (TextView) dialog.findViewById(R.id.txtTitle2);
        txtTitle2.setVisibility(View.GONE);
        LinearLayout layItem = (LinearLayout) dialog.findViewById(R.id.layItem);
        // englishNames and englishCodes are read by the same index i, so englishCodes needs at
        // least as many entries as englishNames.
        for (int i = 0; i < edit.englishNames.size(); i++) {
            LinearLayout content = (LinearLayout) edit.getLayoutInflater().inflate(R.layout.da_layout_edit_view, (ViewGroup) null, false);
            TextView txt = (TextView) content.findViewById(R.id.txtItem);
            txt.setText(edit.englishNames.get(i));
            ImageView img = (ImageView) content.findViewById(R.id.imgItem);
            // INVISIBLE keeps the marker's space, so every row stays aligned.
            if (englishCode.equals(edit.englishCodes.get(i))) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.INVISIBLE);
            }
            layItem.addView(content);
            // Each row captures its own code, so a row's listener receives the code for that row,
            // not the code from the last iteration.
            String value = edit.englishCodes.get(i);
            content.setOnClickListener(new ProfileEditWorkListener(edit, value));
        }
        edit.saveDialog = new Dialog(Profile8Edit.instance);
        edit.saveDialog.setCancelable(true);
        // The no-title feature must be requested before setContentView.
        edit.saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        edit.saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        edit.saveDialog.setContentView(dialog);
        edit.saveDialog.show();
    }
}
