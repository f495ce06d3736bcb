/*
 * Empty dialog click handler, used as the cancel button of the delete confirmation.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class CancelNoopListener implements DialogInterface.OnClickListener {
    public CancelNoopListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
