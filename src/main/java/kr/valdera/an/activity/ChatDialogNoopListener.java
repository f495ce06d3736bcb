/*
 * Dialog button handler with an empty body; pressing only closes the dialog.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class ChatDialogNoopListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
