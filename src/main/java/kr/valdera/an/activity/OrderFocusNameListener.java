/*
 * Handles a dialog button that moves input focus back to the name field of the
 * OrderClickListener's activity.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class OrderFocusNameListener implements DialogInterface.OnClickListener {
    public final OrderClickListener listener;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Lets the user correct the name right after the dialog closes.
        listener.activity.nameEdit.requestFocus();
    }

    public OrderFocusNameListener(OrderClickListener orderClickListener) {
        listener = orderClickListener;
    }
}
