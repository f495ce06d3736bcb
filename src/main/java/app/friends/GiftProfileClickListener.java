/*
 * Starts Profile8View for the friend in one received-gift row, through the activity that
 * GiftReceivedListFragment keeps in a static field.
 */
package app.friends;

import android.content.Intent;
import android.view.View;

import kr.valdera.an.activity.Profile8View;

import model.FriendItem;

// 프로필 클릭
public final class GiftProfileClickListener implements View.OnClickListener
{
    public final FriendItem item;

    public GiftProfileClickListener(FriendItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(GiftReceivedListFragment.activity, Profile8View.class);
        // The friend's user number travels under the view_user extra.
        intent.putExtra("view_user", item.userSno);
        GiftReceivedListFragment.activity.startActivity(intent);
    }
}
