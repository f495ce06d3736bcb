/*
 * Does nothing on a dialog button press, so the dialog simply closes.
 */
package app.friends;

import android.content.DialogInterface;

public final class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
