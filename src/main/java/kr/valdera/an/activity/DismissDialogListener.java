package kr.valdera.an.activity;

import android.content.DialogInterface;

/**
 * No-op dialog button listener; the dialog just closes.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {

    /**
     * Empty: a button click only closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
