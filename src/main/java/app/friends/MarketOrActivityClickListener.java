package app.friends;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ads.AppUtil;

/**
 * Opens the ad target. A URL opens a viewer with the user number appended; anything else is loaded
 * as an activity class name.
 */
public final class MarketOrActivityClickListener implements View.OnClickListener {
	public final UserHomeFragment.AdBannerLoadTask owner;
	
	public MarketOrActivityClickListener(UserHomeFragment.AdBannerLoadTask task) {
		owner = task;
	}
	
	@Override
	public void onClick(View v) {
		UserHomeFragment fragment = owner.fragment;
		if (fragment.adUrl.contains("market://") || fragment.adUrl.contains("http://") || fragment.adUrl.contains("https://")) {
			// The user number is added to a copy, so "...?id=3" becomes "...?id=3&usno=" plus the
			// stored number on every tap, and a URL without a query gets "?usno=".
			String targetUrl = fragment.adUrl + (fragment.adUrl.contains("?") ? "&" : "?") + "usno=" + AppUtil.getPref(fragment.activity, "user_sno");
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
			fragment.activity.startActivity(viewIntent);
		} else {
			// Anything that is not a URL names an activity class to open
			try {
				Intent targetIntent = null;
				Class<?> targetClass = Class.forName(fragment.adUrl);
				targetIntent = new Intent(fragment.activity, targetClass);
				fragment.startActivity(targetIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
