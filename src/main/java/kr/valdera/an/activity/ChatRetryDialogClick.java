package kr.valdera.an.activity;

import android.content.DialogInterface;

/**
 * Starts a new DeleteBangTask (leaves the room) on each click.
 */
public final class ChatRetryDialogClick implements DialogInterface.OnClickListener {
    public final Chat8Activity activity;

    public ChatRetryDialogClick(Chat8Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.new DeleteBangTask().execute(new String[0]);
    }
}
