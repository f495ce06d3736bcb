/*
 * Scroll listener that pages a UserListFragment. When a scrolled list shows its last row, it sets
 * the fragment's loading flag and starts one ProfileLoadTask.
 */
package app.friends;

import android.widget.AbsListView;

public final class ListScrollListener implements AbsListView.OnScrollListener {
    public final UserListFragment fragment;

    public ListScrollListener(UserListFragment userListFragment) {
        this.fragment = userListFragment;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load the next page once the last item becomes visible
        if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
            // firstVisibleItem > 0 skips lists that fit on one screen. For example, first 10,
            // visible 5, total 15 triggers a load, while first 0, visible 8, total 8 does not.
            UserListFragment userListFragment = this.fragment;
            // onScroll keeps firing while the bottom is visible, so the flag stops repeated tasks.
            // No further page is requested until loading is cleared.
            if (!userListFragment.loading) {
                userListFragment.loading = true;
                userListFragment.getActivity();
                userListFragment.new ProfileLoadTask().execute(new String[0]);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
