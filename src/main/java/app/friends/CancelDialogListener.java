/*
 * Dialog button handler with an empty body, for a button that only closes the dialog.
 */
package app.friends;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
