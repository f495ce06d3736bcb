/*
 * Click handler that shows the spin task's message field in an alert. The message is read at click
 * time, not when the listener is built. Back or an outside touch can't cancel the alert; only its
 * confirm button closes it, and that button does nothing else.
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import kr.valdera.an.R;

/**
 * Shows the task's message in a non-cancelable dialog with a single OK button.
 */
public final class CoinDescriptionClickListener implements View.OnClickListener {

    public final CoinFreeSpin.CheckSpinTask host;

    public CoinDescriptionClickListener(CoinFreeSpin.CheckSpinTask host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CoinFreeSpin.instance);
        builder.setTitle(R.string.infor).setMessage(host.message).setCancelable(false).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }
}
