/*
 * Scroll listener that pages GiftReceivedListFragment's list by starting a new FriendLoadTask once
 * the last row becomes visible and no load is marked in progress.
 */
package app.friends;

import android.widget.AbsListView;

/** List scroll listener */
public final class MessageListScrollListener implements AbsListView.OnScrollListener{
	public final GiftReceivedListFragment fragment; public MessageListScrollListener(GiftReceivedListFragment fragment){ this.fragment=fragment; } 
	@Override public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skipped at the top of the list; with first 3, visible 7 and total 10, 3+7==10 starts a
        // load.
        if(firstVisibleItem > 0){
            if( firstVisibleItem+visibleItemCount==totalItemCount && !fragment.loading ){
            	// Set before starting the task, so scroll callbacks that arrive while it is true
            	// start nothing more.
            	fragment.loading = true;
            	fragment.new FriendLoadTask().execute();
            } 
        }
	}
	@Override public final void onScrollStateChanged(AbsListView arg0, int arg1) {}
}
