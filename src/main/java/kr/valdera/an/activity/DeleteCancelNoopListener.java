/*
 * Negative button of the cancel confirmation dialog; it does nothing, so the dialog simply closes.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class DeleteCancelNoopListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
