package kr.valdera.an.activity;

import android.content.DialogInterface;

/**
 * Does nothing. AlertDialog dismisses itself when the button is pressed.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
