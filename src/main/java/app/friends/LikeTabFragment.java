/*
 * Builds a pager of five UserLikeFragment pages, each told by a "like_mode" argument which list to
 * show, and links a SmartTabLayout tab strip to it. The host activity is stored in fragmentManager
 * in both onCreate and onCreateView and serves as the context for the page list, while the adapter
 * runs on the child fragment manager. The pause, resume and destroy overrides only call the
 * superclass.
 */
package app.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import kr.valdera.an.R;

public class LikeTabFragment extends Fragment {
	public FragmentActivity fragmentManager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View box = inflater.inflate(R.layout.da_fragment_like, container, false);
		getActivity();
		fragmentManager = getActivity();
		// Each mode code goes to its page unchanged; the order of the adds below, not of these
		// bundles, sets the tabs: MG, ML, MV, IG, IV.
		Bundle mlArgs = new Bundler().putString("like_mode", "ML").get();
		Bundle mvArgs = new Bundler().putString("like_mode", "MV").get();
		Bundle igArgs = new Bundler().putString("like_mode", "IG").get();
		Bundle mgArgs = new Bundler().putString("like_mode", "MG").get();
		Bundle ivArgs = new Bundler().putString("like_mode", "IV").get();
		FragmentPagerItems pages = new FragmentPagerItems(fragmentManager);
		pages.add(FragmentPagerItem.of(getString(R.string.like_me_good), UserLikeFragment.class, mgArgs));
		pages.add(FragmentPagerItem.of(getString(R.string.like_me_like), UserLikeFragment.class, mlArgs));
		pages.add(FragmentPagerItem.of(getString(R.string.like_me_view), UserLikeFragment.class, mvArgs));
		pages.add(FragmentPagerItem.of(getString(R.string.like_i_like), UserLikeFragment.class, igArgs));
		pages.add(FragmentPagerItem.of(getString(R.string.like_i_view), UserLikeFragment.class, ivArgs));
		// The pages live in this fragment's own manager: the tab is rebuilt on a later visit, and pages
		// kept in the activity's manager would stay attached to the old pager.
		FragmentPagerItemAdapter myPageAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
		ViewPager mViewPager = box.findViewById(R.id.viewpager);
		mViewPager.setAdapter(myPageAdapter);
		// Stops the pager from saving and restoring its state along with its parent's hierarchy,
		// so a rebuilt view starts from the adapter's first page.
		mViewPager.setSaveFromParentEnabled(false);
		// Four pages on each side of the current one covers all five, so every page stays created
		// while the user switches tabs.
		mViewPager.setOffscreenPageLimit(4);
		SmartTabLayout mViewPagerTab = box.findViewById(R.id.viewpagertab);
		// Called after setAdapter so the strip can take its five titles from the adapter.
		mViewPagerTab.setViewPager(mViewPager);
		mViewPager.getAdapter().notifyDataSetChanged();
		return box;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getActivity();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
