package app.friends;

import android.content.DialogInterface;

/**
 * Empty dialog button handler; the AlertDialog dismisses itself when the button is pressed.
 */
public final class NeutralDialogListener implements DialogInterface.OnClickListener{ @Override public final void onClick(DialogInterface dialog, int btn){ } }
