/*
 * Shows a two-page pager, whose pages are a FriendListFragment and a BlockListFragment, with one
 * tab button per page. onCreate builds the pager, its adapter and the tabs. A tab click moves the
 * pager, and TabPageListener then moves the highlight through the static tab fields. Those fields
 * must therefore be set before the listener is attached, and they are cleared in onDestroy.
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

import app.friends.BlockListFragment;
import app.friends.FriendListFragment;

import kr.valdera.an.R;

import base.BaseActivity;

public class Block8Activity extends BaseActivity implements View.OnClickListener {
	public final int pageCount = 2;
	/**
	 * Static so that TabPageListener, which has no activity reference, can reach the pager and the
	 * tabs; they hold the views of the most recently created instance.
	 */
	public static ViewPager pager;
	public static Button firstTab, secondTab;

	//======= functions ==============================================/
	public final class TabPagerAdapter extends FragmentStatePagerAdapter {
		public TabPagerAdapter(FragmentManager fm) { super(fm); }
		/**
		 * Position 0 gives FriendListFragment and position 1 gives BlockListFragment. Any other
		 * position returns null, so getCount() must keep returning pageCount (2).
		 */
		@Override public final Fragment getItem(int p) {
			switch (p) {
				case 0:
					return new FriendListFragment();
				case 1:
					return new BlockListFragment();
			}
			return null;
		}
		@Override public final int getCount() { return pageCount; }
	}
	//===============================================================/

	//======= handlers ===============================================/
	@Override public void onClick(View v) {
		// Other views fall through with no effect. The highlight is not changed here:
		// TabPageListener updates it when the page actually changes.
		switch (v.getId()) {
			case R.id.tab_0:
				pager.setCurrentItem(0);
				break;
			case R.id.tab_1:
				pager.setCurrentItem(1);
				break;
		}
	}
	@Override public final void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.da_block_manager);

		((TextView) findViewById(R.id.txt_page_title)).setText(R.string.more_block);
		((RelativeLayout) findViewById(R.id.lay_back)).setOnClickListener(new View.OnClickListener() { @Override public final void onClick(View v) { Block8Activity.this.finish(); } });

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
		// ViewPager raises a limit below 1 to 1, so one neighbouring page is still kept alive.
		pager.setOffscreenPageLimit(0);
		pager.setPadding(0, 0, 0, 0);
		pager.setClipToPadding(false);
		firstTab = (Button) findViewById(R.id.tab_0);
		firstTab.setOnClickListener(this);
		secondTab = (Button) findViewById(R.id.tab_1);
		secondTab.setOnClickListener(this);
		// Page 0 is selected and its tab highlighted by hand before the listener is attached, so
		// no page-selected callback marks this first tab.
		pager.setCurrentItem(0);
		firstTab.setSelected(true);
		pager.setOnPageChangeListener(new TabPageListener());
	}
	@Override public final void onPause() { super.onPause(); }
	@Override public final void onResume() { super.onResume(); }
	@Override protected void onDestroy() {
		// Only drop the statics when they still refer to this instance's views.
		if (pager != null && pager == findViewById(R.id.pager)) {
			// Detaching first keeps TabPageListener from reading the tab fields after they are set
			// to null.
			pager.setOnPageChangeListener(null);
			pager = null;
			firstTab = null;
			secondTab = null;
		}
		super.onDestroy();
	}
	//===============================================================/
}
