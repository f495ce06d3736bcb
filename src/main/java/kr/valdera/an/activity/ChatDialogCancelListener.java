/*
 * Empty dialog button handler; the AlertDialog still closes itself on the press.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class ChatDialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
