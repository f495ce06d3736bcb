/*
 * Dialog button handler that opens the Buy8Coins screen from the fragment that owns the given
 * SendTalkTask.
 */
package app.friends;

import android.content.DialogInterface;
import android.content.Intent;

import kr.valdera.an.activity.Buy8Coins;

public final class Buy8CoinsDialogListener implements DialogInterface.OnClickListener {
    public final UserGridFragment.SendTalkTask task;

    public Buy8CoinsDialogListener(UserGridFragment.SendTalkTask sendTalkTask) {
        this.task = sendTalkTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        UserGridFragment.SendTalkTask sendTalkTask = this.task;
        // The intent and startActivity both go through task.fragment, so the fragment must still
        // be attached to its activity when the button is pressed.
        sendTalkTask.fragment.startActivity(new Intent(sendTalkTask.fragment.getActivity(), Buy8Coins.class));
    }
}
