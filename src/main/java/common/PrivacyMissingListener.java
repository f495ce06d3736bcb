package common;

import android.content.DialogInterface;

import kr.valdera.an.activity.Join8Term;

/**
 * After the alert that the privacy agreement is not checked: moves the focus to its checkbox.
 */
public final class PrivacyMissingListener implements DialogInterface.OnClickListener {
    public final Join8Term activity;

    public PrivacyMissingListener(Join8Term activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.privacyCheck.requestFocus();
    }
}
