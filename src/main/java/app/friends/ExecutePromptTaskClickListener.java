/*
 * On a dialog button click, starts a fresh TalkSendTask on the GiftReceivedListFragment that owns
 * the stored task, passing "GO" as its only argument.
 */
package app.friends;

import android.content.DialogInterface;

public final class ExecutePromptTaskClickListener implements DialogInterface.OnClickListener {

    public final GiftReceivedListFragment.TalkSendTask task;

    public ExecutePromptTaskClickListener(final GiftReceivedListFragment.TalkSendTask talkSendTask) {
        task = talkSendTask;
    }


    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        task.fragment.new TalkSendTask().execute("GO");
    }
    
}
