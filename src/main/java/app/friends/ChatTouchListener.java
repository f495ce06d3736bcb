/*
 * Gives a row's chat button press feedback. The view shrinks on touch-down and returns to full
 * size on release or cancel. Only a release opens the talk dialog, through a TalkDialogRunnable
 * that runs when the scale-back animation ends.
 */
package app.friends;

import android.view.MotionEvent;
import android.view.View;

import model.FriendItem;

public final class ChatTouchListener implements View.OnTouchListener {

    public final FriendItem item;

    public final UserListFragment.UserAdapter adapter;

    public ChatTouchListener(UserListFragment.UserAdapter adapter, FriendItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true claims the gesture, so the later UP or CANCEL events come back here.
        // scaleXBy is relative, so a view at 1.0 shrinks to 0.8.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Scale down animation
            view.animate().scaleXBy(-0.2f).setDuration(100).start();
            view.animate().scaleYBy(-0.2f).setDuration(100).start();
            return true;
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

            // Reset animation, then open the talk dialog
            view.animate().cancel();

            view.animate().scaleX(1F).setDuration(60).start();

            view.animate().scaleY(1F).setDuration(60).withEndAction(new TalkDialogRunnable(this)).start();

            return true;
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

            // Reset animation without opening the talk dialog
            view.animate().cancel();

            view.animate().scaleX(1F).setDuration(60).start();

            view.animate().scaleY(1F).setDuration(60).start();

            return true;
        }
        return false;
    }
}
