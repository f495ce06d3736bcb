/*
 * Click handler that builds and shows the income picker for the profile editor. It dismisses any
 * dialog in saveDialog, inflates the shared list layout with an info line and title, and adds one
 * row per entry in incomeNames. The row whose incomeCodes entry equals the current incomeCode is
 * marked. Each row gets a ProfileIncomeListener carrying its code, and the new dialog replaces
 * saveDialog. No height is set on the scroll area, so the layout's own sizing applies.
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

public final class ProfileIncomePickerClick implements View.OnClickListener {
    public final Profile8Edit.ProfileLoadTask owner;

    public ProfileIncomePickerClick(Profile8Edit.ProfileLoadTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(View view) {
        final Profile8Edit.ProfileLoadTask profileLoadTask = owner;
        String str = profileLoadTask.outer.incomeCode;
        Dialog dialog = profileLoadTask.outer.saveDialog;
        // saveDialog is null on first open; otherwise the previous dialog is closed before the
        // field is replaced below.
        if (dialog != null) {
            dialog.dismiss();
        }
        LinearLayout linearLayout = (LinearLayout) View.inflate(Profile8Edit.instance, R.layout.cus_dialog_addview, null);
        ((TextView) linearLayout.findViewById(R.id.txtInfo)).setText(R.string.str_join_income1);
        ((TextView) linearLayout.findViewById(R.id.txtTitle)).setText(R.string.str_join_income);
        ((TextView) linearLayout.findViewById(R.id.txtTitle2)).setVisibility(View.GONE);
        LinearLayout linearLayout2 = (LinearLayout) linearLayout.findViewById(R.id.layItem);
        int i2 = 0;
        while (true) {
            // incomeNames and incomeCodes are read at the same index, so incomeCodes must have at
            // least as many entries as incomeNames.
            if (i2 >= profileLoadTask.outer.incomeNames.size()) {
                break;
            }
            LinearLayout linearLayout3 = (LinearLayout) profileLoadTask.outer.getLayoutInflater().inflate(R.layout.da_layout_edit_view, (ViewGroup) null, false);
            ((TextView) linearLayout3.findViewById(R.id.txtItem)).setText(profileLoadTask.outer.incomeNames.get(i2));
            ImageView imageView = (ImageView) linearLayout3.findViewById(R.id.imgItem);
            // equals is called on incomeCode, so it must be non-null. INVISIBLE keeps the mark's
            // space, so all rows line up.
            if (str.equals(profileLoadTask.outer.incomeCodes.get(i2))) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
            linearLayout2.addView(linearLayout3);
            final String str2 = profileLoadTask.outer.incomeCodes.get(i2);
            linearLayout3.setOnClickListener(new ProfileIncomeListener(profileLoadTask.outer, str2));
            i2++;
        }
        profileLoadTask.outer.saveDialog = new Dialog(Profile8Edit.instance);
        profileLoadTask.outer.saveDialog.setCancelable(true);
        // requestWindowFeature must run before setContentView, or the dialog throws.
        profileLoadTask.outer.saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        profileLoadTask.outer.saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        profileLoadTask.outer.saveDialog.setContentView(linearLayout);
        profileLoadTask.outer.saveDialog.show();
    }
}
