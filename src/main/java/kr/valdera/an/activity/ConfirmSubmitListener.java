/*
 * Positive button of the submit confirmation; it starts the activity's SubmitTask through the
 * SubmitClickListener that built the dialog.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class ConfirmSubmitListener implements DialogInterface.OnClickListener {
    public final SubmitClickListener submitClickListener;

    public ConfirmSubmitListener(SubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each click builds a new task, since an AsyncTask instance can execute only once.
        CoinToCashGlobal.SubmitTask submitTask = submitClickListener.activity.new SubmitTask();
        submitTask.execute(new String[0]);
    }
}
