/*
 * Builds and shows the country picker for the profile edit screen. It closes any dialog held in
 * outer.saveDialog, lists regionNames under a title and a subtitle, marks the row whose
 * regionCodes entry equals regionCode, and records that row's index in currentPosition. It then
 * posts EditScrollRunnable and stores the new dialog in saveDialog. A row click saves key "region"
 * through RegionSelectListener and dismisses saveDialog, which by then is this dialog.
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

/**
 * Click listener for region selection row
 * Opens dialog with list of available countries
 */
public final class RegionDialogListener implements View.OnClickListener {

    public final Profile8Edit.ProfileLoadTask holder;

    public RegionDialogListener(Profile8Edit.ProfileLoadTask taskHolder) {
        holder = taskHolder;
    }

    // REGION ROW CLICKED -> OPEN COUNTRY SELECTION DIALOG
    @Override
    public void onClick(final View v) {

        final Profile8Edit outer = holder.outer;

        // regionCode must not be null, because each row calls equals on it.
        String currentRegion = outer.regionCode;

        // Only one dialog is tracked through saveDialog, so any open one is closed before the
        // field is reused.
        if (outer.saveDialog != null)
            outer.saveDialog.dismiss();

        final LinearLayout linearly = (LinearLayout) View.inflate(Profile8Edit.instance, R.layout.cus_dialog_addview, null);
        final ScrollView layScroll = linearly.findViewById(R.id.layScroll);

        final TextView txtTitle = linearly.findViewById(R.id.txtTitle);
        linearly.findViewById(R.id.txtInfo).setVisibility(View.GONE);
        txtTitle.setText(R.string.user_country);
        // Unlike the height and weight pickers, this picker keeps the second title line visible
        // and sets its text.
        final TextView txtTitle2 = linearly.findViewById(R.id.txtTitle2);
        txtTitle2.setText(R.string.str_join_region1);

        final LinearLayout layItem = linearly.findViewById(R.id.layItem);

        // If nothing matches, the position defaults to row 0. For regionCodes ["A","B","C"] and
        // regionCode "C", it ends at 2.
        outer.currentPosition = 0;

        // regionCodes is indexed in step with regionNames, so it must be at least as long.
        for (int i = 0; i < outer.regionNames.size(); i++) {

            LinearLayout inflated = (LinearLayout) outer.getLayoutInflater().inflate(R.layout.da_layout_edit_view, null, false);

            final TextView txtItem = inflated.findViewById(R.id.txtItem);
            txtItem.setText(outer.regionNames.get(i));

            final ImageView img1 = inflated.findViewById(R.id.imgItem);

            final String curRegion = outer.regionCodes.get(i);

            if (currentRegion.equals(curRegion)) {
                img1.setVisibility(View.VISIBLE);
                outer.currentPosition = i;
            } else {
                img1.setVisibility(View.INVISIBLE);
            }

            layItem.addView(inflated);

            // CLICK REGION ITEM -> SAVE AND CLOSE DIALOG
            final String optRegion = outer.regionCodes.get(i);

            // Each listener holds its own row's code, so each row saves its own region.
            inflated.setOnClickListener(new RegionSelectListener(outer, optRegion));
        }

        // SCROLL TO CURRENT REGION SELECTION
        layScroll.post(new EditScrollRunnable(outer, layScroll));

        // SHOW DIALOG
        outer.saveDialog = new Dialog(Profile8Edit.instance);
        outer.saveDialog.setCancelable(true);
        // This must come before setContentView, because window features cannot be requested once
        // content is set.
        outer.saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        outer.saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        outer.saveDialog.setContentView(linearly);
        outer.saveDialog.show();
    }
}
