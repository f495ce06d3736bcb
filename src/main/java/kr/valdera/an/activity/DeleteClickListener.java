/*
 * Click handler for the order-cancel button: it asks the user to confirm, then only the positive
 * answer starts the delete through ConfirmDeleteListener, and the negative answer does nothing.
 */
package kr.valdera.an.activity;

import android.app.AlertDialog;
import android.view.View;

import kr.valdera.an.R;

public final class DeleteClickListener implements View.OnClickListener {
    public final CoinToCashGlobal activity;

    public DeleteClickListener(CoinToCashGlobal activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(CoinToCashGlobal.instance).setTitle(activity.getString(R.string.confirm)).setMessage(activity.getString(R.string.load_order_del)).setPositiveButton(R.string.confirm, new ConfirmDeleteListener(this)).setNegativeButton(R.string.cancel, new CancelNoopListener()).show();
    }
}
