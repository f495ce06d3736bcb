/*
 * Empty dialog button handler; the dialog simply closes when pressed.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class ChatDialogOkListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
