/*
 * Empty dialog click handler, used as the cancel button of the submit confirmation.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {
    public CancelListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
