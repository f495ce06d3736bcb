/*
 * Touch handler for a grid row's chat button that animates a press and then opens the message
 * dialog. A down event shrinks the view, and release restores it. When that restore animation
 * ends, it runs ShowTalkDialogAction, which reads this listener's adapter and item. A cancel event
 * restores the scale without opening anything.
 */
package app.friends;

import android.view.MotionEvent;
import android.view.View;

import model.FriendItem;

/**
 * 전송
 */
public final class ScaleTouchListener implements View.OnTouchListener {
    public final UserGridFragment.UserAdapter adapter;
    public final FriendItem item;

    public ScaleTouchListener(UserGridFragment.UserAdapter adapter, FriendItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // scaleXBy/scaleYBy are relative, so from a resting scale of 1.0 the button shrinks to 0.8
        // over 100 ms; returning true keeps the later UP or CANCEL events coming to this listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.animate().scaleXBy(-0.2f).setDuration(100).start();
            v.animate().scaleYBy(-0.2f).setDuration(100).start();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Stopping the running shrink first lets the absolute scaleX(1)/scaleY(1) start from
            // wherever the press animation had reached.
            v.animate().cancel();
            v.animate().scaleX(1).setDuration(60).start();
            v.animate().scaleY(1).setDuration(60).withEndAction(new ShowTalkDialogAction(this)).start();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.animate().cancel();
            v.animate().scaleX(1).setDuration(60).start();
            v.animate().scaleY(1).setDuration(60).start();
            return true;
        }
        // Other actions, such as a move, are left unconsumed.
        return false;
    }
}
