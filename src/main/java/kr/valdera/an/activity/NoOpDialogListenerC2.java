/*
 * Dialog click handler with an empty body. A click on it triggers no action of its own.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class NoOpDialogListenerC2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    }
}
