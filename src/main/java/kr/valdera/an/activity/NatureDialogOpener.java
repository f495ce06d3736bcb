/*
 * Click handler that builds a nature multi-select dialog for the profile editor. It closes the
 * dialog in the editor's shared saveDialog and adds a checkbox for each nature to a flexbox. Boxes
 * whose code is listed in the comma-separated natureCode start checked, and each box gets a
 * NatureCheckListener holding its code. The left button dismisses and the right runs
 * NatureSubmitListener, which reads natureCode when pressed; the new dialog then becomes
 * saveDialog.
 */
package kr.valdera.an.activity;

import android.graphics.drawable.ColorDrawable;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import kr.valdera.an.R;
import listener.NatureCheckListener;
import callback.DismissDialogListener;

/**
 * Opens the multi-select dialog with nature checkboxes.
 */
public final class NatureDialogOpener implements View.OnClickListener {

    public final Profile8Edit.ProfileLoadTask host;

    public NatureDialogOpener(Profile8Edit.ProfileLoadTask host) {
        this.host = host;
    }

    /**
     * Builds a new dialog on every click with one checkbox per nature. natureNames and natureCodes
     * share indexes, so natureCodes needs at least as many entries.
     */
    @Override
    public void onClick(View v) {
        Profile8Edit edit = host.outer;
        // natureCode is read once, so the initial checks reflect the value when the dialog opens,
        // not any later change.
        String natureCode = edit.natureCode;
        // saveDialog is reassigned below, so whatever dialog it holds is closed first.
        if (edit.saveDialog != null) {
            edit.saveDialog.dismiss();
        }
        LinearLayout dialog = (LinearLayout) View.inflate(Profile8Edit.instance, R.layout.cus_dialog_check, null);
        TextView txtInfo = (TextView) dialog.findViewById(R.id.txtInfo);
        txtInfo.setVisibility(View.GONE);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.str_join_nature);
        TextView txtTitle2 = (TextView) dialog.findViewById(R.id.txtTitle2);
        txtTitle2.setText(R.string.str_join_nature_count);
        FlexboxLayout layItem = (FlexboxLayout) dialog.findViewById(R.id.layItem);
        for (int i = 0; i < edit.natureNames.size(); i++) {
            LinearLayout content = (LinearLayout) edit.getLayoutInflater().inflate(R.layout.da_layout_edit_check, (ViewGroup) null, false);
            CheckBox chk1 = (CheckBox) content.findViewById(R.id.chk1);
            chk1.setText(edit.natureNames.get(i));
            // For example "1,3" splits to ["1","3"], and the rows coded 1 and 3 start checked; an
            // empty natureCode gives [""] and no box is checked.
            String[] a = natureCode.split(",");
            for (int j = 0; j < a.length; j++) {
                // Codes must match exactly, so a space after a comma stops a box from being
                // checked.
                if (a[j].equals(edit.natureCodes.get(i))) {
                    chk1.setChecked(true);
                }
            }
            layItem.addView(content);
            String value = edit.natureCodes.get(i);
            chk1.setOnClickListener(new NatureCheckListener(edit, value));
        }
        Button bt_left = (Button) dialog.findViewById(R.id.bt_left);
        Button bt_right = (Button) dialog.findViewById(R.id.bt_right);
        bt_left.setOnClickListener(new DismissDialogListener(edit));
        // NatureSubmitListener shows an alert for an empty natureCode and otherwise saves it under
        // the key "nature".
        bt_right.setOnClickListener(new NatureSubmitListener(edit));
        edit.saveDialog = new Dialog(Profile8Edit.instance);
        edit.saveDialog.setCancelable(true);
        // The no-title feature must come before setContentView.
        edit.saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        edit.saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        edit.saveDialog.setContentView(dialog);
        edit.saveDialog.show();
    }
}
