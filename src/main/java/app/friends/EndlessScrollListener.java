/*
 * Loads more friends for a BlockListFragment when its list is scrolled to the last row, starting
 * one LoadFriendsTask at a time by using the owner's loading flag.
 */
package app.friends;

import android.widget.AbsListView;

public final class EndlessScrollListener implements AbsListView.OnScrollListener {
	public final BlockListFragment owner;
	
	public EndlessScrollListener(BlockListFragment this_) {
		owner = this_;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// firstVisibleItem > 0 skips a list that shows every row from the top, such as 0 + 10 ==
		// 10.
		if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount == totalItemCount && !owner.loading) {
			// Set before execute so later scroll callbacks start no second task.
			owner.loading = true;
			
			owner.getActivity();
			owner.new LoadFriendsTask().execute(new String[] {});
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
