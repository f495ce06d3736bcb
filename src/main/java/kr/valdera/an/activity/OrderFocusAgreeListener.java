/*
 * Built by OrderClickListener with itself, and reaches the order activity through that listener's
 * activity field.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

/**
 * Moves focus to the agreement checkbox after its alert.
 */
public final class OrderFocusAgreeListener implements DialogInterface.OnClickListener {
    public final OrderClickListener listener;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The button id is ignored, so every button refocuses the checkbox.
        listener.activity.agreeCheck.requestFocus();
    }

    public OrderFocusAgreeListener(OrderClickListener orderClickListener) {
        listener = orderClickListener;
    }
}
