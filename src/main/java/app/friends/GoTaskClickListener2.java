/*
 * Dialog button handler that starts a fresh SendTalkTask on the fragment held by the given task,
 * with "GO" as its only argument.
 */
package app.friends;

import android.content.DialogInterface;

// GiftSentListFragment
public final class GoTaskClickListener2 implements DialogInterface.OnClickListener {
    public final GiftSentListFragment.SendTalkTask owner;
    public GoTaskClickListener2(GiftSentListFragment.SendTalkTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface,int i) {
        owner.fragment.new SendTalkTask().execute("GO");
    }
}
