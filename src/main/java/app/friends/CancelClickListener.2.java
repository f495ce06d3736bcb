package app.friends;

import android.content.DialogInterface;

/**
 * Negative-button listener. AlertDialog closes itself after a button click, so nothing more is
 * needed.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    // Only closes the dialog.
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
