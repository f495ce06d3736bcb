package kr.valdera.an.activity;

import android.view.View;

import kr.valdera.an.R;
import app.ads.AppUtil;

/**
 * Click listener for birth info display
 * Shows the edit_birth2 message
 */
public final class BirthInfoListener implements View.OnClickListener {

    public final Profile8Edit.ProfileLoadTask holder;

    public BirthInfoListener(Profile8Edit.ProfileLoadTask taskHolder) {
        holder = taskHolder;
    }

    // BIRTH INFO CLICK -> SHOW MESSAGE
    @Override
    public void onClick(final View v) {

        // Only shows a message and saves nothing. Both the string and the message host come from
        // the task's outer activity.
        AppUtil.showToast(holder.outer, holder.outer.getString(R.string.edit_birth2));
    }
}
