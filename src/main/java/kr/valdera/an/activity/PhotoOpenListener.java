/*
 * Click handler for one slide of the profile photo slider. It opens Photo8ViewPager with the
 * slide's position under "imgPosition" and the editor activity's whole imageUrls under "imgArray".
 */
package kr.valdera.an.activity;

import android.content.Intent;
import android.view.View;

public final class PhotoOpenListener implements View.OnClickListener {

	public final Profile8Edit.PhotoSliderAdapter holder;
	public final int position;
	/**
	 * Position is fixed when the listener is created, so each slide needs its own instance.
	 */
	public PhotoOpenListener(Profile8Edit.PhotoSliderAdapter holder, int position) { this.holder = holder; this.position = position; }

	@Override
	public final void onClick(View v) {
		// 이미지 선택시 팝업 처리
		Intent i = new Intent(holder.activity, Photo8ViewPager.class);
		i.putExtra("imgPosition", position);
		i.putExtra("imgArray", holder.activity.imageUrls);
		holder.activity.startActivity(i);
	}
	
}
