/*
 * Negative button of the photo pay dialog; the click does nothing beyond closing it.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class ChatItemCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
