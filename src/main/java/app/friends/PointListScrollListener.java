/*
 * Scroll listener that pages PointHistoryFragment's list by starting a new LoadPointsTask once the
 * last row becomes visible and loading is false.
 */
package app.friends;

import android.widget.AbsListView;

/** List scroll listener - loadPoints() */
public final class PointListScrollListener implements AbsListView.OnScrollListener{ 
	public final PointHistoryFragment fragment;
	public PointListScrollListener(PointHistoryFragment fragment){ this.fragment=fragment; } 
	@Override public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skipped at the list top; with first 5, visible 5 and total 10, 5+5==10 triggers a load.
        if (firstVisibleItem > 0) {
            if(firstVisibleItem + visibleItemCount == totalItemCount && !fragment.loading){
            	// Set before starting the task; onPostExecute clears it after a parsed page, so
            	// only one page request runs at a time.
            	fragment.loading = true;
            	fragment.new LoadPointsTask().execute();
            } 
        }
	}
	@Override public final void onScrollStateChanged(AbsListView arg0, int arg1) {}
}
