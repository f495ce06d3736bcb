/*
 * Button handler for OrderClickListener's empty-phone alert; it moves focus to that activity's
 * phone field.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class FocusPhoneListener implements DialogInterface.OnClickListener {
    public final OrderClickListener listener;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        listener.activity.phoneEdit.requestFocus();
    }

    public FocusPhoneListener(OrderClickListener orderClickListener) {
        listener = orderClickListener;
    }
}
