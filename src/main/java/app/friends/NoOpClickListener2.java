/*
 * Dialog click handler that takes no action when its button is pressed.
 */
package app.friends;

import android.content.DialogInterface;

public final class NoOpClickListener2 implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }

}
