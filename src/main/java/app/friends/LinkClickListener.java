/*
 * Opens the notice link of a UserHomeFragment: text containing a market, onestore, http or https
 * scheme goes to a view intent, and any other text is loaded as a class name and started as an
 * activity.
 */
package app.friends;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class LinkClickListener implements View.OnClickListener {
	public final UserHomeFragment.NoticeLoadTask owner;
	
	public LinkClickListener(UserHomeFragment.NoticeLoadTask task) {
		owner = task;
	}
	
	@Override
	public void onClick(View v) {
		UserHomeFragment fragment = owner.fragment;
		// The check uses contains, so a scheme anywhere in the text counts.
		if (fragment.noticeLinkUrl.contains("market://") || fragment.noticeLinkUrl.contains("onestore://") || fragment.noticeLinkUrl.contains("http://") || fragment.noticeLinkUrl.contains("https://")) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(fragment.noticeLinkUrl));
			fragment.startActivity(i);
		} else {
			// Anything that is not a URL names an activity class to open
			try {
				Intent targetIntent = null;
				Class<?> targetClass = Class.forName(fragment.noticeLinkUrl);
				targetIntent = new Intent(fragment.activity, targetClass);
				fragment.startActivity(targetIntent);
			} catch (Exception e) {
				// An unknown class name or a failed start is only printed.
				e.printStackTrace();
			}
		}
	}
}
