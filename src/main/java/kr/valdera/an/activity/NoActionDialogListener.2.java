package kr.valdera.an.activity;

import android.content.DialogInterface;

/**
 * Empty click listeners for dialog buttons that just dismiss
 */

public final class NoActionDialogListener implements DialogInterface.OnClickListener {
    /**
     * Left empty, so the button does nothing beyond the dialog's own handling.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {

    }
}
