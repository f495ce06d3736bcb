/*
 * Closes the settings screen's translation dialog when its cancel button is pressed.
 */
package callbacks;

import android.view.View;

import kr.valdera.an.activity.Config8Activity;

/** Cancel button of the settings' translation dialog: closes it. */
public final class TransCancelListener implements View.OnClickListener {
    public final Config8Activity activity;

    public TransCancelListener(Config8Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When no dialog is held, the press does nothing.
        if (activity.dialog != null) activity.dialog.dismiss();
    }
}
