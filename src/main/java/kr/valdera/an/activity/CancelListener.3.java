package kr.valdera.an.activity;

import android.content.DialogInterface;

/**
 * Nothing to do here; the dialog closes itself when its button is clicked.
 */
public final class CancelListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
