/*
 * Empty dialog click handler for the missing-photo notice; the alert simply closes.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public DismissListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
