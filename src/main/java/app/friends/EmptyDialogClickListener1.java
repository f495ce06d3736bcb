/*
 * Dialog button handler whose onClick does nothing, for buttons that need no extra action.
 */
package app.friends;

import android.content.DialogInterface;

public final class EmptyDialogClickListener1 implements DialogInterface.OnClickListener {
    public EmptyDialogClickListener1() {
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int n) {
    }
}
