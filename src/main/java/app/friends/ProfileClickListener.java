/*
 * Opens a row's profile on tap. Verified users get Profile8View with the row's userSno under
 * "view_user"; others are sent to Check8SMS.
 */
package app.friends;

import android.content.Intent;
import android.view.View;

import kr.valdera.an.activity.Check8SMS;
import kr.valdera.an.activity.Profile8View;

import model.FriendItem;

import app.ads.AppUtil;

public final class ProfileClickListener implements View.OnClickListener {
    public final FriendItem item;

    public ProfileClickListener(final FriendItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Uses the static UserListFragment.hostActivity, so onCreateView must have run before any
        // tap.
        if (AppUtil.isVerified(UserListFragment.hostActivity)) {
            intent = new Intent(UserListFragment.hostActivity, Profile8View.class);
            intent.putExtra("view_user", item.userSno);
        } else {
            intent = new Intent(UserListFragment.hostActivity, Check8SMS.class);
        }
        UserListFragment.hostActivity.startActivity(intent);
    }
}
