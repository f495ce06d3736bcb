/*
 * Shows a swipeable gallery of the image URLs passed in the imgArray extra, starting at the
 * imgPosition extra or at 0. PhotoPagerAdapter creates a zoomable PhotoView for each page, loads
 * its URL with Glide, and removes the view when the pager drops that page. updateCounter shows the
 * current page as a 1-based "n / total" label; it runs once at start and again on each page
 * selection, and it hides the label when only one image is passed. The window is marked secure,
 * and the close icon finishes the activity.
 */
package kr.valdera.an.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

import base.BaseActivity;
import kr.valdera.an.R;
import kr.valdera.an.ut8.AsiaViewPager;

public class Photo8ViewPager extends BaseActivity {

    public int currentPosition;
    public TextView counterView;
    public ArrayList < String > imageUrls;
    public AsiaViewPager viewPager;

    public static final int startIndex = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_activity_view_pager);
        // FLAG_SECURE: blocks screenshots of the photos
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        counterView = findViewById(R.id.txtCount);
        viewPager = findViewById(R.id.view_pager);
        // This empty list is replaced by the extra two lines below, so imageUrls ends up as
        // whatever list the caller sent.
        imageUrls = new ArrayList<>();

        Intent intent = getIntent();
        currentPosition = intent.getIntExtra("imgPosition", startIndex);
        imageUrls = intent.getStringArrayListExtra("imgArray");

        viewPager.setAdapter(new PhotoPagerAdapter());
        // Called after setAdapter because the pager positions pages against the adapter's count;
        // an index beyond the range is clamped to the nearest valid page.
        viewPager.setCurrentItem(currentPosition);
        // Keeps one page loaded on each side of the current page.
        viewPager.setOffscreenPageLimit(1);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                updateCounter();
            }
        });

        ImageView imgClose = findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The page listener fires only on later selections, so the first label is set here.
        updateCounter();
    }

    /**
     * For example, at index 2 of 5 images the label reads 3 / 5. With exactly one image the label
     * is hidden.
     */
    public final void updateCounter() {
        int adjustedPosition = viewPager.getCurrentItem();
        counterView.setText(String.valueOf(adjustedPosition + 1) + " / " + String.valueOf(imageUrls.size()));
        if(imageUrls.size() == 1) counterView.setVisibility(View.GONE);
    }

    public final class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            Glide.with(Photo8ViewPager.this).load(imageUrls.get(position)).into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the PhotoView returned from instantiateItem, so it can be removed
            // directly.
            container.removeView((View)object);
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, which matches what instantiateItem returns.
            return view == object;
        }
    }
}
