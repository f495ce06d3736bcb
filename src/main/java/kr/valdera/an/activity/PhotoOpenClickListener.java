/*
 * Opens the photo viewer at a fixed page. A click starts Photo8ViewPager with the stored position
 * under "imgPosition" and the host's photoUrls under "imgArray".
 */
package kr.valdera.an.activity;

import android.content.Intent;
import android.view.View;

public final class PhotoOpenClickListener implements View.OnClickListener {
    public final Profile8View.PhotoPagerAdapter holder;
    public final int position;

    public PhotoOpenClickListener(final Profile8View.PhotoPagerAdapter holder, final int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {
        Intent intentImg = new Intent(holder.host, Photo8ViewPager.class);
        intentImg.putExtra("imgPosition", position);
        intentImg.putExtra("imgArray", holder.host.photoUrls);
        holder.host.startActivity(intentImg);
    }
}
