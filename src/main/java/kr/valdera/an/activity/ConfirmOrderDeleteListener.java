/*
 * Handles the confirm button of a delete-order dialog: it starts a new DeleteOrderTask on the
 * activity that owns the linked CancelClickListener.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class ConfirmOrderDeleteListener implements DialogInterface.OnClickListener {
    public final CancelClickListener listener;

    public ConfirmOrderDeleteListener(CancelClickListener cancelClickListener) {
        listener = cancelClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CancelClickListener listener = this.listener;
        listener.activity.new DeleteOrderTask().execute();
    }
}
