/*
 * Builds and shows the body type picker for the profile edit screen. It closes any dialog held in
 * outer.saveDialog, lists bodyNames, marks the row whose bodyCodes entry equals bodyCode, and
 * stores that row's index in currentPosition. It then posts EditScrollRunnable and saves the new
 * dialog in saveDialog. A row click goes through BodySelectListener, which starts a save with key
 * "body" and dismisses saveDialog, which by then is this dialog.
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
 * Click listener for weight selection row
 * Opens dialog with list of available body types
 */
public final class WeightDialogListener implements View.OnClickListener {

    public final Profile8Edit.ProfileLoadTask holder;

    public WeightDialogListener(Profile8Edit.ProfileLoadTask taskHolder) {
        holder = taskHolder;
    }

    // WEIGHT ROW CLICKED -> OPEN BODY SELECTION DIALOG
    @Override
    public void onClick(final View v) {

        final Profile8Edit outer = holder.outer;

        // bodyCode must not be null, because equals is called on it once per row.
        String currentBody = outer.bodyCode;

        // saveDialog holds only one dialog, so an open one is closed before being replaced.
        if (outer.saveDialog != null)
            outer.saveDialog.dismiss();

        final LinearLayout linearly = (LinearLayout) View.inflate(Profile8Edit.instance, R.layout.cus_dialog_addview, null);
        final ScrollView layScroll = linearly.findViewById(R.id.layScroll);

        final TextView txtTitle = linearly.findViewById(R.id.txtTitle);
        linearly.findViewById(R.id.txtInfo).setVisibility(View.GONE);
        txtTitle.setText(R.string.str_join_weight);
        linearly.findViewById(R.id.txtTitle2).setVisibility(View.GONE);

        final LinearLayout layItem = linearly.findViewById(R.id.layItem);

        // If no code matches, the index stays 0. With bodyCodes ["1","2"] and bodyCode "2", it
        // becomes 1. With duplicate codes, the last match wins.
        outer.currentPosition = 0;

        // bodyCodes is indexed in step with bodyNames, so it must be at least as long.
        for (int i = 0; i < outer.bodyNames.size(); i++) {

            LinearLayout inflated = (LinearLayout) outer.getLayoutInflater().inflate(R.layout.da_layout_edit_view, null, false);

            final TextView txtItem = inflated.findViewById(R.id.txtItem);
            txtItem.setText(outer.bodyNames.get(i));

            final ImageView img1 = inflated.findViewById(R.id.imgItem);

            final String curBody = outer.bodyCodes.get(i);

            if (currentBody.equals(curBody)) {
                img1.setVisibility(View.VISIBLE);
                outer.currentPosition = i;
            } else {
                img1.setVisibility(View.INVISIBLE);
            }

            layItem.addView(inflated);

            // CLICK BODY ITEM -> SAVE AND CLOSE DIALOG
            final String optBody = outer.bodyCodes.get(i);

            // Each listener keeps its own row's code.
            inflated.setOnClickListener(new BodySelectListener(outer, optBody));
        }

        // SCROLL TO CURRENT BODY SELECTION
        layScroll.post(new EditScrollRunnable(outer, layScroll));


        // SHOW DIALOG
        outer.saveDialog = new Dialog(Profile8Edit.instance);
        outer.saveDialog.setCancelable(true);
        // This must run before setContentView, because window features cannot be requested after
        // content exists.
        outer.saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        outer.saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent window background leaves only the inflated layout's own drawing visible.
        outer.saveDialog.setContentView(linearly);
        outer.saveDialog.show();
    }
}
