/*
 * Click listener that shows the stored Balloon popup aligned above the stored LinearLayout each
 * time the attached view is tapped.
 */
package app.friends;

import android.view.View;
import android.widget.LinearLayout;

import com.skydoves.balloon.Balloon;

public final class BalloonShowListener implements View.OnClickListener{
	public final Balloon balloon; public final LinearLayout layout;
	public BalloonShowListener(Balloon balloon, LinearLayout layout){ this.balloon = balloon; this.layout= layout; } 
	@Override public final void onClick(View v){ balloon.showAlignTop(layout); }
}
