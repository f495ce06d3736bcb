/*
 * Paging is triggered from onScroll alone, with the fragment's isLoading flag as the only guard
 * against overlapping requests, and each trigger runs a new LoadFriendsTask with no arguments.
 */
package app.friends;

import android.widget.AbsListView;

/**
 * Starts FriendListFragment's next page when the last row becomes visible.
 */
public final class ScrollLoadListener implements AbsListView.OnScrollListener
{
    public final FriendListFragment fragment;

    public ScrollLoadListener(FriendListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
    {
        // The arguments are first visible row, visible count and total rows; first 10, visible 5,
        // total 15 gives 15 == 15 and loads, while a list whose rows all fit on screen (first
        // visible 0) never loads from here.
        if ((paramInt1 > 0) && (paramInt1 + paramInt2 == paramInt3))
        {
            // Scroll callbacks keep arriving while a page is in flight, so this flag keeps a
            // second task from starting.
            if (this.fragment.isLoading) {
                return;
            }

            this.fragment.isLoading = true;

            // LoadFriendsTask is an inner class, so it is created through this fragment instance.
            FriendListFragment.LoadFriendsTask local = this.fragment.new LoadFriendsTask();
            local.execute(new String[0]);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
