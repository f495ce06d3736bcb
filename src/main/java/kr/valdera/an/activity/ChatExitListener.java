package kr.valdera.an.activity;

import android.content.DialogInterface;

import kr.valdera.an.MainAsiaActivity;
import app.ads.AppUtil;

/**
 * Click listener for chat exit confirmation dialog
 * Ends chat session and finishes activity
 */
public final class ChatExitListener implements DialogInterface.OnClickListener {

    public final Chat8Activity.LoadHistoryTask holder;

    public ChatExitListener(final Chat8Activity.LoadHistoryTask src) {
        holder = src;
    }

    // CONFIRM LEAVE CHAT -> END SESSION AND FINISH
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The chat is ended on the static activeInstance, not on holder.outer. finishApp then runs
        // before this activity finishes.
        AppUtil.logout(Chat8Activity.activeInstance);
        MainAsiaActivity.finishApp();
        holder.outer.finish();
    }
}
