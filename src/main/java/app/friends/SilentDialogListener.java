/*
 * Dialog button handler whose click does nothing, with the same effect as IgnoreDialogListener2.
 */
package app.friends;

import android.content.DialogInterface;

public final class SilentDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface,int i) {
        // Empty
    }
}
