/*
 * Closes the fragment's talkDialog when the attached view is clicked.
 */
package app.friends;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener3 implements View.OnClickListener {

    public final UserGridFragment board;

    public DismissDialogClickListener3(final UserGridFragment fragment) {
        board = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // The field is read at click time, so a dialog assigned after construction still gets
        // closed, and a null field makes the click do nothing.
        final Dialog talkDialog = board.talkDialog;
        if (talkDialog != null) {
            talkDialog.dismiss();
        }
    }

}
