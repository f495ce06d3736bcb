/*
 * Dialog button handler that opens the Buy8Coins activity. It reaches the fragment through the
 * given LikeSendTask, and that fragment supplies both the Intent's context and the startActivity
 * call.
 */
package app.friends;

import android.content.DialogInterface;
import android.content.Intent;

import kr.valdera.an.activity.Buy8Coins;

// UserListFragment
public final class BuyCoinsClickListener implements DialogInterface.OnClickListener {
    public final UserListFragment.LikeSendTask owner;
    public BuyCoinsClickListener(UserListFragment.LikeSendTask owner) {
        this.owner = owner;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(owner.fragment.getActivity(), Buy8Coins.class);
        owner.fragment.startActivity(i);
    }

}
