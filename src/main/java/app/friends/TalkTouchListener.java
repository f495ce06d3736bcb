/*
 * Gives a press effect on the chat button. ACTION_DOWN shrinks it, and ACTION_UP restores it and
 * then opens the talk dialog. ACTION_CANCEL only restores the button.
 */
package app.friends;

import android.view.MotionEvent;
import android.view.View;

import model.FriendItem;

// 커스텀 다이얼로그 열기
public final class TalkTouchListener implements View.OnTouchListener
{
    public final GiftReceivedListFragment.FriendAdapter adapter;
    public final FriendItem item;

    public TalkTouchListener(GiftReceivedListFragment.FriendAdapter adapter, FriendItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // scaleXBy is relative, so a button at scale 1 shrinks to 0.8 over 100 ms.
            v.animate().scaleXBy(-0.2f).setDuration(100).start();
            v.animate().scaleYBy(-0.2f).setDuration(100).start();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.animate().cancel();
            v.animate().scaleX(1f).setDuration(60).start();
            // withEndAction is set only on the Y animation, so GiftTalkDialogRunnable runs once,
            // after the 60 ms restore ends.
            v.animate().scaleY(1f).setDuration(60).withEndAction(new GiftTalkDialogRunnable(this)).start();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.animate().cancel();
            v.animate().scaleX(1f).setDuration(60).start();
            v.animate().scaleY(1f).setDuration(60).start();
        }else{
            // Other actions, such as ACTION_MOVE, are not consumed, and they go on to the view's
            // normal handling.
            return false;
        }
        return true;
    }
}
