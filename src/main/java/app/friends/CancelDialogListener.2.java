package app.friends;

import android.content.DialogInterface;

/**
 * Does nothing; pressing the button still closes the dialog by default.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface,int i) {}
}
