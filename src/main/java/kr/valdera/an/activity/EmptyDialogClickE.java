/*
 * Dialog button handler with no behaviour on click.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class EmptyDialogClickE implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // do nothing
    }
}
