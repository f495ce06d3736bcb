/*
 * Negative button of the video pay dialog; its onClick is empty.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class ChatVideoCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
