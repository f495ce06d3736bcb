/*
 * Click handler that closes the owner fragment's talk dialog if one exists. It reads
 * owner.talkDialog at click time, so it also closes a dialog that was created later.
 */
package app.friends;

import android.app.Dialog;
import android.view.View;

// FriendListFragment
public final class DismissDialogClickListener2 implements View.OnClickListener {
    public final FriendListFragment owner;
    public DismissDialogClickListener2(FriendListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Dialog talkDialog = owner.talkDialog;
        if (talkDialog != null) {
            talkDialog.dismiss();
        }
    }
}
