/*
 * Dismisses the dialog on any button press and does nothing else.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
