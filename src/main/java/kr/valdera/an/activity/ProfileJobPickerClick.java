/*
 * Click handler that builds and shows the job picker for the profile editor. It dismisses any
 * dialog in saveDialog, inflates the shared list layout and adds one row per entry in jobNames,
 * marking the row whose jobCodes entry equals the current jobCode. While it builds the rows it
 * records that row's index in the activity's currentPosition. It then posts an EditScrollRunnable
 * with the scroll view, and each row gets a JobSelectListener carrying its code.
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

import kr.valdera.an.R;

public final class ProfileJobPickerClick implements View.OnClickListener {
    public final Profile8Edit.ProfileLoadTask owner;

    public ProfileJobPickerClick(Profile8Edit.ProfileLoadTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(View view) {
        final Profile8Edit.ProfileLoadTask profileLoadTask = owner;
        String str = profileLoadTask.outer.jobCode;
        Dialog dialog = profileLoadTask.outer.saveDialog;
        // saveDialog is null on first open; otherwise the previous dialog is closed before the
        // field is replaced below.
        if (dialog != null) {
            dialog.dismiss();
        }
        LinearLayout linearLayout = (LinearLayout) View.inflate(Profile8Edit.instance, R.layout.cus_dialog_addview, null);
        ScrollView scrollView = (ScrollView) linearLayout.findViewById(R.id.layScroll);
        ((TextView) linearLayout.findViewById(R.id.txtInfo)).setVisibility(View.GONE);
        ((TextView) linearLayout.findViewById(R.id.txtTitle)).setText(R.string.str_join_job);
        ((TextView) linearLayout.findViewById(R.id.txtTitle2)).setVisibility(View.GONE);
        LinearLayout linearLayout2 = (LinearLayout) linearLayout.findViewById(R.id.layItem);
        // Remember the index of the selected job so the list can be scrolled to it
        profileLoadTask.outer.currentPosition = 0;
        // jobNames and jobCodes are read at the same index, so jobCodes must have at least as many
        // entries as jobNames.
        for (int i = 0; i < profileLoadTask.outer.jobNames.size(); i++) {
            LinearLayout linearLayout3 = (LinearLayout) profileLoadTask.outer.getLayoutInflater().inflate(R.layout.da_layout_edit_view, (ViewGroup) null, false);
            ((TextView) linearLayout3.findViewById(R.id.txtItem)).setText(profileLoadTask.outer.jobNames.get(i));
            ImageView imageView = (ImageView) linearLayout3.findViewById(R.id.imgItem);
            // equals is called on jobCode, so it must be non-null. If no code matches,
            // currentPosition stays 0.
            if (str.equals(profileLoadTask.outer.jobCodes.get(i))) {
                imageView.setVisibility(View.VISIBLE);
                // With duplicate codes the last match wins: for matches at rows 2 and 5,
                // currentPosition ends at 5.
                profileLoadTask.outer.currentPosition = i;
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
            linearLayout2.addView(linearLayout3);
            final String str2 = profileLoadTask.outer.jobCodes.get(i);
            linearLayout3.setOnClickListener(new JobSelectListener(profileLoadTask.outer, str2));
        }
        // post queues the runnable to run later on the UI thread, after this method has filled the
        // rows and shown the dialog.
        scrollView.post(new callbacks.EditScrollRunnable(profileLoadTask.outer, scrollView));
        profileLoadTask.outer.saveDialog = new Dialog(Profile8Edit.instance);
        profileLoadTask.outer.saveDialog.setCancelable(true);
        // requestWindowFeature must run before setContentView, or the dialog throws.
        profileLoadTask.outer.saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        profileLoadTask.outer.saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        profileLoadTask.outer.saveDialog.setContentView(linearLayout);
        profileLoadTask.outer.saveDialog.show();
    }
}
