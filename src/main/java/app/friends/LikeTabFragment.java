package app.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import f2.Bundles;
import fb.PageItem;
import fb.PageItemAdapter;
import fb.PageItems;
import kr.valdera.an.R;

/**
 * Hosts five like-list tabs, and each page is told which list to show by its like_mode argument.
 */
public class LikeTabFragment extends Fragment {
	public FragmentActivity fragmentManager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View box = inflater.inflate(R.layout.da_fragment_like, container, false);
		m();
		fragmentManager = m();
		Bundle mlArgs = Bundles.withString("like_mode", "ML");
		Bundle mvArgs = Bundles.withString("like_mode", "MV");
		Bundle igArgs = Bundles.withString("like_mode", "IG");
		Bundle mgArgs = Bundles.withString("like_mode", "MG");
		Bundle ivArgs = Bundles.withString("like_mode", "IV");
		PageItems pages = new PageItems(fragmentManager);
		// Tabs appear as MG, ML, MV, IG, IV, which is not the order the bundles are built in.
		pages.add(PageItem.of(w(R.string.like_me_good), mgArgs));
		pages.add(PageItem.of(w(R.string.like_me_like), mlArgs));
		pages.add(PageItem.of(w(R.string.like_me_view), mvArgs));
		pages.add(PageItem.of(w(R.string.like_i_like), igArgs));
		pages.add(PageItem.of(w(R.string.like_i_view), ivArgs));
		PageItemAdapter myPageAdapter = new PageItemAdapter(m().p(), pages);
		ViewPager mViewPager = box.findViewById(R.id.viewpager);
		mViewPager.setAdapter(myPageAdapter);
		// The pager is left out of the parent's saved view state, so it is not restored from it.
		mViewPager.setSaveFromParentEnabled(false);
		// With five pages, a limit of 4 keeps every page alive once created, so switching tabs
		// does not rebuild them.
		mViewPager.setOffscreenPageLimit(4);
		SmartTabLayout mViewPagerTab = box.findViewById(R.id.viewpagertab);
		mViewPagerTab.setViewPager(mViewPager);
		mViewPager.getAdapter().h();
		return box;
	}
	
	@Override
	public void B(Bundle savedInstanceState) {
		super.B(savedInstanceState);
		fragmentManager = m();
	}
	
	@Override
	public void D() {
		T = true;
	}
	
	@Override
	public void H() {
		T = true;
	}
	
	@Override
	public void I() {
		T = true;
	}
	
	@Override
	public void M() {
		
	}
}
