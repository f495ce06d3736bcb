/*
 * Click handler holding the Login8Sns screen; it acts on that screen's accessKeyDialog field at
 * click time.
 */
package ui;

import android.view.View;

import kr.valdera.an.activity.Login8Sns;

/**
 * Cancel button of Login8Sns's access-key form: closes the form.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final Login8Sns activity;

    public CancelClickListener(Login8Sns activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The null check covers a click before the form was ever created.
        if (activity.accessKeyDialog != null) {
            activity.accessKeyDialog.dismiss();
        }
    }
}
