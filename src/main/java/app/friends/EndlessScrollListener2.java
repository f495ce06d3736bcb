/*
 * Scroll listener that starts another LoadUsersTask in UserLikeFragment when the list is scrolled
 * to its end, using the fragment's loading flag to stop repeated scroll callbacks from starting
 * more tasks.
 */
package app.friends;

import android.widget.AbsListView;

// UserLikeFragment
public final class EndlessScrollListener2 implements AbsListView.OnScrollListener {
    public final UserLikeFragment fragment;
    public EndlessScrollListener2(UserLikeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                               int totalItemCount) {
        // load the next page once the end of the list is reached
        if (firstVisibleItem > 0 && ((firstVisibleItem + visibleItemCount) == totalItemCount)) {
            UserLikeFragment userLikeFragment = fragment;
            if (!userLikeFragment.loading) {
                // Set before execute so callbacks that arrive while the task runs see it; it is
                // not cleared here.
                userLikeFragment.loading = true;
                userLikeFragment.getActivity();
                userLikeFragment.new LoadUsersTask().execute(new String[0]);
            }
        }
    }
    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {}
}
