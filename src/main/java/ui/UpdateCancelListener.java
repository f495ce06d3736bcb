package ui;

import android.content.DialogInterface;

import kr.valdera.an.activity.First8Activity;

/** Update dialog, cancel: a forced update (mode F) closes the app, otherwise the app goes on. */
public final class UpdateCancelListener implements DialogInterface.OnClickListener {
    public final First8Activity activity;

    public UpdateCancelListener(First8Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.updateMode.equals("F")) {
            activity.finish();
        } else {
            activity.goNextScreen();
        }
    }
}
