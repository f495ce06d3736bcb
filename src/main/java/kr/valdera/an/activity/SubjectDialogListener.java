/*
 * Builds and shows the subject picker for the profile edit screen. It closes any dialog held in
 * outer.saveDialog, shows an info line and a title, lists subjectNames, and marks the row whose
 * subjectCodes entry equals subjectCode. Unlike the other list pickers, it neither updates
 * currentPosition nor posts a scroll runnable. Instead it fixes the height of the scroll area. The
 * new dialog is stored in saveDialog, and each row's SubjectItemClickListener receives outer and
 * that row's code.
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

import kr.valdera.an.R;
import app.ads.AppUtil;

/**
 * Click listener for subject selection row
 * Opens dialog with list of available subjects
 */
public final class SubjectDialogListener implements View.OnClickListener {

    public final Profile8Edit.ProfileLoadTask holder;

    public SubjectDialogListener(Profile8Edit.ProfileLoadTask taskHolder) {
        holder = taskHolder;
    }

    // SUBJECT ROW CLICKED -> OPEN SUBJECT SELECTION DIALOG
    @Override
    public void onClick(final View v) {

        final Profile8Edit outer = holder.outer;

        // subjectCode must not be null, because equals is called on it for every row.
        String currentSubject = outer.subjectCode;

        // The previous dialog is closed first, because saveDialog is about to point at a new one.
        if (outer.saveDialog != null)
            outer.saveDialog.dismiss();

        final LinearLayout linearly = (LinearLayout) View.inflate(Profile8Edit.instance, R.layout.cus_dialog_addview, null);
        final ScrollView layScroll = linearly.findViewById(R.id.layScroll);

        TextView txtInfo = linearly.findViewById(R.id.txtInfo);
        // This picker is the only one here that keeps txtInfo visible and gives it text.
        txtInfo.setText(R.string.str34);
        final TextView txtTitle = linearly.findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.str_join_subject);
        linearly.findViewById(R.id.txtTitle2).setVisibility(View.GONE);

        final LinearLayout layItem = linearly.findViewById(R.id.layItem);

        // subjectCodes is read at the same index, so it must have at least as many entries as
        // subjectNames.
        for (int i = 0; i < outer.subjectNames.size(); i++) {

            LinearLayout inflated = (LinearLayout) outer.getLayoutInflater().inflate(R.layout.da_layout_edit_view, null, false);

            final TextView txtItem = inflated.findViewById(R.id.txtItem);
            txtItem.setText(outer.subjectNames.get(i));

            final ImageView img1 = inflated.findViewById(R.id.imgItem);

            final String curSubject = outer.subjectCodes.get(i);

            // No row index is recorded, so the list always opens at its top even when the marked
            // row lies further down.
            if (currentSubject.equals(curSubject)) {
                img1.setVisibility(View.VISIBLE);
            } else {
                img1.setVisibility(View.INVISIBLE);
            }

            layItem.addView(inflated);

            // CLICK SUBJECT ITEM -> SAVE AND CLOSE DIALOG
            final String optSubject = outer.subjectCodes.get(i);

            // Each row gets its own listener, built with that row's code.
            inflated.setOnClickListener(new SubjectItemClickListener(outer, optSubject));
        }

        // SET SCROLL HEIGHT TO 230 DP
        layScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtil.dpToPx(230)));

        // SHOW DIALOG
        outer.saveDialog = new Dialog(Profile8Edit.instance);
        outer.saveDialog.setCancelable(true);
        // This must precede setContentView, because Android refuses window features requested
        // after content is added.
        outer.saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        outer.saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        outer.saveDialog.setContentView(linearly);
        outer.saveDialog.show();
    }
}
