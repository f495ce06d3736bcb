/*
 * Dialog button handler with an empty onClick; the dialog closes on the press.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class ChatNoopListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
