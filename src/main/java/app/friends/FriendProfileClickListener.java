/*
 * Starts Profile8View for the clicked row's user, sending item.userSno under the "view_user"
 * extra.
 */
package app.friends;

import android.content.Intent;
import android.view.View;

import kr.valdera.an.activity.Profile8View;
import model.FriendItem;

/**
 * Opens the friend's profile. It depends on FriendListFragment.context having been set in
 * onCreateView.
 */
public final class FriendProfileClickListener implements View.OnClickListener {

    /**
     * Final, so each listener always opens the user it was built with, even if the row view is
     * later rebound.
     */
    public final FriendItem item;

    public FriendProfileClickListener(FriendItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(FriendListFragment.context, Profile8View.class);
        intent.putExtra("view_user", item.userSno);
        FriendListFragment.context.startActivity(intent);
    }
}
