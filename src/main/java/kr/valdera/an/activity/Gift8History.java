/*
 * Hosts GiftSentListFragment and GiftReceivedListFragment in a two-page ViewPager, with two tab
 * buttons kept in step with it. Tapping a tab only moves the pager. The pager's page listener then
 * sets the tab highlight, so a tap and a swipe both end in the same highlight logic. The back area
 * simply finishes the screen.
 */
package kr.valdera.an.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;
import app.friends.GiftSentListFragment;
import app.friends.GiftReceivedListFragment;

import kr.valdera.an.R;

/**
 * Two-tab history screen. The tab buttons and pager are static so the static page listener can
 * reach them, and they hold the views of the instance created last until that instance is destroyed.
 */
public class Gift8History extends BaseActivity implements View.OnClickListener {
	/**
	 * Read by the inner adapter's getCount(), which is why that adapter is a non-static inner
	 * class of the activity.
	 */
	public final int pageCount = 2;

	public static Button firstTab;
	public static Button secondTab;
	public static ViewPager pager;

	@Override
	public void onClick(View v) {
		// Only the two tab ids move the pager; the highlight is left to the pager's page listener.
		int i = v.getId();
		if (i == R.id.tab_0)
			pager.setCurrentItem(0);
		else if (i == R.id.tab_1)
			pager.setCurrentItem(1);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_gift_history);
		((TextView) findViewById(R.id.txt_page_title)).setText(R.string.more_gift);
		((RelativeLayout) findViewById(R.id.lay_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new GiftPagerAdapter(getSupportFragmentManager()));
		// ViewPager raises any limit below 1 to 1, so the neighbouring page is still built ahead
		// of time.
		pager.setOffscreenPageLimit(0);
		pager.setPadding(0, 0, 0, 0);
		pager.setClipToPadding(false);
		firstTab = (Button) findViewById(R.id.tab_0);
		firstTab.setOnClickListener(this);
		secondTab = (Button) findViewById(R.id.tab_1);
		secondTab.setOnClickListener(this);
		// The page listener is attached only after this, so the first tab is highlighted directly
		// on the next line.
		pager.setCurrentItem(0);
		firstTab.setSelected(true);
		pager.setOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * Creates a new fragment each time the pager asks for a page, and saves the state of pages it
	 * removes.
	 */
	public final class GiftPagerAdapter extends FragmentStatePagerAdapter {

		public GiftPagerAdapter(FragmentManager supportFragmentManager) {
			super(supportFragmentManager);
		}

		/**
		 * This count must match the cases in getItem(); if it grew past 2, getItem() would return null for the
		 * extra index.
		 */
		@Override public final int getCount() { return pageCount; }

		@Override
		public final Fragment getItem(int Index) {
			switch (Index) {
				case 0: return new GiftSentListFragment();
				case 1: return new GiftReceivedListFragment();
			}
			return null;
		}
	}

	public static final class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public final void onPageScrollStateChanged(int sate) {}
		@Override
		public final void onPageScrolled(int arg0, float arg1, int arg2) {}
		@Override
		public final void onPageSelected(int arg0) {
			// Both tabs are cleared first so exactly one ends up highlighted; an index other than
			// 0 or 1 returns with neither selected.
			firstTab.setSelected( false );
			secondTab.setSelected( false );
			View v;
			switch(arg0) {
				case 0: v = firstTab; break;
				case 1: v = secondTab; break;
				default: return;
			}
			v.setSelected( true );
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A newer instance overwrites the statics when it is created, so this check stops an older
		// instance being destroyed later from nulling the newer one's views.
		if (pager != null && pager.getContext() == this) {
			firstTab = null;
			secondTab = null;
			pager = null;
		}
	}
}
