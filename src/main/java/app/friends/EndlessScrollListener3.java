/*
 * Scroll listener that makes a GiftSentListFragment load its next page once the list reaches its
 * last row.
 */
package app.friends;

import android.widget.AbsListView;

public final class EndlessScrollListener3 implements AbsListView.OnScrollListener {
    public final GiftSentListFragment fragment;

    public EndlessScrollListener3(GiftSentListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads only when the last row is visible and the list is not at its top, e.g. first 10 +
        // visible 5 = total 15.
        if(firstVisibleItem <= 0 || (visibleItemCount + firstVisibleItem) != totalItemCount) {
            return;
        }
        if(fragment.loading){
            return;
        }
        // Set before the task starts, so later scroll events do nothing until the flag is reset.
        fragment.loading = true;

        fragment.getActivity();
        fragment.new LoadListTask().execute(new String[0]);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
