/*
 * Builds and shows the translation language picker for the settings activity. For each entry in
 * transNames it inflates a row and shows a check mark on the row whose code matches transDefault.
 * It records that row's index in selectedIndex and attaches a LanguageItemClickListener carrying
 * the row's code. The scroll area gets a fixed height and ConfigScrollRunnable is posted to it.
 * The dialog replaces any open one in the activity's dialog field.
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

import callbacks.ConfigScrollRunnable;
import kr.valdera.an.R;
import app.ads.AppUtil;

public final class ListDialogOpener implements View.OnClickListener {
    public final Config8Activity.ProfileLoadTask host;

    public ListDialogOpener(final Config8Activity.ProfileLoadTask host) {
        this.host = host;
    }

    @Override
    public final void onClick(final View v) {
        final Config8Activity activity = host.host;
        String current = activity.transDefault;
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        LinearLayout layAdd = (LinearLayout) View.inflate(Config8Activity.instance, R.layout.cus_dialog_addview, null);
        ScrollView scroll = (ScrollView) layAdd.findViewById(R.id.layScroll);
        TextView txtInfo = (TextView) layAdd.findViewById(R.id.txtInfo);
        txtInfo.setText(R.string.config_lang_info);
        TextView txtTitle1 = (TextView) layAdd.findViewById(R.id.txtTitle);
        txtTitle1.setText(R.string.config_lang);
        TextView txtTitle2 = (TextView) layAdd.findViewById(R.id.txtTitle2);
        txtTitle2.setVisibility(View.GONE);
        LinearLayout layItem = (LinearLayout) layAdd.findViewById(R.id.layItem);
        // Reset to 0, so if transDefault matches no code the first row stays recorded as selected.
        // With duplicate codes the last match wins.
        activity.selectedIndex = 0;
        // transNames and transCodes are read with the same index, so both lists must have the same
        // length and order.
        for (int i = 0; i < activity.transNames.size(); i++) {
            LinearLayout layView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.da_layout_edit_view, null, false);
            TextView txtTrans = (TextView) layView.findViewById(R.id.txtItem);
            txtTrans.setText(activity.transNames.get(i));
            ImageView imgChk = (ImageView) layView.findViewById(R.id.imgItem);
            if (current.equals(activity.transCodes.get(i))) {
                imgChk.setVisibility(View.VISIBLE);
                activity.selectedIndex = i;
            } else {
                imgChk.setVisibility(View.INVISIBLE);
            }
            layItem.addView(layView);
            String selectedCode = activity.transCodes.get(i);
            layView.setOnClickListener(new LanguageItemClickListener(activity, selectedCode));
        }
        // -1 is MATCH_PARENT, so the scroll area spans the full width. Its height is whatever
        // AppUtil.dpToPx(130) returns.
        scroll.setLayoutParams(new LinearLayout.LayoutParams(-1, AppUtil.dpToPx(130)));
        // Posting runs ConfigScrollRunnable later on the UI thread, after the rows added above are
        // already in the scroll view.
        scroll.post(new ConfigScrollRunnable(activity, scroll));
        activity.dialog = new Dialog(Config8Activity.instance);
        activity.dialog.setCancelable(true);
        activity.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.dialog.setContentView(layAdd);
        activity.dialog.show();
    }
}
