/*
 * Long-press handler for a list of FriendItem entries that asks for confirmation before deleting.
 * On confirm it runs UserLikeFragment's DeleteUserTask with the pressed item's userSno. The item
 * is read from the adapter at press time and captured as final, so the confirm button acts on that
 * item even if the list changes while the dialog is open. Cancel uses a static listener that does
 * nothing.
 */
package app.friends;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import model.FriendItem;
import kr.valdera.an.R;

// UserLikeFragment
public final class ItemLongClickDeleteListener implements AdapterView.OnItemLongClickListener {
    public final UserLikeFragment fragment;
    public ItemLongClickDeleteListener(UserLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View arg1,
                                         int arg2, long arg3) {
        final FriendItem item = (FriendItem) adapterView.getAdapter().getItem(arg2);

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(R.string.confirm_del);
        builder.setMessage(R.string.str_like_delete);
        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        fragment.new DeleteUserTask().execute(item.userSno);
                    }
                }).setNegativeButton(R.string.cancel,
                new DeleteCancelListener());
        builder.show();

        // Returning true consumes the long press, so no ordinary item click is delivered after it.
        return true;
    }

    public static final class DeleteCancelListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialogInterface,int i) {}
    }
}
