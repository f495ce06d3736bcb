/*
 * Builds and shows the height picker for the profile edit screen. It closes any dialog held in
 * outer.saveDialog, fills a scrollable list with one row per entry in tallNames, marks the row
 * whose tallCodes entry equals tallCode, and records that row's index in currentPosition. It then
 * posts EditScrollRunnable and stores the new dialog back in saveDialog. Clicking a row starts a
 * save with key "tall" through TallSelectListener and dismisses saveDialog, which by then is this
 * dialog.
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
 * Click listener for height selection row
 * Opens dialog with list of available heights
 */
public final class HeightDialogListener implements View.OnClickListener {

    public final Profile8Edit.ProfileLoadTask holder;

    public HeightDialogListener(Profile8Edit.ProfileLoadTask taskHolder) {
        holder = taskHolder;
    }

    // HEIGHT ROW CLICKED -> OPEN HEIGHT SELECTION DIALOG
    @Override
    public void onClick(final View v) {

        final Profile8Edit outer = holder.outer;

        // tallCode is read once and must not be null, because each row calls equals on it.
        String currentTall = outer.tallCode;

        // The shared saveDialog field tracks only one dialog, so any dialog still open is closed
        // before the field is replaced.
        if (outer.saveDialog != null)
            outer.saveDialog.dismiss();

        final LinearLayout linearly = (LinearLayout) View.inflate(Profile8Edit.instance, R.layout.cus_dialog_addview, null);
        final ScrollView layScroll = linearly.findViewById(R.id.layScroll);

        final TextView txtTitle = linearly.findViewById(R.id.txtTitle);
        linearly.findViewById(R.id.txtInfo).setVisibility(View.GONE);
        txtTitle.setText(R.string.str30);
        linearly.findViewById(R.id.txtTitle2).setVisibility(View.GONE);

        final LinearLayout layItem = linearly.findViewById(R.id.layItem);

        // If no code matches, the first row is used. With duplicate codes the last match wins, so
        // tallCode "3" with tallCodes ["1","3","3"] leaves 2.
        outer.currentPosition = 0;

        // tallCodes is read at the same index, so it must have at least as many entries as
        // tallNames.
        for (int i = 0; i < outer.tallNames.size(); i++) {

            LinearLayout inflated = (LinearLayout) outer.getLayoutInflater().inflate(R.layout.da_layout_edit_view, null, false);

            final TextView txtItem = inflated.findViewById(R.id.txtItem);
            txtItem.setText(outer.tallNames.get(i));

            final ImageView img1 = inflated.findViewById(R.id.imgItem);

            final String curTall = outer.tallCodes.get(i);

            if (currentTall.equals(curTall)) {
                img1.setVisibility(View.VISIBLE);
                outer.currentPosition = i;
            } else {
                img1.setVisibility(View.INVISIBLE);
            }

            layItem.addView(inflated);

            // CLICK HEIGHT ITEM -> SAVE AND CLOSE DIALOG
            final String optTall = outer.tallCodes.get(i);

            // Each row gets its own listener that holds that row's code.
            inflated.setOnClickListener(new TallSelectListener(outer, optTall));
        }

        // SCROLL TO CURRENT HEIGHT SELECTION
        layScroll.post(new EditScrollRunnable(outer, layScroll));

        // SHOW DIALOG
        outer.saveDialog = new Dialog(Profile8Edit.instance);
        outer.saveDialog.setCancelable(true);
        // This must run before setContentView, because Android rejects window features requested
        // after content has been added.
        outer.saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        outer.saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        outer.saveDialog.setContentView(linearly);
        outer.saveDialog.show();
    }
}
