/*
 * Positive button of the delete confirmation; it starts the activity's DeleteTask through the
 * DeleteClickListener that built the dialog.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final DeleteClickListener deleteClickListener;

    public ConfirmDeleteListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each click builds a new task, since an AsyncTask instance can execute only once.
        CoinToCashGlobal.DeleteTask deleteTask = deleteClickListener.activity.new DeleteTask();
        deleteTask.execute(new String[0]);
    }
}
