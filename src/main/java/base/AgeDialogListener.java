package base;

import android.content.DialogInterface;

import kr.valdera.an.activity.Join8ProfileAge;

/**
 * After the "choose a year" alert of the age step: moves to the year spinner and opens it.
 */
public final class AgeDialogListener implements DialogInterface.OnClickListener {
    public final Join8ProfileAge activity;

    public AgeDialogListener(Join8ProfileAge activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.yearSpinner.requestFocus();
        activity.yearSpinner.performClick();
    }
}
