package app.friends;

import android.content.DialogInterface;

public final class ExecutePromptTaskClickListener implements DialogInterface.OnClickListener {

    public final FriendListFragment4.TalkSendTask task;

    public ExecutePromptTaskClickListener(final FriendListFragment4.TalkSendTask talkSendTask) {
        task = talkSendTask;
    }


    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Starts a new TalkSendTask on the fragment with "GO", rather than rerunning the stored
        // task.
        task.fragment.new TalkSendTask().execute("GO");
    }
    
}
