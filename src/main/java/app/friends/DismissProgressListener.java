/*
 * Click listener that dismisses the fragment's talkDialog, and does nothing while that field is
 * still null.
 */
package app.friends;

import android.view.View;

public final class DismissProgressListener implements View.OnClickListener{
	public final GiftReceivedListFragment fragment; public DismissProgressListener(GiftReceivedListFragment fragment){ this.fragment=fragment; }
	@Override public final void onClick(View v){ if(fragment.talkDialog!=null) fragment.talkDialog.dismiss(); } 
}
