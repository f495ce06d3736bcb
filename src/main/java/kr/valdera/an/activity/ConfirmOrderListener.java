/*
 * Confirm button of the order dialog from OrderClickListener; it starts a new SubmitOrderTask on
 * that listener's activity, posting the fields just filled.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class ConfirmOrderListener implements DialogInterface.OnClickListener {
    public final OrderClickListener listener;

    public ConfirmOrderListener(OrderClickListener orderClickListener) {
        listener = orderClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OrderClickListener listener = this.listener;
        listener.activity.new SubmitOrderTask().execute();
    }
}
