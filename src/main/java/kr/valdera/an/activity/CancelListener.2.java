package kr.valdera.an.activity;

import android.content.DialogInterface;

/**
 * Does nothing, so pressing the button just closes the dialog and leaves the screen as it was.
 */
public final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}
