package app.friends;

import android.view.MotionEvent;
import android.view.View;

import model.FriendItem;

/**
 * Press feedback for the chat button, which then opens the talk dialog for the item of this row.
 */
public final class ItemTouchListener implements View.OnTouchListener
{
    public final UserLikeFragment.UserListAdapter adapter;
    public final FriendItem item;

    public ItemTouchListener(UserLikeFragment.UserListAdapter paramUserListAdapter, FriendItem paramUserInfo)
    {
        this.adapter = paramUserListAdapter;
        this.item = paramUserInfo;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        // The button shrinks by 0.2 on both axes over 100 ms, for example
        // from 1.0 to 0.8. Returning true is needed to receive the following up event.
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            paramView.animate().scaleXBy(-0.2F).setDuration(100L).start();
            paramView.animate().scaleYBy(-0.2F).setDuration(100L).start();
            return true;
        }
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
        {
            // Any shrink still running is cancelled before scaling back to
            // 1.0 over 60 ms.
            paramView.animate().cancel();
            paramView.animate().scaleX(1.0F).setDuration(60L).start();
            // The end action hangs on the Y animation only, so the dialog opens once, after the
            // restore finishes.
            paramView.animate().scaleY(1.0F).setDuration(60L).withEndAction(new LikeTalkDialogRunnable(this)).start();
            return true;
        }
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL)
        {
            paramView.animate().cancel();
            paramView.animate().scaleX(1.0F).setDuration(60L).start();
            paramView.animate().scaleY(1.0F).setDuration(60L).start();
            return true;
        }
        return false;
    }
}
