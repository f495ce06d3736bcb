/*
 * Scroll listener that starts UserGridFragment's LoadUsersTask at the end of the list, using the
 * fragment's loading flag to keep loads from overlapping.
 */
package app.friends;

import android.widget.AbsListView;

public final class InfiniteScrollListener implements AbsListView.OnScrollListener {

    public final UserGridFragment board;

    public InfiniteScrollListener(final UserGridFragment fragment) {
        board = fragment;
    }


    @Override
    public final void onScrollStateChanged(final AbsListView list, final int scrollState) {
    }

    @Override
    public final void onScroll(final AbsListView list, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // Load the next page once the last item comes into view
        if ((firstVisibleItem > 0) && firstVisibleItem + visibleItemCount == totalItemCount && !board.loading) {
            // Example: first 12 plus visible 8 equals total 20, so a load fires; firstVisibleItem
            // > 0 keeps a list that fits on screen from loading. This listener never clears the
            // flag.
            board.loading = true;
            board.getActivity();
            board.new LoadUsersTask().execute();
        }
    }
    
}
