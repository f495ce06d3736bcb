/*
 * On every scroll callback, shows BangFragment's unread-message banner or hides it, depending on
 * scroll position and the fragment's hasUnread flag.
 */
package app.friends;

import android.view.View;
import android.widget.AbsListView;

public final class ScrollButtonVisibilityListener implements AbsListView.OnScrollListener {

    public final BangFragment screen;

    public ScrollButtonVisibilityListener(final BangFragment chatRoomActivity) {
        screen = chatRoomActivity;
    }


    @Override
    public final void onScrollStateChanged(final AbsListView list, final int scrollState) {
    }

    @Override
    public final void onScroll(final AbsListView listView, final int available, final int total, final int arg3) {
        // The second argument is the first visible item's index, so the banner appears only once
        // three or more items are above the top; index 2 hides it.
        if ((available >= 3) && screen.hasUnread) {
            screen.alarmMessLayout.setVisibility(View.VISIBLE);
        } else {
            screen.alarmMessLayout.setVisibility(View.GONE);
        }
    }
    
}
