/*
 * Negative button of the order confirmation dialog; it does nothing, so no order is sent.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class OrderCancelNoopListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
