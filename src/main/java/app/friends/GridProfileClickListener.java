/*
 * Starts Profile8View for the tapped grid user when AppUtil.isVerified holds for the host
 * activity, and Check8SMS otherwise; both start from the static hostActivity of UserGridFragment.
 */
package app.friends;

import static app.friends.UserGridFragment.hostActivity;

import android.content.Intent;
import android.view.View;

import kr.valdera.an.activity.Check8SMS;
import kr.valdera.an.activity.Profile8View;

import model.FriendItem;

import app.ads.AppUtil;

/**
 * 조회
 */
public final class GridProfileClickListener implements View.OnClickListener {
    private final FriendItem item;

    public GridProfileClickListener(FriendItem item) {
        this.item = item;
    }

    public void onClick(View v) {
        Intent intent;
        if (AppUtil.isVerified(hostActivity)) {
            intent = new Intent(hostActivity, Profile8View.class);
            intent.putExtra("view_user", item.userSno);
        } else {
            // No view_user extra is put here, so this branch does not carry the tapped user on.
            intent = new Intent(hostActivity, Check8SMS.class);
        }
        hostActivity.startActivity(intent);
    }
}
