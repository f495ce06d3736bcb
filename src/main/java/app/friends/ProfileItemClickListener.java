/*
 * Item click handler for a list of FriendItem entries. If AppUtil reports a login for
 * UserLikeFragment's static host activity, it opens Profile8View with the tapped item's userSno as
 * the view_user extra. Otherwise it opens Check8SMS, and the tapped item is not used.
 */
package app.friends;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.ads.AppUtil;
import model.FriendItem;
import kr.valdera.an.activity.Check8SMS;
import kr.valdera.an.activity.Profile8View;

// UserLikeFragment
public final class ProfileItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int arg2, long arg3) {
        FriendItem item = (FriendItem) adapterView.getAdapter().getItem(arg2);

        if (AppUtil.isLoggedIn(UserLikeFragment.hostActivity)) {
            Intent i = new Intent(UserLikeFragment.hostActivity, Profile8View.class);
            i.putExtra("view_user", item.userSno);
            UserLikeFragment.hostActivity.startActivity(i);
        } else {
            Intent i = new Intent(UserLikeFragment.hostActivity, Check8SMS.class);
            UserLikeFragment.hostActivity.startActivity(i);
        }

    }

}
