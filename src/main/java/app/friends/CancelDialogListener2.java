/*
 * Dialog button handler with an empty body; the AlertDialog still closes itself after the click.
 */
package app.friends;

import android.content.DialogInterface;

public final class CancelDialogListener2 implements DialogInterface.OnClickListener { @Override public final void onClick(DialogInterface dialog, int arg1){} }
