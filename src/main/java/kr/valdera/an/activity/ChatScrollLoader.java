/*
 * Scroll listener for the chat list that starts loading older messages when the first row is
 * visible, using the activity's isLoading flag so only one load runs at a time.
 */
package kr.valdera.an.activity;

import android.widget.AbsListView;

public final class ChatScrollLoader implements AbsListView.OnScrollListener {
    public final Chat8Activity chatActivity;

    public ChatScrollLoader(Chat8Activity activity) {
        this.chatActivity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        Chat8Activity activity = this.chatActivity;
        // Load older messages once the first item is visible
        if (i == 0 && !activity.isLoading) {
            // The flag is set before the task starts, so later scroll callbacks skip this branch
            // until something clears it.
            activity.isLoading = true;
            // Stores the total item count (the third onScroll argument) for the load task to use.
            activity.pendingCount = i3;
            activity.autoScroll = Boolean.FALSE;
            activity.new LoadMoreTask().execute(new String[0]);
        }
    }
}
