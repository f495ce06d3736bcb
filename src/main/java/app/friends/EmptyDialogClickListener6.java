/*
 * Dialog button handler whose onClick does nothing with the dialog or the button.
 */
package app.friends;

import android.content.DialogInterface;

public final class EmptyDialogClickListener6 implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    }

}
