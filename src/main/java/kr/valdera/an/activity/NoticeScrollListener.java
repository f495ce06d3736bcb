/*
 * Scroll listener for the notice list that starts LoadNoticeTask when the last row comes into
 * view, using the activity's loading flag so only one load runs at a time.
 */
package kr.valdera.an.activity;

import android.widget.AbsListView;

/**
 * Loads more notices when the list is scrolled to the bottom.
 */
public final class NoticeScrollListener implements AbsListView.OnScrollListener {

    public final Notice8Activity activity;

    public NoticeScrollListener(Notice8Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Requiring a first visible row past 0 stops a list that fits on one screen from loading
        // as soon as it is first laid out.
        if (firstVisibleItem > 0) {
            int lastItem = firstVisibleItem + visibleItemCount;
            // For example, first 10 plus 5 visible gives 15, equal to a total of 15, so the bottom
            // is reached; loading is set before execute so repeated scroll calls start no second
            // task.
            if (lastItem == totalItemCount && !activity.loading) {
                activity.loading = true;
                activity.new LoadNoticeTask().execute(new String[0]);
            }
        }
    }
}
