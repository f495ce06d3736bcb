package base;

import android.content.DialogInterface;

import kr.valdera.an.activity.Join8ProfileCountry;

/**
 * After the "choose a country" alert of the country step: moves to the area spinner and opens it.
 */
public final class AreaDialogListener implements DialogInterface.OnClickListener {
    public final Join8ProfileCountry activity;

    public AreaDialogListener(Join8ProfileCountry activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.areaSpinner.requestFocus();
        activity.areaSpinner.performClick();
    }
}
