/*
 * Confirm handler for the nature dialog. It checks the editor's natureCode when pressed and either
 * shows an alert asking for at least one choice or starts ProfileSaveTask with the field key and
 * the codes.
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import kr.valdera.an.R;

/**
 * Saves the selected natures, or asks to select at least one.
 */
public final class NatureSubmitListener implements View.OnClickListener {

    public final Profile8Edit host;

    public NatureSubmitListener(Profile8Edit host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // This check runs on each press, so the checkbox listeners must already have updated
        // natureCode.
        if (host.natureCode.equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Profile8Edit.instance);
            builder.setTitle(R.string.infor).setMessage("성격을 하나이상 선택해 주세요.").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
            return;
        }
        // The arguments are the field key, then the comma-separated codes; the empty case returned
        // above, so no save is started for it.
        host.new ProfileSaveTask().execute("nature", host.natureCode);
    }
}
