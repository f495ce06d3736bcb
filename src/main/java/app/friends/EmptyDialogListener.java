/*
 * Empty dialog button handler; the AlertDialog dismisses itself when the button is pressed.
 */
package app.friends;

import android.content.DialogInterface;

public final class EmptyDialogListener implements DialogInterface.OnClickListener{ @Override public final void onClick(DialogInterface dialog, int btn){ } }
