package app.friends;

import android.content.DialogInterface;

/**
 * Empty handler, and the click has no effect beyond the dialog's own behaviour.
 */
public final class NoopDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
