/*
 * On click, dismisses the talk dialog of the given UserLikeFragment. The null check makes the
 * click harmless when no dialog exists.
 */
package app.friends;

import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final UserLikeFragment fragment;

    @Override
    public void onClick(View v) {
        if(fragment.talkDialog != null) {
            fragment.talkDialog.dismiss();
        }
    }

    public DialogDismissListener(UserLikeFragment userLikeFragment) {
        super();
        this.fragment = userLikeFragment;
    }
}
