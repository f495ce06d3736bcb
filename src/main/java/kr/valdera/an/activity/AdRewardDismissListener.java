/*
 * Button handler whose click does nothing, so pressing the button only lets its dialog close.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

/**
 * No-op dialog button listener.
 */
public final class AdRewardDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
