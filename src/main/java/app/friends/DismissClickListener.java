/*
 * Click handler that closes the host fragment's talkDialog, if one exists.
 */
package app.friends;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final GiftSentListFragment host;

    public DismissClickListener(GiftSentListFragment friendListFragment2) {
        this.host = friendListFragment2;
    }

    @Override
    public final void onClick(View view) {
        GiftSentListFragment friendListFragment2 = this.host;
        Dialog dialog = friendListFragment2.talkDialog;
        // talkDialog is read at click time, so a dialog created after this listener was built is
        // still closed. A null dialog makes the click do nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
