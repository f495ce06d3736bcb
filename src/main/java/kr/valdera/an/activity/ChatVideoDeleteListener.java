/*
 * Confirm button of the deleted-video notice; it does nothing else.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class ChatVideoDeleteListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
