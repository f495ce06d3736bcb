/*
 * Builds and shows the religion picker for the profile editor. Each entry in religionNames becomes
 * a row. The row whose code equals the editor's religionCode gets a visible check mark, and its
 * index is stored in currentPosition. Every row gets a ReligionItemClickListener carrying its own
 * code. EditScrollRunnable is posted to the scroll view, and the new dialog replaces any open one
 * in saveDialog.
 */
package kr.valdera.an.activity;

import android.graphics.drawable.ColorDrawable;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import callbacks.EditScrollRunnable;
import kr.valdera.an.R;

public final class ReligionDialogOpener implements View.OnClickListener {
    public final Profile8Edit.ProfileLoadTask host;

    public ReligionDialogOpener(final Profile8Edit.ProfileLoadTask host) {
        this.host = host;
    }

    @Override
    public final void onClick(final View v) {
        final Profile8Edit edit = host.host;
        final String current = edit.religionCode;
        // The old dialog is dismissed before saveDialog is reassigned below, so it does not stay
        // on screen without a reference.
        if (edit.saveDialog != null) {
            edit.saveDialog.dismiss();
        }
        final LinearLayout layAdd = (LinearLayout) View.inflate(Profile8Edit.instance, R.layout.cus_dialog_addview, null);
        final ScrollView scroll = (ScrollView) layAdd.findViewById(R.id.layScroll);
        final TextView txtInfo = (TextView) layAdd.findViewById(R.id.txtInfo);
        txtInfo.setVisibility(View.GONE);
        final TextView txtTitle1 = (TextView) layAdd.findViewById(R.id.txtTitle);
        txtTitle1.setText(R.string.str_join_reli);
        final TextView txtTitle2 = (TextView) layAdd.findViewById(R.id.txtTitle2);
        txtTitle2.setVisibility(View.GONE);
        final LinearLayout layItem = (LinearLayout) layAdd.findViewById(R.id.layItem);
        // Starts at 0, so when no code matches religionCode the first row is recorded. With
        // duplicate codes the last match wins.
        edit.currentPosition = 0;
        // religionNames and religionCodes share indexes, so both lists must have the same length
        // and order.
        for (int i = 0; i < edit.religionNames.size(); i++) {
            final LinearLayout layView = (LinearLayout) edit.getLayoutInflater().inflate(R.layout.da_layout_edit_view, null, false);
            final TextView txtColor = (TextView) layView.findViewById(R.id.txtItem);
            txtColor.setText(edit.religionNames.get(i));
            final ImageView imgColor = (ImageView) layView.findViewById(R.id.imgItem);
            if (current.equals(edit.religionCodes.get(i))) {
                imgColor.setVisibility(View.VISIBLE);
                edit.currentPosition = i;
            } else {
                // INVISIBLE, unlike GONE, keeps the check mark's space in the row layout.
                imgColor.setVisibility(View.INVISIBLE);
            }
            layItem.addView(layView);
            final String selectedValue = edit.religionCodes.get(i);
            layView.setOnClickListener(new ReligionItemClickListener(edit, selectedValue));
        }
        scroll.post(new EditScrollRunnable(edit, scroll));
        edit.saveDialog = new Dialog(Profile8Edit.instance);
        edit.saveDialog.setCancelable(true);
        edit.saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        edit.saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        edit.saveDialog.setContentView(layAdd);
        edit.saveDialog.show();
    }
}
