/*
 * Handles the update dialog's confirm button. It starts a view intent for the activity's store
 * address and then finishes the activity, so returning from the store does not land on the splash
 * again.
 */
package ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import kr.valdera.an.activity.First8Activity;

/** Update dialog, confirm: opens the store page and closes the splash. */
public final class UpdateConfirmListener implements DialogInterface.OnClickListener {
    public final First8Activity activity;

    public UpdateConfirmListener(First8Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.storeUrl)));
        activity.finish();
    }
}
