/*
 * Keeps the static tabs of Block8Activity in step with the pager: each selection clears both tabs,
 * then marks the tab for page 0 or 1, and any other index leaves none marked.
 */
package kr.valdera.an.activity;

import androidx.viewpager.widget.ViewPager;

public final class TabPageListener implements ViewPager.OnPageChangeListener {
	@Override public final void onPageScrolled(int i, float v, int i1) {}
	@Override public final void onPageScrollStateChanged(int i) { }
	// marks the tab of the selected page
	@Override public final void onPageSelected(int i) {
		Block8Activity.firstTab.setSelected(false);
		Block8Activity.secondTab.setSelected(false);
		switch (i) {
			case 0:
				Block8Activity.firstTab.setSelected(true);
				break;
			case 1:
				Block8Activity.secondTab.setSelected(true);
				break;
		}
	}
}
