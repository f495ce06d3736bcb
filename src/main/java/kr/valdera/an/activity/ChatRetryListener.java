package kr.valdera.an.activity;

import android.content.DialogInterface;

/**
 * Click listener for a chat dialog button
 * Calls goBack() on the chat activity
 */
public final class ChatRetryListener implements DialogInterface.OnClickListener {

    public final Chat8Activity.PollNewMessagesTask holder;

    public ChatRetryListener(final Chat8Activity.PollNewMessagesTask src) {
        holder = src;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Any button leads back through the chat activity's goBack instead of calling finish here.
        holder.outer.goBack();
    }
}
