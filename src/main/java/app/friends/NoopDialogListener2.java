/*
 * A dialog button listener whose click runs no code of its own.
 */
package app.friends;

import android.content.DialogInterface;

public final class NoopDialogListener2 implements DialogInterface.OnClickListener {

    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
