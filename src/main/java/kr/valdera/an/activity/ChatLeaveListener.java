package kr.valdera.an.activity;

import android.content.DialogInterface;

import kr.valdera.an.MainAsiaActivity;
import app.ads.AppUtil;

/**
 * Click listener for chat leave confirmation dialog
 * Ends chat session and finishes activity
 */
public final class ChatLeaveListener implements DialogInterface.OnClickListener {

    public final Chat8Activity.SendMessageTask holder;

    public ChatLeaveListener(final Chat8Activity.SendMessageTask src) {
        holder = src;
    }

    // CONFIRM LEAVE CHAT -> END SESSION AND FINISH
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Same steps as the exit dialog, but here this activity finishes before finishApp is
        // called.
        AppUtil.logout(Chat8Activity.activeInstance);
        holder.outer.finish();
        MainAsiaActivity.finishApp();
    }
}
