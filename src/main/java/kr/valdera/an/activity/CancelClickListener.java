/*
 * Asks the user to confirm before acting on the cancel button of CoinToCashPH: the confirm button
 * hands this listener to ConfirmOrderDeleteListener, and the cancel button uses a listener that
 * does nothing, so the dialog just closes.
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.view.View;

import kr.valdera.an.R;

public final class CancelClickListener implements View.OnClickListener {
    public final CoinToCashPH activity;

    public CancelClickListener(CoinToCashPH coinToCashPH) {
        activity = coinToCashPH;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CoinToCashPH.instance);
        builder.setTitle(activity.getString(R.string.confirm));
        builder.setMessage(activity.getString(R.string.load_order_del));
        builder.setPositiveButton(R.string.confirm, new ConfirmOrderDeleteListener(CancelClickListener.this))
                .setNegativeButton(R.string.cancel, new DeleteCancelNoopListener());
        builder.show();
    }
}
